/*
 * Shows a loading screen that, two seconds after its view is created, switches to a success
 * message and a start button. At that moment it also shows an interstitial, if one has finished
 * loading. The ad load starts right after the delayed task is posted, so it has those two seconds
 * to complete. The start button opens HomeActivity and finishes the host activity.
 */
package garrarix.tv.universal2019;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class LoadingRemoteFragment extends Fragment {
    private InterstitialAd mInterstitialAd;
    private AdRequest adRequest;
    private ProgressBar progressBar;
    private TextView txtLoadingMessage;
    private Button btnStart;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_loading_remote, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        txtLoadingMessage = view.findViewById(R.id.txtMessage);
        progressBar = view.findViewById(R.id.progress);
        btnStart = view.findViewById(R.id.btnStart);
        progressBar.getIndeterminateDrawable().setColorFilter(0xFFF9EC06, PorterDuff.Mode.MULTIPLY);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HomeActivity.class);
                startActivity(intent);
                // Finishing the host means Back from HomeActivity does not return to this screen.
                getActivity().finish();
            }
        });
        setSuccessLoading();
        loadInterstitialAd();
    }

    private void setSuccessLoading(){
        // A Handler created without a looper uses the current thread's looper, here the UI thread,
        // so the delayed runnable may update views.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                txtLoadingMessage.setText("Program Loaded Successfully.");
                progressBar.setVisibility(View.GONE);
                btnStart.setVisibility(View.VISIBLE);
                // The null check covers an ad object that was never created. An ad still loading
                // after two seconds is skipped here and is not shown later by this fragment.
                if(mInterstitialAd!=null && mInterstitialAd.isLoaded()){
                    mInterstitialAd.show();
                }
            }
        }, 2 * 1000);
    }

    private void loadInterstitialAd(){
        mInterstitialAd = new InterstitialAd(getActivity());
        adRequest = new AdRequest.Builder().build();
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(adRequest);
    }
}
