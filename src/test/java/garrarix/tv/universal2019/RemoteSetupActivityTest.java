/*
 * Checks that the manifest's launcher entry resolves to RemoteSetupActivity, and that once set up
 * from that intent it hosts SetupFragment as its first fragment with the main power button shown.
 */
package garrarix.tv.universal2019;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteSetupActivityTest {
    @Test
    public void launcherOpensSetupWithPowerKey() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("garrarix.tv.universal2019");
        // Matching only the suffix accepts the fully qualified class name that the package manager
        // returns.
        assertTrue(launch.getComponent().getClassName().endsWith(".RemoteSetupActivity"));
        RemoteSetupActivity activity = Robolectric.buildActivity(RemoteSetupActivity.class, launch).setup().get();
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof SetupFragment);
        assertTrue(activity.findViewById(R.id.btnMainPower).isShown());
    }
}
