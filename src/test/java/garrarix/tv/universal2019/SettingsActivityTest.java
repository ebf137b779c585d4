/*
 * Drives SettingsActivity and reads the preferences file named by app_name to check that each
 * control saves at once and that a new instance restores what was saved. The IP field saves on
 * focus loss or on an editor action, with different rules for blank text. The last test ties Up
 * and Back to interstitial logging. A fresh activity is built for each test method before its body
 * runs.
 */
package garrarix.tv.universal2019;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.AppCompatSpinner;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences(app.getString(R.string.app_name), Context.MODE_PRIVATE);
    private final SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);

    @Test
    public void settingsAreSavedAtOnceAndRestoredOnReopen() {
        // rbWiFi is saved as Connection_Index 2 and the spinner position as TVModel_Index, and
        // each checkbox click turns its flag on from the default of false.
        activity.findViewById(R.id.rbWiFi).performClick();
        ((AppCompatSpinner) activity.findViewById(R.id.spinnerTvModel)).setSelection(3);
        // AdapterView posts the selection callback, so the looper is idled before TVModel_Index is
        // read.
        shadowOf(getMainLooper()).idle();
        activity.findViewById(R.id.chk_rotation).performClick();
        activity.findViewById(R.id.chk_vibrate).performClick();
        assertEquals(2, prefs.getInt("Connection_Index", -1));
        assertEquals(3, prefs.getInt("TVModel_Index", -1));
        assertTrue(prefs.getBoolean("Rotation", false) && prefs.getBoolean("Vibrate", false));

        SettingsActivity reopened = Robolectric.setupActivity(SettingsActivity.class);
        assertTrue(((RadioButton) reopened.findViewById(R.id.rbWiFi)).isChecked());
        AppCompatSpinner spinner = reopened.findViewById(R.id.spinnerTvModel);
        // The spinner lists TV_MODELS in order, and position 3 is restored as TV_MODELS[3], so the
        // array order must not change.
        assertEquals(TVModel.TV_MODELS.length, spinner.getCount());
        assertEquals(TVModel.TV_MODELS[3], spinner.getSelectedItem());
        assertTrue(((CheckBox) reopened.findViewById(R.id.chk_rotation)).isChecked());
        assertTrue(((CheckBox) reopened.findViewById(R.id.chk_vibrate)).isChecked());
    }

    @Test
    public void ipIsSavedTrimmedOnFocusLossKeptWhenBlankAndRestored() {
        EditText ip = activity.findViewById(R.id.edtIP);
        ip.requestFocus();
        ip.setText(" 10.0.0.7 ");
        ip.clearFocus();
        assertEquals("10.0.0.7", prefs.getString("TV_IP", null));
        assertEquals("Saved Successfully.", ShadowToast.getTextOfLatestToast());
        ip.requestFocus();
        ip.setText("  ");
        // A blank entry on focus loss leaves the saved IP unchanged, and a reopened screen fills
        // the field from TV_IP.
        ip.clearFocus();
        assertEquals("10.0.0.7", prefs.getString("TV_IP", null));
        EditText reopened = Robolectric.setupActivity(SettingsActivity.class).findViewById(R.id.edtIP);
        assertEquals("10.0.0.7", reopened.getText().toString());
    }

    @Test
    public void doneSavesEvenEmptyAndHidesKeyboardAndNextMovesOn() {
        EditText ip = activity.findViewById(R.id.edtIP);
        ip.requestFocus();
        ip.setText("10.0.0.9");
        // IME_ACTION_NEXT saves the text in the same way as focus loss.
        ip.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        assertEquals("10.0.0.9", prefs.getString("TV_IP", null));
        InputMethodManager keyboard = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(ip, 0);
        ip.setText("");
        // DONE saves even an empty string, unlike focus loss, and hides the keyboard that was
        // shown just before.
        ip.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("", prefs.getString("TV_IP", null));
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void upFinishesWithoutInterstitialAndBackShowsOne() {
        // Up is handled, returns true and finishes without an interstitial; Back on a second
        // instance shows one and then finishes.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());
        assertEquals(0, SetupFlowTest.interstitialsShown());
        SettingsActivity other = Robolectric.setupActivity(SettingsActivity.class);
        other.onBackPressed();
        assertEquals(1, SetupFlowTest.interstitialsShown());
        assertTrue(other.isFinishing());
    }
}
