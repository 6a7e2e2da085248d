/*
 * Stores values under the preference keys, loads them into a fresh SettingInfo, and checks the
 * speed, frame delay, colour offsets, unit, fade-in, brightness and zoom fields. Within one test
 * the stored keys pile up, so each later load also sees the earlier keys.
 */
package jp.norrilor.kurousa.android.livewallpaper.QuickGadget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingInfoTest {
    private final SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    private SettingInfo load() {
        SettingInfo info = new SettingInfo();
        info.loadSetting(mPrefs);
        return info;
    }

    @Test
    public void speedSliderAndOlderSpeedKeyGiveTheFrameDelay() {
        mPrefs.edit().putString("anim_speed_key", "2").commit();
        SettingInfo older = load();
        // The older string key alone gives speed 2 and a delay of 378.
        assertEquals(2, older.mnSpeed);
        assertEquals(378, older.mAnimationDelay);

        mPrefs.edit().putInt("anim_speed_key_2", 100).commit();
        SettingInfo fastest = load();
        // Once anim_speed_key_2 is stored it takes over from the older key, which still holds "2":
        // slider 100 gives speed 0 and delay 10.
        assertEquals(0, fastest.mnSpeed);
        assertEquals(10, fastest.mAnimationDelay);

        mPrefs.edit().putInt("anim_speed_key_2", 50).commit();
        assertEquals(255, load().mAnimationDelay);
    }

    @Test
    public void colourUnitZoomAndLayerAreRead() {
        SettingInfo defaults = load();
        assertEquals(0f, defaults.mDiffRed, 0f);
        assertTrue(defaults.mbFadeInAnimation);

        mPrefs.edit().putInt("fore_color_red_key", 0).putInt("fore_color_green_key", 255).putInt("fore_color_blue_key", 51)
                .putBoolean("battery_temp_unit_key", true).putBoolean("anim_fadein_key", false)
                .putBoolean("fore_brightness_ex_key", true).putInt("layout_zoom_key", 30).commit();
        SettingInfo info = load();
        // The expected offsets fit (channel / 255 − 1) × 0.6: red 0 gives −0.6, green 255 gives 0,
        // and blue 51 gives (0.2 − 1) × 0.6 = −0.48.
        assertEquals(-0.6f, info.mDiffRed, 1e-6f);
        assertEquals(0f, info.mDiffGreen, 1e-6f);
        assertEquals(-0.48f, info.mDiffBlue, 1e-6f);
        assertTrue(info.mbBTTempUnit);
        assertEquals(false, info.mbFadeInAnimation);
        assertTrue(info.mbForeExpansion);
        assertEquals(30, info.mnZoom);
    }
}
