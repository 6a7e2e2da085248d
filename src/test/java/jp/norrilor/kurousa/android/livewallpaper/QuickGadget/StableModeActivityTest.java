/*
 * Checks StableModeActivity's switch, battery-optimisation card and close button. The switch
 * writes stable_mode_key as 1 or 0, and each new activity shows what is stored. The card asks for
 * an exemption only while the app lacks one, and its status text follows the PowerManager's answer
 * once the activity resumes.
 */
package jp.norrilor.kurousa.android.livewallpaper.QuickGadget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.provider.Settings;
import android.widget.Switch;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StableModeActivityTest {
    private final SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    private static Switch stableSwitch() {
        return Robolectric.setupActivity(StableModeActivity.class).findViewById(R.id.switch_stable);
    }

    @Test
    public void switchStoresStableModeAndShowsItWhenReopened() {
        // With nothing stored the switch starts unchecked.
        assertFalse(stableSwitch().isChecked());
        Switch first = stableSwitch();
        first.performClick();
        assertEquals(1, mPrefs.getInt("stable_mode_key", -1));

        // A new activity reads the stored 1 and shows the switch checked.
        Switch second = stableSwitch();
        assertTrue(second.isChecked());
        second.performClick();
        assertEquals(0, mPrefs.getInt("stable_mode_key", -1));
        assertFalse(stableSwitch().isChecked());
    }

    @Test
    public void batteryCardAsksForExemptionAndStatusFollowsIt() {
        ActivityController<StableModeActivity> controller = Robolectric.buildActivity(StableModeActivity.class).setup();
        StableModeActivity activity = controller.get();
        TextView state = activity.findViewById(R.id.textView_state1);
        assertEquals(activity.getString(R.string.stable_settings_notallowed), state.getText().toString());

        activity.findViewById(R.id.myCardView1).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, request.getAction());
        // The request names this app through a package: data URI.
        assertEquals("package:" + activity.getPackageName(), request.getDataString());

        PowerManager power = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        shadowOf(power).setIgnoringBatteryOptimizations(activity.getPackageName(), true);
        // The status is read again on resume, so pausing and resuming picks up the new exemption.
        controller.pause().resume();
        assertEquals(activity.getString(R.string.stable_settings_allowed), state.getText().toString());
        activity.findViewById(R.id.myCardView1).performClick();
        // Once exempt, tapping the card starts nothing.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void closeFinishes() {
        StableModeActivity activity = Robolectric.setupActivity(StableModeActivity.class);
        activity.findViewById(R.id.button_close).performClick();
        assertTrue(activity.isFinishing());
    }
}
