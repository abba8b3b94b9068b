/*
 * Settings screen that writes switch and spinner choices into AppPreferences and keeps the speed
 * and theme options locked behind counters of interstitial ads still to watch. A lock click
 * records the pending unlock in adState and either shows an already loaded ad or shows a progress
 * bar until onAdLoaded shows it. Closing the ad decrements the matching counter, clears adState,
 * requests the next ad and refreshes the lock views. Ads are only created while a counter is
 * positive and consent status is known; when GDPR consent is required, dismissing the consent form
 * creates the interstitial if none exists yet.
 */
package org.calbetec.compass;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.units.PoleType;
import app.units.SpeedUnit;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Settings activity
 *
 */
public class ActivitySettings extends AppCompatActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Tells which counter the pending or showing ad will count toward; NO_ADS means no unlock is
     * in progress, and the unlock methods ignore clicks in any other state.
     */
    private enum AdUnlockState{
        NO_ADS,
        ADS_SPEED,
        ADS_THEME
    }

    private AppPreferences prefs = null;

    private InterstitialAd interstitialAd = null;

    private GdprForm gdprForm = null;
    private boolean gdprFormLoading = false;

    private AdUnlockState adState = AdUnlockState.NO_ADS;

    private void loadInterstitial(){

        // Returning here leaves interstitialAd null, which the GDPR dismiss listener checks so it
        // can try again after consent is given.
        if((prefs.getSpeedAds() <= 0 && prefs.getThemeAds() <= 0)
                || prefs.getConsentStatus() == ConsentStatus.UNKNOWN){
            return;
        }

        interstitialAd = new InterstitialAd(ActivitySettings.this);
        interstitialAd.setAdUnitId(getString(R.string.admob_ads_settings_id));

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // An ad that loads with no unlock pending is kept; a later click shows it through
                // isLoaded in showInterstitialOrRefresh.
                if (adState != AdUnlockState.NO_ADS) {
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdClosed() {
                // Example: with 3 speed ads left, closing one stores 2; when it reaches 0,
                // refreshLockViews hides speed_lock and shows the speed setting.
                switch (adState){
                    case ADS_SPEED:
                        prefs.setSpeedAds(prefs.getSpeedAds() - 1);
                        break;
                    case ADS_THEME:
                        prefs.setThemeAds(prefs.getThemeAds() - 1);
                        break;

                    case NO_ADS:
                        break;
                }

                adState = AdUnlockState.NO_ADS;

                // Preloads the next ad for a further click; loadAdRequest returns without loading
                // once both counters are zero.
                loadAdRequest();
                refreshLockViews();
            }
        });

        loadAdRequest();
    }

    private void loadAdRequest(){

        if(prefs.getSpeedAds() <= 0 && prefs.getThemeAds() <= 0){
            return;
        }

        AdRequest adRequest;

        switch (prefs.getConsentStatus()) {
            case PERSONALIZED:
                adRequest = new AdRequest.Builder().build();
                break;
            case NON_PERSONALIZED:
                Bundle extras = new Bundle();
                // The "npa" extra with value "1" asks AdMob for non-personalized ads, matching the
                // stored consent.
                extras.putString("npa", "1");

                adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
                break;

            // No request is made while consent is unknown.
            case UNKNOWN:
            default:
                return;
        }

        // interstitialAd is non-null here, since this method is only called from loadInterstitial
        // after creating it and from that ad's onAdClosed.
        interstitialAd.loadAd(adRequest);
    }

    /**
     * If no ad is ready, only the lock views refresh to show the progress bar. adState stays set,
     * so onAdLoaded shows the ad once it loads. Without an interstitial no ad can load, so no
     * unlock stays pending.
     */
    private void showInterstitialOrRefresh(){
        if(interstitialAd != null && interstitialAd.isLoaded()){
            interstitialAd.show();
        }else{
            if(interstitialAd == null){
                adState = AdUnlockState.NO_ADS;
            }
            refreshLockViews();
        }
    }

    private void refreshLockViews() {

        // speed ads slots
        int numAdsSpeed = prefs.getSpeedAds();
        // A positive counter shows the lock row in place of the real setting; at zero the setting
        // itself is shown.
        findViewById(R.id.speed).setVisibility(numAdsSpeed > 0 ? View.GONE : View.VISIBLE);
        findViewById(R.id.speed_lock).setVisibility(numAdsSpeed > 0 ? View.VISIBLE : View.GONE);

        TextView numAdsSpeedView = (TextView) findViewById(R.id.num_ads_speed);
        numAdsSpeedView.setText(String.valueOf(numAdsSpeed));

        // While this slot's unlock is waiting for an ad, a progress bar replaces the remaining
        // count.
        if(numAdsSpeed > 0){
            if(adState == AdUnlockState.ADS_SPEED){
                findViewById(R.id.progressbar_speed).setVisibility(View.VISIBLE);
                numAdsSpeedView.setVisibility(View.GONE);
            }else{
                findViewById(R.id.progressbar_speed).setVisibility(View.GONE);
                numAdsSpeedView.setVisibility(View.VISIBLE);
            }
        }

        // theme ads slots
        int numAdsTheme = prefs.getThemeAds();
        findViewById(R.id.theme_lock).setVisibility(numAdsTheme > 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.theme).setVisibility(numAdsTheme > 0 ? View.GONE : View.VISIBLE);

        TextView numAdsThemeView = (TextView) findViewById(R.id.num_ads_theme);
        numAdsThemeView.setText(String.valueOf(numAdsTheme));

        if(numAdsTheme > 0){
            if(adState == AdUnlockState.ADS_THEME){
                findViewById(R.id.progressbar_theme).setVisibility(View.VISIBLE);
                numAdsThemeView.setVisibility(View.GONE);
            }else{
                findViewById(R.id.progressbar_theme).setVisibility(View.GONE);
                numAdsThemeView.setVisibility(View.VISIBLE);
            }
        }

    }

    public void unlockSpeedAds(){
        // Only one unlock can run at a time, and only while ads remain for this slot.
        if(adState == AdUnlockState.NO_ADS && prefs.getSpeedAds() > 0) {
            adState = AdUnlockState.ADS_SPEED;
            showInterstitialOrRefresh();
        }
    }

    public void unlockThemeAds(){
        if(adState == AdUnlockState.NO_ADS && prefs.getThemeAds() > 0) {
            adState = AdUnlockState.ADS_THEME;
            showInterstitialOrRefresh();
        }
    }

    public void showGdprForm(){
        // The flag blocks repeated clicks until the form's dismiss listener clears it and hides
        // the progress bar.
        if (!gdprFormLoading){
            gdprFormLoading = true;
            findViewById(R.id.progressbar_gdpr).setVisibility(View.VISIBLE);
            if(gdprForm != null){
                gdprForm.show();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Sets the exit animation for this screen.
        overridePendingTransition(R.anim.show, R.anim.right_in);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.switch_dark_theme:
                prefs.setDarkTheme(isChecked);

                // After saving the choice, the activity finishes and starts a new instance of
                // itself, whose onCreate runs AppUtils.applyTheme with the new preference.
                Configuration configuration = new Configuration();
                getApplication().getBaseContext().getResources().updateConfiguration(configuration, null);

                finish();
                AppUtils.startActivityWithAnimation(this, getClass(), R.anim.show, R.anim.hide);
                break;

            case R.id.switch_keep_screen_on:
                prefs.setKeepScreenOn(isChecked);
                break;

            case R.id.location_permission:
                prefs.setGpsEnabled(isChecked);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.language:
                AppUtils.startActivityWithAnimation(this, ActivityLanguage.class, R.anim.left_out, R.anim.hide);
                break;

            case R.id.rate:
                AppUtils.rateApp(this);
                break;

            case R.id.share:
                AppUtils.shareApp(this);
                break;

            case R.id.pro_version:
                AppUtils.openProVersion(this);
                break;

            case R.id.about:
                AppUtils.startActivityWithAnimation(this, ActivityAbout.class, R.anim.right_out, R.anim.hide);
                break;

            case R.id.theme_lock:
                unlockThemeAds();
                break;

            case R.id.speed_lock:
                unlockSpeedAds();
                break;

            case R.id.gdpr:
                showGdprForm();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.applyTheme(this);
        setContentView(R.layout.activity_settings);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        prefs = AppPreferences.getInstance(this);

        findViewById(R.id.speed_lock).setOnClickListener(this);
        findViewById(R.id.theme_lock).setOnClickListener(this);
        findViewById(R.id.theme).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        findViewById(R.id.rate).setOnClickListener(this);
        findViewById(R.id.about).setOnClickListener(this);
        findViewById(R.id.pro_version).setOnClickListener(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // hide language settings on Android 8.0 and above
            findViewById(R.id.language).setVisibility(View.GONE);
        }else{
            findViewById(R.id.language).setOnClickListener(this);
        }

        LinearLayout layoutGdpr = (LinearLayout) findViewById(R.id.gdpr);
        // The consent row and form exist only when GDPR consent is required; otherwise the row is
        // hidden.
        if(prefs.isGdprRequired()){

            gdprForm = new GdprForm(this);
            gdprForm.setDismissListener(new GdprForm.DismissListener() {
                @Override()
                public void onDismiss(){
                    gdprFormLoading = false;
                    findViewById(R.id.progressbar_gdpr).setVisibility(View.GONE);
                    // Once consent is answered, the interstitial can be created.
                    if(interstitialAd == null){
                        loadInterstitial();
                    }
                }
            });

            layoutGdpr.setVisibility(View.VISIBLE);
            layoutGdpr.setOnClickListener(this);
        }else{
            layoutGdpr.setVisibility(View.GONE);
        }

        Spinner poleSpinner = (Spinner) findViewById(R.id.spinner_pole);

        ArrayAdapter<CharSequence> poles = ArrayAdapter.createFromResource(this,
                R.array.pole_list, R.layout.spinner_item);
        poles.setDropDownViewResource(R.layout.spinner_dropdown_item);
        poleSpinner.setAdapter(poles);
        // The stored value's index selects the spinner row, so the order of pole_list must match
        // PoleType's indices used by fromIndex.
        poleSpinner.setSelection(prefs.getPole().getIndex());

        poleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                prefs.setPole(PoleType.fromIndex(position));
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        Spinner speedSpinner = (Spinner) findViewById(R.id.spinner_speed);

        ArrayAdapter<CharSequence> speeds = ArrayAdapter.createFromResource(this,
                R.array.speed_list, R.layout.spinner_item);
        speeds.setDropDownViewResource(R.layout.spinner_dropdown_item);
        speedSpinner.setAdapter(speeds);
        // Same index rule as the pole spinner, here between speed_list and SpeedUnit.
        speedSpinner.setSelection(prefs.getSpeedUnit().getIndex());

        speedSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                prefs.setSpeedUnit(SpeedUnit.fromIndex(position));
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        SwitchCompat themeSwitch = (SwitchCompat) findViewById(R.id.switch_dark_theme);
        // The theme switch is set before its listener is attached, so restoring the stored value
        // does not restart the activity.
        themeSwitch.setChecked(prefs.isDarkTheme());
        themeSwitch.setOnCheckedChangeListener(this);

        SwitchCompat screenOnSwitch = (SwitchCompat) findViewById(R.id.switch_keep_screen_on);
        // These two listeners are attached before setChecked, so restoring the state may call
        // onCheckedChanged and write the same value back.
        screenOnSwitch.setOnCheckedChangeListener(this);
        screenOnSwitch.setChecked(prefs.isKeepScreenOn());

        SwitchCompat locationSwitch = (SwitchCompat) findViewById(R.id.location_permission);
        locationSwitch.setOnCheckedChangeListener(this);
        locationSwitch.setChecked(prefs.isGpsEnabled());

        // Called last so prefs and the lock views' data are in place before any ad callback
        // arrives.
        loadInterstitial();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume(){
        super.onResume();
        // Counters may have changed while the screen was away, so the lock rows are redrawn on
        // each resume.
        refreshLockViews();
    }

}
