/*
 * Runs a form that changes the parental-control password. onViewCreated relabels the positive
 * button, gives it a focus listener and a click handler that runs updatePassword, and hides the
 * negative button. updatePassword reads the three password fields and checks them in a fixed
 * order. Only when every check passes does it write the new password through ParentalPrefs and
 * show a toast. Each failed check stops at the first error and marks one field through
 * showFieldError, and all views come from findCachedView, which needs the layout from
 * onCreateView.
 */
package app.settings.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.studio.playonxtream.R;
import com.xtreampro.xtreamproiptv.utils.AnimationHelper;
import com.xtreampro.xtreamproiptv.utils.ButtonFocusListener;
import com.xtreampro.xtreamproiptv.utils.ToastHelper;

import app.tv.main.data.ParentalPrefs;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Fragment to update the parental control password
 */
public final class UpdateParentalPasswordFragment extends Fragment {

    private HashMap viewCache;

    public static final Companion Companion = new Companion();

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Button positiveButton = (Button) this.findCachedView(R.id.btn_positive);
        if (positiveButton != null) {
            positiveButton.setText(this.getString(R.string.update));
        }
        Context context = this.getContext();
        if (context != null) {
            // Skipped when detached, so the button then gets no focus listener; when attached, the
            // listener receives the same button it is set on.
            this.findCachedView(R.id.btn_positive).setOnFocusChangeListener(new ButtonFocusListener((Button) this.findCachedView(R.id.btn_positive), context));
        }

        Button button = (Button) this.findCachedView(R.id.btn_positive);
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clicked) {
                    UpdateParentalPasswordFragment.this.updatePassword();
                }
            });
        }

        button = (Button) this.findCachedView(R.id.btn_negative);
        if (button != null) {
            // Only the update action is offered; the form shows no second button.
            button.setVisibility(View.GONE);
        }

    }

    /**
     * Checks run in this order, each returning at the first failure. Old and new must both be
     * filled, else required goes on the old field even when only the new one is empty. Confirm
     * must be filled, else required goes on confirm. New must equal confirm, else mismatch goes on
     * confirm. Old must equal the stored password, else invalid password goes on the old field.
     * Example: old 1234, new 5678 and confirm 5679 fail on the mismatch before the stored password
     * is read.
     */
    private final void updatePassword() {
        EditText field = (EditText) this.findCachedView(R.id.etOldPassword);
        String oldPassword = String.valueOf((field != null) ? field.getText() : null);
        field = (EditText) this.findCachedView(R.id.etNewPassword);
        String newPassword = String.valueOf((field != null) ? field.getText() : null);
        field = (EditText) this.findCachedView(R.id.etConfirmPassword);
        String confirmPassword = String.valueOf((field != null) ? field.getText() : null);
        String message;
        if (!TextUtils.isEmpty(oldPassword) && !TextUtils.isEmpty(newPassword)) {
            if (!TextUtils.isEmpty(confirmPassword)) {
                if (!Intrinsics.areEqual(newPassword, confirmPassword)) {
                    field = (EditText) this.findCachedView(R.id.etConfirmPassword);
                    message = this.getString(R.string.mismatch);
                    this.showFieldError(field, message);
                    return;
                }

                ParentalPrefs parentalPrefs = new ParentalPrefs(this.getContext());
                // getPassword is given an empty default, and the typed old password is compared
                // with whatever it returns.
                boolean oldPasswordInvalid = !Intrinsics.areEqual(oldPassword, parentalPrefs.getPassword(""));

                if (!oldPasswordInvalid) {
                    // The returned count decides the toast: above zero means success, and zero or
                    // less shows a fixed error text. On success, the fields keep their text and
                    // the fragment stays open.
                    long updatedRows = parentalPrefs.updatePassword(newPassword);
                    if (updatedRows > 0L) {
                        ToastHelper.INSTANCE.showSuccess(this.getString(R.string.password_update_success_message));
                        return;
                    } else {
                        ToastHelper.INSTANCE.showError("Something went wrong, Please try again");
                        return;
                    }
                }

                field = (EditText) this.findCachedView(R.id.etOldPassword);
                message = this.getString(R.string.invalid_password);
                this.showFieldError(field, message);
                return;
            }

            field = (EditText) this.findCachedView(R.id.etConfirmPassword);
            message = this.getString(R.string.required);
            this.showFieldError(field, message);
            return;
        }

        field = (EditText) this.findCachedView(R.id.etOldPassword);
        message = this.getString(R.string.required);
        this.showFieldError(field, message);
    }

    /**
     * Does nothing when detached. Otherwise it sets the error text, plays the shake animation and
     * moves focus to the field, in touch mode too, so the user lands on the faulty input.
     */
    private final void showFieldError(EditText field, String message) {
        Context context = this.getContext();
        if (context == null) {
            return;
        }

        if (field != null) {
            field.setError(message);
        }

        if (field != null) {
            field.startAnimation(AnimationHelper.INSTANCE.shake(context));
        }

        if (field != null) {
            field.requestFocus();
        }

        if (field != null) {
            field.requestFocusFromTouch();
        }

    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_update_parental_password_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the cached views so a recreated layout is not served views from the old one.
        this.clearViewCache();
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    // Looks up a view of the fragment's layout by id, caching the result.
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A view cached as null is searched again on the next call; before the view exists, null
        // is returned and nothing is cached.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * create returns a new fragment on every call; unlike the profile fragment's factory, it
     * stores nothing.
     */
    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final UpdateParentalPasswordFragment create() {
            return new UpdateParentalPasswordFragment();
        }
    }
}
