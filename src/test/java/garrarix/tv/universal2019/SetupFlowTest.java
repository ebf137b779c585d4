/*
 * Drives the hold-to-start setup of RemoteSetupActivity with synthetic touches on btnMainPower,
 * moving the paused main looper's clock forward to stand for holding time. Holding for 3 s pushes
 * LoadingRemoteFragment onto the back stack once. Two seconds later the loading screen shows Start
 * and an interstitial is logged, and Start opens HomeActivity and finishes setup.
 * interstitialsShown is shared with the other screen tests to count interstitials from the Ads
 * log.
 */
package garrarix.tv.universal2019;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SetupFlowTest {
    private final RemoteSetupActivity activity = Robolectric.buildActivity(RemoteSetupActivity.class).setup().get();
    private final View power = activity.findViewById(R.id.btnMainPower);

    /**
     * The clock moves by afterMillis before each event, and delays add up across calls, so DOWN
     * followed by MOVE after 2900 is a hold of 2.9 s.
     */
    private void touch(int action, long afterMillis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(afterMillis));
        // The point (1, 1) lies inside the button, so it receives the event.
        power.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
        shadowOf(getMainLooper()).idle();
    }

    private String status() {
        return ((TextView) activity.findViewById(R.id.txtCurrentStatus)).getText().toString();
    }

    private Fragment loading() {
        return activity.getSupportFragmentManager().findFragmentByTag(LoadingRemoteFragment.class.getName());
    }

    /**
     * Counts lines starting with "interstitial shown", which InterstitialAd.show logs followed by
     * the ad unit id; ShadowLog is cleared between tests, so each count is per test.
     */
    static long interstitialsShown() {
        return ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.startsWith("interstitial shown")).count();
    }

    @Test
    public void holdingPowerThreeSecondsOpensLoadingOnceAndBackReturnsToSetup() {
        touch(MotionEvent.ACTION_DOWN, 0);
        // Pressing the button shows "Wait..." at once.
        assertEquals("Wait...", status());
        touch(MotionEvent.ACTION_MOVE, 2900);
        assertNull(loading());
        // At 2.9 s there is no loading fragment, at 3.0 s there is one, and 0.5 s more of holding
        // adds no second one, so the back stack stays at 1.
        touch(MotionEvent.ACTION_MOVE, 100);
        touch(MotionEvent.ACTION_MOVE, 500);
        assertNotNull(loading());
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        touch(MotionEvent.ACTION_UP, 0);
        // Releasing restores the pointing hint.
        assertEquals("Point your phone on TV", status());
        // Back pops the loading fragment and the setup screen with its power button is shown
        // again.
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertNull(loading());
        assertTrue(power.isShown());
    }

    @Test
    public void loadingShowsStartAndInterstitialAfterTwoSecondsAndStartOpensRemote() {
        touch(MotionEvent.ACTION_DOWN, 0);
        touch(MotionEvent.ACTION_MOVE, 3000);
        View screen = loading().getView();
        assertTrue(screen.findViewById(R.id.progress).isShown());
        // At 1.9 s after loading opens, Start is still hidden; at 2.0 s the message is set, the
        // progress bar is gone and one interstitial has been shown.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(screen.findViewById(R.id.btnStart).isShown());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("Program Loaded Successfully.", ((TextView) screen.findViewById(R.id.txtMessage)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.progress).getVisibility());
        assertEquals(1, interstitialsShown());
        screen.findViewById(R.id.btnStart).performClick();
        // Start launches HomeActivity and finishes the setup activity.
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
