/*
 * Robolectric tests for the password-change screen of ParentalControlActivity. Each test starts
 * with "0000" stored in ParentalPrefs and opens the activity. submit fills the old, new and
 * confirm fields, clicks the positive button and reads back the stored password. One test covers a
 * valid change and its toast; the other covers each rejected entry.
 */
package app.settings.fragments;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.*;

import com.studio.playonxtream.R;
import com.xtreampro.xtreamproiptv.activities.ParentalControlActivity;

import app.tv.main.data.ParentalPrefs;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateParentalPasswordFragmentTest {

    private ParentalControlActivity activity;

    @Before
    public void open() {
        // Nothing in this code sets a first password.
        new ParentalPrefs(RuntimeEnvironment.getApplication()).updatePassword("0000");
        // The password is written before the activity is created, so it is already stored when the
        // screen starts.
        this.activity = Robolectric.setupActivity(ParentalControlActivity.class);
    }

    /** Types the three fields, clicks Update and returns the stored password. */
    private String submit(String oldPassword, String newPassword, String confirmPassword) {
        String[] texts = {oldPassword, newPassword, confirmPassword};
        int[] fields = {R.id.etOldPassword, R.id.etNewPassword, R.id.etConfirmPassword};
        for (int i = 0; i < 3; i++) {
            EditText field = this.activity.findViewById(fields[i]);
            field.setText(texts[i]);
            // Clearing the error and animation left by an earlier submit in the same loop means
            // the checks in the loop see only the current case.
            field.setError(null);
            field.clearAnimation();
        }
        this.activity.findViewById(R.id.btn_positive).performClick();
        return new ParentalPrefs(this.activity).getPassword("");
    }

    @Test
    public void rightChangeIsStoredWithSuccessToast() {
        assertEquals("Update", ((Button) this.activity.findViewById(R.id.btn_positive)).getText().toString());
        assertEquals(View.GONE, this.activity.findViewById(R.id.btn_negative).getVisibility());
        assertEquals("1234", this.submit("0000", "1234", "1234"));
        assertEquals("Password updated successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachWrongEntryMarksItsFieldAndKeepsThePassword() {
        // Each row holds old, new and confirm text, the id of the field that should show the
        // error, and that error. An empty new password is flagged on the old-password field.
        Object[][] cases = {{"", "1", "1", R.id.etOldPassword, "Required"}, {"0000", "", "1", R.id.etOldPassword, "Required"},
                {"0000", "1", "", R.id.etConfirmPassword, "Required"}, {"0000", "1", "2", R.id.etConfirmPassword, "Passwords do not match"},
                {"9999", "1", "1", R.id.etOldPassword, "Invalid password"}};
        for (Object[] wrong : cases) {
            assertEquals("0000", this.submit((String) wrong[0], (String) wrong[1], (String) wrong[2]));
            EditText field = this.activity.findViewById((Integer) wrong[3]);
            assertEquals(wrong[4], String.valueOf(field.getError()));
            // The animation check relies on submit having cleared any earlier animation first.
            assertTrue(field.hasFocus() && field.getAnimation() != null);
            // This test never submits a valid change, so no toast should exist yet.
            assertNull(ShadowToast.getLatestToast());
        }
    }
}
