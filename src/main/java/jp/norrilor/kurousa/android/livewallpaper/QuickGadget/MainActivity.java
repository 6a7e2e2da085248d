/*
 * Main launcher screen: one button opens the system live-wallpaper picker for this package's
 * MyWallpaperService, and another opens MySettingsActivity. Unless mbPurchased is set, that
 * settings button shows an interstitial ad on alternate presses. onCreate builds the footer links,
 * starts the asynchronous consent check and opens StableModeActivity if no stable mode has been
 * stored. onResume initializes the mobile ads SDK and, once that completes, loads the banner and
 * the first interstitial. The interstitial callbacks share mInterstitialAd and mLastAdError with
 * the button handler and chain ad dismissal to preloading the next ad and opening settings.
 */
package jp.norrilor.kurousa.android.livewallpaper.QuickGadget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.HtmlCompat;
import androidx.preference.PreferenceManager;

import com.android.billingclient.api.ProductDetails;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

public class MainActivity extends AppCompatActivity {
    private AdView mAdView = null;// For Ads
    private Runnable mUIUpdateRunnable = null;
    /**
     * Counts presses of the customize button while not purchased; its parity decides whether an ad
     * is attempted.
     */
    private int mAdCounter = 0;
    /**
     * Holds at most one loaded interstitial; null until onAdLoaded and set back to null once the
     * ad is shown.
     */
    private InterstitialAd mInterstitialAd = null;// For Ads

    private int mResultCode = -99;
    private int mResultParam = -99;

    private ProductDetails mSkuDetails = null;
    /**
     * Text of the last load failure, appended to the failure dialog; it stays empty until a load
     * fails and is not cleared by a later successful load.
     */
    private String mLastAdError = "";
    /**
     * Reset to false in onCreate and forwarded to MySettingsActivity; when true the customize
     * button goes straight to settings with no ads.
     */
    private boolean mbPurchased = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setTextLink();
        // The consent check runs asynchronously, so any consent form appears after the layout is
        // already set.
        ShowGDPRMessage(this);

        mbPurchased = false;

        final View buttonSetWP = findViewById(R.id.button_setwp);
        buttonSetWP.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ShowLiveWallPaperPicker();
            }
        });


        final View buttonCustomize = findViewById(R.id.button_customize);
        buttonCustomize.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if( mbPurchased ){
                    ShowSettingsActivity();
                } else {
                    // The counter starts at 0, so the first press (0) attempts an ad, the second
                    // (1) opens settings directly and the third (2) attempts an ad again.
                    if( mAdCounter % 2 == 0 ){
                        if( mInterstitialAd == null ){
                            // No ad is ready: start a fresh load for a later press and show the
                            // failure dialog, whose OK button still opens settings so the user
                            // gets through.
                            loadAd();
                            AlertMessage_FailedAd();
                        } else {
                            // Settings are not opened here; the dismiss callback set in
                            // setMyFullScreenContentCallback opens them after the ad closes.
                            mInterstitialAd.show(MainActivity.this);
                        }
                    } else {
                        ShowSettingsActivity();
                    }
                    ++mAdCounter;
                    // Wraps to 0 to keep the counter bounded; because 10001 becomes 0, the press
                    // at 10000 and the next press both take the ad branch.
                    if( mAdCounter > 10000 ) mAdCounter = 0;
                }
            }
        });

        //　未設定なら StableModeActivity を表示する
        SharedPreferences  prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // -1 means no stable mode has been chosen, covering both a missing key and null prefs; any
        // stored value skips StableModeActivity.
        int stableMode = prefs != null ? prefs.getInt("stable_mode_key", -1) : -1;
        if ( stableMode == -1 ) {
            Intent intent = new Intent(this, StableModeActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);

        // requestCode is not checked, so any returned result that carries a data URI is handled
        // the same way.
        if( resultData == null ) return;
        Uri uri = resultData.getData();
        if (uri == null) return;

        // Persists read and write access to the returned URI so it stays usable after the app or
        // device restarts.
        getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }


    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading is asynchronous; the result arrives through the callback, so mInterstitialAd
        // still holds its old value right after this call returns.
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        // The full-screen callbacks belong to each ad object, so they must be
                        // attached to every newly loaded ad.
                        setMyFullScreenContentCallback();
                        Log.i("LOG", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        mInterstitialAd = null;
                        // Kept so AlertMessage_FailedAd can show the message text followed by "
                        // code:" and the numeric error code.
                        mLastAdError = loadAdError.getMessage() + " code:" + loadAdError.getCode();
                    }
                });
    }

    private void setMyFullScreenContentCallback(){
        if( mInterstitialAd == null ) return;
        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                Log.d("TAG", "The ad was dismissed.");
                // Preloads the next interstitial before opening settings, so a later ad press can
                // find an ad ready.
                loadAd();
                ShowSettingsActivity();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when fullscreen content failed to show.
                Log.d("TAG", "The ad failed to show.");
                // The dialog's OK button opens settings, so a show failure still lets the user
                // reach them.
                AlertMessage_FailedAd();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when fullscreen content is shown.
                // Make sure to set your reference to null so you don't
                // show it a second time.
                mInterstitialAd = null;
                Log.d("TAG", "The ad was shown.");
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Looked up on every resume; if the layout has no adView the field is null and no ads are
        // requested.
        mAdView = findViewById(R.id.adView);
        // Runs on every resume; both ad loads wait for the asynchronous completion callback.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                if( mAdView != null ) {
                    // Prepare Ads
                    loadAd();
                    AdRequest adRequest = new AdRequest.Builder().build();
                    // Stops the banner's child views from taking focus away from the screen's own
                    // controls.
                    mAdView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    mAdView.loadAd(adRequest);
                }
            }
        }) ;
    }

    private void ShowSettingsActivity(){
        // Passes mbPurchased as the "purchased" extra.
        Intent intent = new Intent(getApplication(), MySettingsActivity.class);
        intent.putExtra("purchased", mbPurchased);
        startActivity(intent);
    }

    private void AlertMessage_FailedAd(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // When no load has failed yet, mLastAdError is empty and only the string resource and a
        // trailing space are shown.
        String title = getString(R.string.alert_failed_show_ad) + " " + mLastAdError;
        alertDialogBuilder.setMessage(title).setPositiveButton(
                "OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ShowSettingsActivity();
                    }
                });
        alertDialogBuilder.show();
    }

    private void AlertMessage_Billing(String text) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(text).setPositiveButton(
                "OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        alertDialogBuilder.show();
    }

    private void AlertMessage_FailedBilling(String text){
        String title = "Failed : " + text;
        // Prefixes "Failed : " and reuses the plain billing dialog, whose OK button only closes
        // it.
        AlertMessage_Billing(title);
    }


    private void setTextLink() {
        TextView tv = findViewById(R.id.textView_Website);
        tv.setLinksClickable(true); // リンク有効
        String html = "<a href=\"https://play.google.com/store/apps/dev?id=0000000000000000000\">Check Other Apps</a>";
        tv.setText(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT));
        // Without LinkMovementMethod the HTML anchors would render but not respond to taps.
        tv.setMovementMethod(LinkMovementMethod.getInstance());

        tv = findViewById(R.id.textView_Privacy);
        tv.setLinksClickable(true); // リンク有効
        html = "<a href=\"http://apps.example/Android/Privacy/\">Privacy Policy</a>";
        tv.setText(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT));
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }


    private void ShowLiveWallPaperPicker(){
        try {
            String packageName = getPackageName();
            // The service name is derived from the package name, so a package p gives
            // p.MyWallpaperService; the intent uses it to open this wallpaper's preview directly.
            String serviceName = getPackageName()+ ".MyWallpaperService";
            ComponentName componentName = new ComponentName(packageName, serviceName);
            Intent intentWallPaper = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intentWallPaper.putExtra(android.app.WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, componentName);
            startActivity(intentWallPaper);
        } catch(ActivityNotFoundException e) {
            try {
                Intent intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                // Started for a result, which is delivered to onActivityResult.
                startActivityForResult(intent, 0);
            } catch(ActivityNotFoundException e2) {
                try {
                    // for Nook
                    Intent intent = new Intent();
                    intent.setAction("com.bn.nook.CHANGE_WALLPAPER");
                    startActivity(intent);
                } catch (ActivityNotFoundException e3) {
                    // nop
                }
            }
        }
    }


    // UMP SDK
    public ConsentInformation consentInformation;

    public void ShowGDPRMessage(Activity activity){
        // Prepare Parameters
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        // Check
        consentInformation = UserMessagingPlatform.getConsentInformation(activity.getApplicationContext());
        // On success the form is loaded only if one is available; update errors are ignored.
        consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                () -> {
                    if (consentInformation.isConsentFormAvailable()) {
                        loadForm(activity.getApplicationContext(), activity);
                    }
                },
                formError -> {
                });
    }

    private void loadForm(Context context, Activity activity){
        // Loads a consent form.
        UserMessagingPlatform.loadConsentForm(
                context,
                consentForm -> {
                    // Shows the form only while consent is still required, so users who have
                    // already answered are not asked again on each launch.
                    if( getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED ) {
                        // activity is your Activity reference
                        consentForm.show(
                                activity,
                                formError -> {
                                });
                    }
                },
                formError -> {
                }
        );
    }

    public int getConsentStatus(){
        // Depends on ShowGDPRMessage having assigned consentInformation first; before that the
        // field is null.
        return consentInformation.getConsentStatus() ;
    }



    /**
     * Builds a two-button dialog in which both buttons simply dismiss it.
     */
    private void showAlertDialog(){
        androidx.appcompat.app.AlertDialog.Builder alert;
        alert = new androidx.appcompat.app.AlertDialog.Builder(this);
        alert.setTitle("タイトル");
        alert.setMessage("ダイアログの内容をここに記述します。");
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        androidx.appcompat.app.AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

}
