/*
 * Hosts the settings screens. The header preference list sits in the settings container,
 * sub-screens opened through onPreferenceStartFragment go on the back stack, and there is a
 * separate color editor fragment. The purchased extra from the launching intent decides whether
 * the banner ad is loaded or hidden, and it is also handed to the header fragment. The title
 * tracks the current screen: it is set when a sub-screen opens, saved across configuration
 * changes, and reset when the back stack empties. ForeColorFragment keeps its own RGB copy of
 * three seek bars and repaints a preview preference on every change.
 */
package jp.norrilor.kurousa.android.livewallpaper.QuickGadget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SeekBarPreference;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

// 設定画面用クラス
public class MySettingsActivity extends AppCompatActivity
        implements PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {

    /**
     * Bundle key under which onSaveInstanceState stores the title and onCreate reads it back.
     */
    private static final String TITLE_TAG = "settingsActivityTitle";

    private AdView mAdView = null;
    /**
     * Read from the intent's purchased extra. A missing extra counts as not purchased.
     */
    private boolean mbPurchased = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);

        Intent intent = getIntent();
        mbPurchased = intent.getBooleanExtra("purchased", false);

        mAdView = findViewById(R.id.adView2);
        // 未購入なら広告を表示
        if (!mbPurchased) {

            // The ads SDK is initialized only on the unpurchased path. The completion callback is
            // empty, and the ad request is issued straight away.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });

            if (mAdView != null) {
                AdRequest adRequest = new AdRequest.Builder().build();
                // Both branches stop the ad view's children from taking focus.
                mAdView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                mAdView.loadAd(adRequest);
            }

        } else {
            if (mAdView != null) {
                mAdView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                // GONE means the hidden banner takes no layout space.
                mAdView.setVisibility(View.GONE);
            }
        }

        // On a fresh start, the header fragment is added. After a configuration change, the
        // fragment manager restores the existing fragments itself, so only the saved title is set
        // again.
        if (savedInstanceState == null) {
            HeaderFragment headerFragment = new HeaderFragment();
            headerFragment.setPurchased(mbPurchased);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.settings, headerFragment)
                    .commit();
        } else {
            setTitle(savedInstanceState.getCharSequence(TITLE_TAG));
        }
        getSupportFragmentManager().addOnBackStackChangedListener(
                new FragmentManager.OnBackStackChangedListener() {
                    @Override
                    public void onBackStackChanged() {
                        // Once back on the header screen, the sub-screen's title is replaced by
                        // the activity's own title.
                        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                            setTitle(R.string.title_activity_my_settings);
                        }
                    }
                });

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like back. It pops a sub-screen, or closes the activity when none
        // is open.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save current activity title so we can set it again after a configuration change
        outState.putCharSequence(TITLE_TAG, getTitle());
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Pops one sub-screen if there is one; otherwise falls back to the default up navigation.
        if (getSupportFragmentManager().popBackStackImmediate()) {
            return true;
        }
        return super.onSupportNavigateUp();
    }

    /**
     * Creates the fragment class named by the clicked preference, with the preference's extras as
     * arguments and the caller as target. It replaces the settings container and goes on the back
     * stack, so back returns to the caller, and the title becomes the preference's title.
     * Returning true tells the caller the switch is handled.
     */
    @Override
    public boolean onPreferenceStartFragment(PreferenceFragmentCompat caller,
                                             Preference pref) {
        // Instantiate the new Fragment
        final Bundle args = pref.getExtras();
        final Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                .instantiate(
                        getClassLoader(),
                        pref.getFragment());

        fragment.setArguments(args);
        fragment.setTargetFragment(caller, 0);
        // Replace the existing Fragment with the new Fragment
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.settings, fragment)
                .addToBackStack(null)
                .commit();
        setTitle(pref.getTitle());
        return true;
    }

    /**
     * Top-level preference list built from root_preferences. Its click handlers open
     * StableModeActivity or ForeColorFragment.
     */
    public static class HeaderFragment extends PreferenceFragmentCompat {

        /**
         * Set by the activity when it first creates this fragment.
         */
        private boolean mPurchased = false;

        /**
         * Created as a field initializer, so it is registered before the fragment is created, as
         * the activity result API requires. The callback accepts only an OK result that carries a
         * data URI.
         */
        private final ActivityResultLauncher<Intent> activityResultLauncher =
                registerForActivityResult(
                        new ActivityResultContracts.StartActivityForResult(),
                        result -> {
                            if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                                Intent data = result.getData();
                                if (data != null && data.getData() != null) {
                                    findPreference("back_enable_image_key");
                                }  // if data
                            }  // if result.getResultCode()
                        });

        public void setPurchased(boolean purchased) {
            mPurchased = purchased;
        }

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // Inflates root_preferences, or only the sub-tree under rootKey when one is given.
            setPreferencesFromResource(R.xml.root_preferences, rootKey);
            {
                // The anim_stable_key and fore_color_key lookups are used without a null check, so
                // both keys must exist in root_preferences or this throws.
                findPreference("anim_stable_key").setOnPreferenceClickListener(
                        new Preference.OnPreferenceClickListener() {
                            @Override
                            public boolean onPreferenceClick(Preference preference) {
                                Intent intent = new Intent(getActivity(), StableModeActivity.class);
                                startActivity(intent);
                                return true;
                            }
                        }
                );

                findPreference("fore_color_key").setOnPreferenceClickListener(
                        new Preference.OnPreferenceClickListener() {
                            @Override
                            public boolean onPreferenceClick(Preference preference) {
                                // Replaces the activity's whole content view rather than the
                                // settings container. Adding it to the back stack lets back return
                                // to this list.
                                FragmentManager fragmentManager = getParentFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.addToBackStack(null);
                                ForeColorFragment fragment = new ForeColorFragment();
                                fragmentTransaction.replace(android.R.id.content, fragment);
                                fragmentTransaction.commit();
                                return true;
                            }
                        }
                );

                // Enables the color and zoom entries and gives each an icon taken from the primary
                // color resource.
                Preference preference_color = findPreference("fore_color_key");
                if (preference_color != null) {
                    preference_color.setEnabled(true);
                    preference_color.setIcon(R.color.colorPrimary);
                }

                preference_color = findPreference("layout_zoom_key");
                if (preference_color != null) {
                    preference_color.setEnabled(true);
                    preference_color.setIcon(R.color.colorPrimary);
                }
            }


        }

        /**
         * Edits the foreground color through three seek bars for red, green and blue. Each change
         * updates its stored channel and redraws the preview.
         */
        public static class ForeColorFragment extends PreferenceFragmentCompat {

            // 開始時に初期化
            private int mColorR = 255;
            private int mColorG = 255;
            private int mColorB = 255;

            @Override
            public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
                setPreferencesFromResource(R.xml.forecolor_preferences, rootKey);

                // 初期化処理はまずここから
                SeekBarPreference red = findPreference("fore_color_red_key");
                // The seek bar lookups are used without a null check, so the three keys must exist
                // in forecolor_preferences.
                red.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        // newValue arrives as an Object. Converting it through its string form
                        // yields the int channel value.
                        mColorR = Integer.valueOf(String.valueOf(newValue));
                        // ここで色を更新
                        updateColor();
                        return true;
                    }
                });

                SeekBarPreference green = findPreference("fore_color_green_key");
                green.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        mColorG = Integer.valueOf(String.valueOf(newValue));
                        // ここで色を更新
                        updateColor();
                        return true;
                    }
                });

                SeekBarPreference blue = findPreference("fore_color_blue_key");
                blue.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        mColorB = Integer.valueOf(String.valueOf(newValue));
                        // ここで色を更新
                        updateColor();
                        return true;
                    }
                });

                // Seeds the channels from the stored seek bar values, so the first preview matches
                // them before any change.
                mColorR = red.getValue();
                mColorG = green.getValue();
                mColorB = blue.getValue();
                updateColor();
            }

            @Override
            public View onCreateView(LayoutInflater inflater,
                                     ViewGroup container,
                                     Bundle savedInstanceState) {
                View view = super.onCreateView(inflater, container, savedInstanceState);
                // The background color is resolved with a null theme.
                view.setBackgroundColor(getResources().getColor(R.color.colorFragmentBack, null));
                return view;
            }

            private void updateColor() {
                // Alpha is fixed at 240. For example, R 255, G 128, B 0 gives 0xF0FF8000.
                // fore_color_text_key must be a MyColorPreference, or the cast throws.
                int colorARGB = Color.argb(240, mColorR, mColorG, mColorB);
                ((MyColorPreference) findPreference("fore_color_text_key")).forceSetColor(colorARGB);
            }
        }
    }
}
