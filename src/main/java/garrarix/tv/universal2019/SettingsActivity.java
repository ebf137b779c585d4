/*
 * Settings screen that reads and writes the SharedPreferences file named after the app, the same
 * file HomeActivity reads. Each control saves as it changes: the IP field on focus loss or on Done
 * or Back, the connection-mode radio group as index 0 to 2, the rotation and vibrate checkboxes as
 * booleans, and the TV model spinner as its position. init first loads the stored values into the
 * controls and then wires the listeners. An interstitial is loaded at creation and shown on Back
 * if ready, and a banner ad loads alongside it.
 */
package garrarix.tv.universal2019;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSpinner;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class SettingsActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Labels in the same order as the stored Connection_Index values 0, 1 and 2.
     */
    private final String[] CONNECTION_MODE_DATA = {"IR Port", "IR Blaster", "WiFi"};
    private AdView adView;
    private EditText edtIPAddress;
    private RadioButton rbIRPort, rbIRBlaster, rbWifi;
    private RadioGroup rgpConnectionMode;
    private CheckBox chkRotation;
    private CheckBox chkVibrate;
    private SharedPreferences preferences;
    private String ipValue;
    private AdView mGoogleAdView;
    private InterstitialAd mInterstitialAd;
    private AdRequest adRequest;
    /**
     * Last stored connection mode and TV model positions, both defaulting to 0.
     */
    private int currentModeIndex, currentTvModelIndex;
    private AppCompatSpinner spinnerTvModel;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        init();
        loadInterstitial();
    }

    private void loadAdBanner(){
        mGoogleAdView = findViewById(R.id.adView);
        mGoogleAdView.setFocusable(false);
        AdRequest adRequest = new AdRequest.Builder()
                 .build();
        mGoogleAdView.loadAd(adRequest);
    }

    private void loadInterstitial(){
        adRequest = new AdRequest.Builder().build();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(adRequest);
        loadAdBanner();
    }

    private void init(){
        preferences = getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE);
        ipValue = preferences.getString("TV_IP", null);
        currentModeIndex = preferences.getInt("Connection_Index", 0);
        currentTvModelIndex = preferences.getInt("TVModel_Index", 0);
        edtIPAddress = findViewById(R.id.edtIP);
        rbIRPort = findViewById(R.id.rbIRPOrt);
        rbIRBlaster = findViewById(R.id.rbIRBlaster);
        rbWifi = findViewById(R.id.rbWiFi);
        spinnerTvModel = findViewById(R.id.spinnerTvModel);
        rgpConnectionMode = findViewById(R.id.rgpConnectionMode);
        // Attached before the switch below restores the stored mode, so that setChecked fires
        // onCheckedChanged and writes the same index back.
        rgpConnectionMode.setOnCheckedChangeListener(this);
        adView = findViewById(R.id.adView);
        chkRotation = findViewById(R.id.chk_rotation);
        chkVibrate = findViewById(R.id.chk_vibrate);

        edtIPAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Focus loss saves only non-blank input, so clearing the field and moving away
                    // keeps the previous IP.
                    if(edtIPAddress.getText().toString().trim().length()>0) {
                        ipValue = edtIPAddress.getText().toString().trim();
                        preferences.edit().putString("TV_IP", ipValue).commit();
                        Toast.makeText(SettingsActivity.this, "Saved Successfully.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        edtIPAddress.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done or a Back key event saves the trimmed text even when it is empty, unlike
                // the focus handler. The event can be null for IME actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
                    ipValue = edtIPAddress.getText().toString().trim();
                    preferences.edit().putString("TV_IP", ipValue).commit();
                    AppUtility.hideKeyboard(SettingsActivity.this, edtIPAddress);
                    Toast.makeText(SettingsActivity.this, "Saved Successfully.", Toast.LENGTH_SHORT).show();
                    // Returning true consumes the action, so the editor skips its default
                    // handling.
                    return true;
                }
                return false;
            }
        });
        // A stored index outside 0 to 2 leaves no radio button checked.
        switch (currentModeIndex){
            case 0:
                rbIRPort.setChecked(true);
                break;
            case 1:
                rbIRBlaster.setChecked(true);
                break;
            case 2:
                rbWifi.setChecked(true);
                break;
        }
        if(ipValue!=null && ipValue.trim().length()>0){
            edtIPAddress.setText(ipValue);
        }
        boolean vibrate = preferences.getBoolean("Vibrate", false);
        boolean rotation = preferences.getBoolean("Rotation", false);
        chkVibrate.setChecked(vibrate);
        chkRotation.setChecked(rotation);

        // Attached after the checked states are restored, so loading the screen does not fire
        // these listeners.
        chkRotation.setOnCheckedChangeListener(this);
        chkVibrate.setOnCheckedChangeListener(this);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, TVModel.TV_MODELS);
        spinnerTvModel.setAdapter(adapter);
        // Restores the stored position before the listener below is attached.
        spinnerTvModel.setSelection(currentTvModelIndex);
        spinnerTvModel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                currentTvModelIndex = position;
                // Each selection is written immediately with commit().
                preferences.edit().putInt("TVModel_Index", currentTvModelIndex).commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onBackPressed() {
            // Shows the interstitial if it is ready, then still runs the normal back handling,
            // which finishes this activity.
            if(mInterstitialAd!=null && mInterstitialAd.isLoaded()){
                mInterstitialAd.show();
            }
            super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The toolbar Up arrow enabled in onCreate simply finishes this screen.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps radio button ids to Connection_Index 0, 1 and 2, the same order init uses when
        // restoring.
        switch (checkedId){
            case R.id.rbIRPOrt:
                preferences.edit().putInt("Connection_Index", 0).commit();
                break;
            case R.id.rbIRBlaster:
                preferences.edit().putInt("Connection_Index", 1).commit();
                break;
            case R.id.rbWiFi:
                preferences.edit().putInt("Connection_Index", 2).commit();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both checkboxes share this listener, and the id picks which preference key receives the
        // new state; HomeActivity reads it on its next onResume.
        switch (buttonView.getId()){
            case R.id.chk_rotation:
                preferences.edit().putBoolean("Rotation", isChecked).commit();
                break;
            case R.id.chk_vibrate:
                preferences.edit().putBoolean("Vibrate", isChecked).commit();
                break;
        }
    }
}
