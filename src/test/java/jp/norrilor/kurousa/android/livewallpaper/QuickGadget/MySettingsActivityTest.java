/*
 * Opens MySettingsActivity with or without the purchased extra and checks four things. These are
 * the seven-item list and its ad view, the two entries that open other activities, the colour
 * sub-screen with its swatch and stored values, and the return from that sub-screen. The main list
 * sits in R.id.settings, while the colour screen is placed over it in android.R.id.content; list
 * and next fetch the fragment and the last started activity.
 */
package jp.norrilor.kurousa.android.livewallpaper.QuickGadget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SeekBarPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MySettingsActivityTest {

    private static MySettingsActivity open(boolean purchased) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MySettingsActivity.class).putExtra("purchased", purchased);
        // The extra is put on the launching intent so the activity sees it when it is created.
        return Robolectric.buildActivity(MySettingsActivity.class, intent).setup().get();
    }

    private static PreferenceFragmentCompat list(MySettingsActivity activity) {
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.settings);
    }

    private static String next(MySettingsActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Moves a seek bar as the user does: the change listener first, then the stored value. */
    private static void slide(SeekBarPreference bar, int value) {
        // When the listener returns false the value is rejected and not stored, as with a real
        // drag.
        if (bar.callChangeListener(value)) bar.setValue(value);
    }

    @Test
    public void listShowsAndOpensStableModeAndMoveFrames() {
        MySettingsActivity activity = open(false);
        PreferenceFragmentCompat list = list(activity);
        // Both counts are 7, so every preference on the screen has a row in the list.
        assertEquals(7, list.getPreferenceScreen().getPreferenceCount());
        assertEquals(7, list.getListView().getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView2).getVisibility());

        list.findPreference("anim_stable_key").performClick();
        assertEquals(StableModeActivity.class.getName(), next(activity));
        list.findPreference("layout_moveframe_key").performClick();
        assertEquals(MyLayoutActivity.class.getName(), next(activity));
    }

    @Test
    public void colourScreenColoursSwatchStoresValuesAndReturns() {
        MySettingsActivity activity = open(false);
        list(activity).findPreference("fore_color_key").performClick();
        // Idling lets the fragment transaction started by the click commit before the colour
        // screen is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragmentCompat colours = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);

        slide(colours.findPreference("fore_color_red_key"), 255);
        slide(colours.findPreference("fore_color_green_key"), 128);
        slide(colours.findPreference("fore_color_blue_key"), 0);
        shadowOf(Looper.getMainLooper()).idle();
        View swatch = colours.getListView().findViewById(R.id.textView_color);
        // Alpha 0xF0, then 255 → FF, 128 → 80 and 0 → 00 from the three sliders.
        assertEquals(0xF0FF8000, ((ColorDrawable) swatch.getBackground()).getColor());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals(255, prefs.getInt("fore_color_red_key", -1));
        assertEquals(128, prefs.getInt("fore_color_green_key", -1));
        assertEquals(0, prefs.getInt("fore_color_blue_key", -1));

        shadowOf(activity).clickMenuItem(android.R.id.home);
        shadowOf(Looper.getMainLooper()).idle();
        // Home pops the colour screen off android.R.id.content and brings back the list and the
        // main title.
        assertNull(activity.getSupportFragmentManager().findFragmentById(android.R.id.content));
        assertEquals(View.VISIBLE, list(activity).getView().getVisibility());
        assertEquals(activity.getString(R.string.title_activity_my_settings), activity.getTitle().toString());
    }

    @Test
    public void purchasedHidesTheAd() {
        // With purchased true the ad view is gone from the layout, not merely hidden.
        assertEquals(View.GONE, open(true).findViewById(R.id.adView2).getVisibility());
    }
}
