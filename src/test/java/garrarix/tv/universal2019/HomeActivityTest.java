/*
 * Exercises HomeActivity under Robolectric: interstitials on counted key presses, key vibration,
 * theme choice and repaint, the first-launch rate prompt, the rotation lock, and the banner on
 * every screen. State is shared through the preferences file named by app_name, which tests write
 * before building the activity or read afterwards; Robolectric clears it between tests. Ad effects
 * are checked through lines logged under the Ads tag, counted here for banners and by
 * SetupFlowTest.interstitialsShown for interstitials.
 */
package garrarix.tv.universal2019;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences(app.getString(R.string.app_name), Context.MODE_PRIVATE);

    /**
     * Only works for a ColorDrawable background; a null background would throw
     * NullPointerException, which is why the out-of-range theme test checks for null directly.
     */
    private static int colorOf(android.view.View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void countedKeysShowInterstitialsOnPresses1And10AndSettingsOpens() {
        HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
        activity.findViewById(R.id.btn_cancel).performClick();
        activity.findViewById(R.id.btn_settings).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Neither cancel nor settings counts toward interstitials, so the count is still 0.
        assertEquals(0, SetupFlowTest.interstitialsShown());
        // The first counted press already shows an interstitial, giving a count of 1.
        activity.findViewById(R.id.btn_power).performClick();
        assertEquals(1, SetupFlowTest.interstitialsShown());
        // Presses 2 to 9 on volume up show none, and the 10th press, on mute, shows the second, so
        // presses of different keys share one counter.
        for (int press = 2; press <= 9; press++) {
            activity.findViewById(R.id.btn_vol_up).performClick();
        }
        assertEquals(1, SetupFlowTest.interstitialsShown());
        activity.findViewById(R.id.btn_mute).performClick();
        assertEquals(2, SetupFlowTest.interstitialsShown());
    }

    @Test
    public void keysVibrate30MillisOnlyWhenVibrateIsOnAtResume() throws InterruptedException {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        controller.get().findViewById(R.id.btn_power).performClick();
        // With Vibrate unset, which reads as off, nothing has been recorded even after 200 ms.
        Thread.sleep(200);
        assertEquals(0, shadowOf(vibrator).getMilliseconds());
        prefs.edit().putBoolean("Vibrate", true).commit();
        // Vibrate is read at resume, so the saved value only takes effect after pause and resume.
        controller.pause().resume();
        controller.get().findViewById(R.id.btn_power).performClick();
        // Polls for up to 200 × 10 ms = 2 s, so a vibration recorded a little later is still seen
        // before the 30 ms check.
        for (int i = 0; i < 200 && shadowOf(vibrator).getMilliseconds() == 0; i++) {
            Thread.sleep(10);
        }
        assertEquals(30, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void chosenThemeIsSavedAndPaintsTheRebuiltScreenWithoutARatePrompt() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        controller.get().findViewById(R.id.btn_theme).performClick();
        // Idling lets the fragment transaction commit, so the theme dialog exists before the
        // latest dialog is read.
        shadowOf(getMainLooper()).idle();
        ListView themes = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Row 1 is "Green", saved as Theme 2 because the position is which + 1.
        themes.performItemClick(themes.getChildAt(1), 1, 1);
        shadowOf(getMainLooper()).idle();
        assertEquals(2, prefs.getInt("Theme", 0));
        HomeActivity rebuilt = controller.get();
        // Theme 2 maps to the colour bgColor2 on both the main container and the toolbar.
        int green = app.getResources().getColor(R.color.bgColor2);
        assertEquals(green, colorOf(rebuilt.findViewById(R.id.main_container)));
        assertEquals(green, colorOf(rebuilt.findViewById(R.id.toolBar)));
        // No fragments remain, so the theme dialog was dismissed before the rebuild and was not
        // restored, and the latest dialog is not showing.
        assertTrue(rebuilt.getSupportFragmentManager().getFragments().isEmpty());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void themeOutside1To3LeavesLayoutColours() {
        // Theme 4 is outside 1 to 3, so no colour is applied and main_container keeps the layout's
        // null background.
        prefs.edit().putInt("Theme", 4).commit();
        assertNull(Robolectric.setupActivity(HomeActivity.class).findViewById(R.id.main_container).getBackground());
    }

    @Test
    public void ratePromptYesOpensMarketAndStopsPrompting() {
        HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
        // On a first launch FirstLaunch is unset and reads as true, so the rate prompt is the
        // latest dialog.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.rate_alert), ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        prompt.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=garrarix.tv.universal2019", market.getDataString());
        // Yes starts the market intent for this package and clears FirstLaunch; the next launch
        // opens no new prompt, so the latest dialog is still the old, dismissed one.
        assertFalse(prefs.getBoolean("FirstLaunch", true));
        Robolectric.setupActivity(HomeActivity.class);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void ratePromptNoKeepsPromptingAndYesWithoutMarketToasts() {
        Robolectric.setupActivity(HomeActivity.class);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // No leaves FirstLaunch true, so the next launch prompts again.
        assertTrue(prefs.getBoolean("FirstLaunch", true));
        // With checkActivities on, startActivity throws ActivityNotFoundException when nothing
        // handles the intent, as when no market app is installed, and the activity is expected to
        // show a toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Robolectric.setupActivity(HomeActivity.class);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Google play app not found!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rotationIsRereadOnEveryResume() {
        prefs.edit().putBoolean("Rotation", true).commit();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // Rotation true locks the screen to portrait; after it is set to false, a pause and resume
        // unlock it to UNSPECIFIED, so the value is read again on each resume.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, controller.get().getRequestedOrientation());
        prefs.edit().putBoolean("Rotation", false).commit();
        controller.pause().resume();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, controller.get().getRequestedOrientation());
    }

    @Test
    public void everyScreenLoadsAnUnfocusableBanner() {
        // Each screen's adView must be unfocusable, and the three screens together must log
        // exactly three "banner loaded" lines, one per AdView.loadAd call.
        android.app.Activity[] screens = {Robolectric.setupActivity(RemoteSetupActivity.class),
                Robolectric.setupActivity(HomeActivity.class), Robolectric.setupActivity(SettingsActivity.class)};
        for (android.app.Activity screen : screens) {
            assertFalse(screen.findViewById(R.id.adView).isFocusable());
        }
        assertEquals(3, ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.equals("banner loaded")).count());
    }
}
