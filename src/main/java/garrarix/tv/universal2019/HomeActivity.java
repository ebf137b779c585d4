/*
 * Main remote screen. On create it restores the saved theme colour, prepares a banner and an
 * interstitial ad, and may ask the user to rate the app. Settings come from the SharedPreferences
 * file named after the app, the same one SettingsActivity writes, and onResume re-reads the
 * rotation and vibrate flags so changes made there apply on return. Layout buttons route to
 * buttonClick, which vibrates if enabled and counts presses to pace interstitial ads. Choosing a
 * theme recreates the activity, and an isThemeChanged flag carried through the saved state keeps
 * the rate prompt from reappearing after that recreation.
 */
package garrarix.tv.universal2019;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class HomeActivity extends AppCompatActivity implements ThemeDialogFragment.IThemeSelectListener {
    private AdView mGoogleAdView;
    private InterstitialAd mInterstitialAd;
    private AdRequest adRequest;
    /**
     * Counted remote-button presses since the last interstitial was shown; buttonClick uses it to
     * pace the ads.
     */
    private int count = 0;
    private boolean isVibrate;
    private SharedPreferences sharedPreferences;
    private Vibrator vibrator;
    private ProgressDialog progressDialog;
    private boolean isThemeChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_remote);
        setSupportActionBar(findViewById(R.id.toolBar));
        // True only when this instance was recreated after a theme pick, read from the bundle
        // written in onSaveInstanceState.
        isThemeChanged = savedInstanceState != null && savedInstanceState.getBoolean("isThemeChanged");
        init();
        // The prompt reappears on every fresh launch until the user taps Yes, since only that
        // branch stores FirstLaunch as false.
        if(sharedPreferences.getBoolean("FirstLaunch", true) && !isThemeChanged){
            showRateDialog(getString(R.string.rate_alert));
        }
    }

    private void init(){
        mGoogleAdView = findViewById(R.id.adView);
        sharedPreferences = getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE);
        // Defaults to theme 1; any value outside 1 to 3 leaves the layout's own background colours
        // in place.
        int themeIndex = sharedPreferences.getInt("Theme", 1);
        RelativeLayout mainContainer = findViewById(R.id.main_container);
        Toolbar toolBar = findViewById(R.id.toolBar);
        switch (themeIndex){
            case 1:
                mainContainer.setBackgroundColor(getResources().getColor(R.color.bgColor1));
                toolBar.setBackgroundColor(getResources().getColor(R.color.bgColor1));
                break;
            case 2:
                mainContainer.setBackgroundColor(getResources().getColor(R.color.bgColor2));
                toolBar.setBackgroundColor(getResources().getColor(R.color.bgColor2));
                break;
            case 3:
                mainContainer.setBackgroundColor(getResources().getColor(R.color.bgColor3));
                toolBar.setBackgroundColor(getResources().getColor(R.color.bgColor3));
                break;
        }
        vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
        mInterstitialAd = new InterstitialAd(this);
        adRequest = new AdRequest.Builder().build();
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Loading starts here so an ad may already be ready by the first counted button press.
        mInterstitialAd.loadAd(adRequest);
        loadAdView();
    }

    private void loadAdView(){
        mGoogleAdView.setFocusable(false);
        AdRequest adRequest = new AdRequest.Builder()
                 .build();
        mGoogleAdView.loadAd(adRequest);
    }

    @Override
    public void onThemeSelected(int themePosition) {
        isThemeChanged = true;
        // recreate() reruns onCreate, where init re-reads the Theme preference; the flag is set
        // first so that onSaveInstanceState carries it into the new instance.
        recreate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isThemeChanged", isThemeChanged);
    }

    @Override
    protected void onResume() {
        // Read on every resume, not only in onCreate, so toggles changed in SettingsActivity take
        // effect on return; sharedPreferences is already set by init during onCreate.
        boolean isRotate = sharedPreferences.getBoolean("Rotation", false);
        isVibrate = sharedPreferences.getBoolean("Vibrate", false);
        if(isRotate) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        super.onResume();
    }

    private void launchAppStoreToRate(){
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Google play app not found!", Toast.LENGTH_LONG)
                    .show();
        }
    }

    public void buttonClick(View view){
        if(isVibrate && vibrator.hasVibrator()){
            // Vibrates for 30 ms on a separate thread.
            new Thread(new Runnable() {
                public void run() {
                    vibrator.vibrate(30);
                }
            }).start();
        }
        // Settings and cancel presses return early, so they never count toward an interstitial or
        // trigger one.
        if(view.getId() == R.id.btn_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return;
        }
        if(view.getId() == R.id.btn_cancel) {
            return;
        }
        // If an ad is loaded, it shows on the first counted press; count then resets to 0 and the
        // increment below makes it 1. Eight more presses reach 9, and the next press shows the
        // following ad if one is loaded. If no ad is loaded at count 0, the press is only counted.
        if((count == 0 || count == 9) && mInterstitialAd.isLoaded()){
            mInterstitialAd.show();
            count = 0;
            adRequest = new AdRequest.Builder().build();
            // An interstitial shows only once, so a fresh one is created and loaded for the next
            // slot.
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            mInterstitialAd.loadAd(adRequest);
        }

        count++;
    }

    public void selectTheme(View view){
        ThemeDialogFragment themeDialogFragment = new ThemeDialogFragment();
        themeDialogFragment.show(getSupportFragmentManager(), ThemeDialogFragment.class.getName());
    }

    private void showRateDialog(String msg){
        DialogUtility.showInteractiveAlertDialog(this, msg, "Help This App", "Yes", "No", new DialogUtility.IDialogButtonClickListener() {
            @Override
            public void onButtonClick(int index, String value) {
                if(index == DialogUtility.IDialogButtonClickListener.POSITIVE_BUTTON_INDEX){
                    launchAppStoreToRate();
                    // Written only on Yes; commit() stores the flag synchronously.
                    sharedPreferences.edit().putBoolean("FirstLaunch", false).commit();
                }
            }
        });
    }
}
