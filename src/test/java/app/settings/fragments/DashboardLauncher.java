/*
 * Holds the start entry point plus helpers that ProfileFragmentTest reuses. saveAccount writes
 * both preference files. row creates and binds a fresh holder for one menu position, so its title
 * and click listener work without layout or scrolling. titles walks the positions until row
 * returns null. start chains these: it saves the account, sets up the dashboard, then clicks and
 * reports for each title given.
 */
package app.settings.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.studio.playonxtream.R;
import com.xtreampro.xtreamproiptv.activities.DashboardActivity;

import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app (not a test): DashboardActivity under Robolectric, the app's host, with the account
 * saved as the login screen (not part of this code) would, from -Dusername, -Dpassword, -Dserver.
 * -Dclick="Refresh,Logout" clicks those rows. It prints the screen and saves target/dashboard.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DashboardLauncher {

    @Test
    public void start() throws Exception {
        // The empty name makes the header fall back to the username, as the header test checks.
        saveAccount("", System.getProperty("username", "demo"), System.getProperty("password", "demo"),
                System.getProperty("server", "http://127.0.0.1:8080"), "xtream code api");
        // setup() runs create, start, resume and visible, so the fragment and its menu exist
        // before any row is looked up.
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        // The leading comma adds an empty first title that no menu row is expected to carry, so
        // the first pass only prints the starting state. With no -Dclick, only that pass runs.
        for (String title : ("," + System.getProperty("click", "")).split(",")) {
            // Titles that are not in the menu are skipped without output.
            if (row(controller.get(), title) != null) {
                row(controller.get(), title).itemView.performClick();
                // A refresh answers from another thread.
                for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null && Shadows.shadowOf(controller.get()).peekNextStartedActivity() == null; i++) {
                    // This polls at most 100 times at 50 ms, about 5 s, and stops early at a toast
                    // or a started activity. Each pass runs the tasks posted to the main looper,
                    // which is how the refresh result arrives.
                    Thread.sleep(50);
                    ShadowLooper.idleMainLooper();
                }
                // getNextStartedActivity consumes the intent, unlike the peek above, so the next
                // click's wait starts from an empty queue.
                System.out.println("clicked " + title + ": toast " + ShadowToast.getTextOfLatestToast() + ", opened "
                        + Shadows.shadowOf(controller.get()).getNextStartedActivity() + ", dashboard closed " + controller.get().isFinishing());
                // Reset so that the next click's wait does not stop at this toast.
                ShadowToast.reset();
            }
            // controller.get() is read again each time, because a successful refresh recreates the
            // activity and the controller then holds the new one.
            for (int id : new int[]{R.id.tvName, R.id.tvUsername, R.id.tvURL}) {
                System.out.println(((TextView) controller.get().findViewById(id)).getText());
            }
            System.out.println("menu: " + titles(controller.get()));
        }
        // The NATIVE graphics mode set on the class lets draw produce real pixels.
        View screen = controller.get().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream throws when the target directory does not exist.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/dashboard.png"));
    }

    static void saveAccount(String name, String username, String password, String server, String loginType) {
        // commit, not apply, so the values are written before the activity is built. The expiry is
        // in seconds.
        RuntimeEnvironment.getApplication().getSharedPreferences("account", 0).edit().putString("name", name).putString("username", username)
                .putString("password", password).putString("server_url", server).putString("exp_date", "1798761600").commit();
        // The login type goes into the settings file that AppPrefs reads.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_prefs", 0).edit().putString("login_type", loginType).commit();
    }

    /** Bound as the menu binds it. */
    static RecyclerView.ViewHolder row(Activity activity, Object positionOrTitle) {
        // Rows are bound straight from the adapter, bypassing the RecyclerView's own layout, so
        // positions that are not laid out are found too.
        RecyclerView menu = activity.findViewById(R.id.recyclerView);
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = menu.getAdapter().createViewHolder(menu, 0);
            menu.getAdapter().bindViewHolder(holder, i);
            // positionOrTitle is either an Integer or a String. An Integer matches position i
            // through equals on the boxed int; a String matches the bound title. For example,
            // row(a, 3) gives the fourth row and row(a, "Logout") gives the row titled Logout.
            if (positionOrTitle.equals(i) || positionOrTitle.equals(((TextView) holder.itemView.findViewById(R.id.tv_title)).getText().toString())) {
                return holder;
            }
        }
        // null when the position is past the end or no title matches.
        return null;
    }

    static ArrayList<String> titles(Activity activity) {
        ArrayList<String> titles = new ArrayList();
        // Stops at the first position with no row, which is getItemCount.
        for (int i = 0; row(activity, i) != null; i++) {
            titles.add(((TextView) row(activity, i).itemView.findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }
}
