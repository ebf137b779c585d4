/*
 * Activity that only inflates the remote setup layout as its content; it holds no state and
 * handles no events itself.
 */
package garrarix.tv.universal2019;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

public class RemoteSetupActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_setup);
    }
}
