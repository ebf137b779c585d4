/*
 * Detects a three-second press on the power button from its touch events, then adds
 * LoadingRemoteFragment to the host's fragment container. A banner ad loads alongside. Timing
 * state lives in the isDown, isUp and isLoaded flags and the start timestamp, which reset on each
 * new press.
 */
package garrarix.tv.universal2019;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class SetupFragment extends Fragment implements View.OnTouchListener {
    /**
     * isLoaded keeps one press from adding the loading fragment more than once.
     */
    private boolean isDown, isUp, isLoaded;
    private AdView mGoogleAdView;
    private TextView txtCurrentStatus;
    private long startTime, endTime;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setup, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btnMainPower).setOnTouchListener(this);
        mGoogleAdView = view.findViewById(R.id.adView);
        txtCurrentStatus = view.findViewById(R.id.txtCurrentStatus);
        loadAdView();
    }

    /**
     * Elapsed time is checked only when a touch event arrives, such as a move while the finger
     * stays down. No timer runs, so the hold completes on the first event at or after 3000 ms.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            this.isDown = true;
            this.isUp = false;
            this.isLoaded = false;
            startTime = System.currentTimeMillis();
        }else if(event.getAction() == MotionEvent.ACTION_UP){
            this.isUp = true;
            this.isDown = false;
        }
        // Example: a press down at 1000 ms followed by a move at 3500 ms gives 2500 ms and only
        // shows Wait...; a later event at 4000 ms gives 3000 ms and opens the loading screen.
        if(isDown && !isUp) {
            txtCurrentStatus.setText("Wait...");
            endTime = System.currentTimeMillis();
            if ((endTime - startTime) >= (3 * 1000) && !isLoaded) {
                isLoaded = true;
                enableRemoteLoadingFragment();
            }
        }else if(isUp){
            txtCurrentStatus.setText("Point your phone on TV");
        }
        // Returning false leaves the event to the button's own handling.
        return false;
    }

    private void loadAdView(){
        mGoogleAdView.setFocusable(false);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mGoogleAdView.loadAd(adRequest);
    }

    private void enableRemoteLoadingFragment(){
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, new LoadingRemoteFragment(), LoadingRemoteFragment.class.getName());
        // Adding to the back stack lets Back remove the loading screen and reveal this one.
        // commitAllowingStateLoss commits even after the host's state was saved, and the
        // transaction may then be lost on restore.
        transaction.addToBackStack(LoadingRemoteFragment.class.getName());
        transaction.commitAllowingStateLoss();
    }
}
