/*
 * Turns the outcome of a content refresh into feedback. A failure shows a long error toast and
 * leaves the screen as it is. A success shows a short toast and then recreates the context, but
 * only when that context is an Activity.
 */
package app.settings.fragments;

import android.app.Activity;
import android.content.Context;

import com.studio.playonxtream.R;
import com.xtreampro.xtreamproiptv.utils.ToastHelper;

import app.tv.main.interfaces.listeners.OnRefreshListener;

import org.jetbrains.annotations.NotNull;

/**
 * On success it rebuilds the dashboard, so the menu reflects the new content.
 */
public final class ProfileRefreshCallback implements OnRefreshListener {

    private final Context context;

    public ProfileRefreshCallback(@NotNull Context context) {
        this.context = context;
    }

    @Override
    public void onRefresh(boolean success) {
        if (!success) {
            ToastHelper.INSTANCE.showError(this.context.getString(R.string.refresh_failed));
            return;
        }
        ToastHelper.INSTANCE.showSuccess(this.context.getString(R.string.refresh_success));
        // Any other context gets only the toast. recreate rebuilds the Activity, and its fragments
        // are restored from saved state.
        if (this.context instanceof Activity) {
            ((Activity) this.context).recreate();
        }
    }
}
