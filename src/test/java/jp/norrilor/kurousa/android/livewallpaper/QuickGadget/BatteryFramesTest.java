/*
 * Builds a MyRendererCore2 with fade-in turned off, takes its effect and glyph list by member
 * name, and checks the text and placement of the battery and temperature frames. battery and
 * temperature set a level on the frame, run updateDisplayParam with the shared glyph list, and
 * read back the text the frame lays out.
 */
package jp.norrilor.kurousa.android.livewallpaper.QuickGadget;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Where the battery and temperature frames stand, and the digits they lay out, without the fade-in. */
@RunWith(RobolectricTestRunner.class)
public class BatteryFramesTest {
    private final SettingInfo mSetting = new SettingInfo();
    private final Object mEffect;
    private final ArrayList<Object3D> mGlyphs;

    public BatteryFramesTest() {
        // Must be set before init, which receives this same SettingInfo.
        mSetting.mbFadeInAnimation = false;
        MyRendererCore2 core = new MyRendererCore2();
        core.init(RuntimeEnvironment.getApplication(), mSetting, false);
        mEffect = WallpaperHarness.field(core, "mEffect");
        mGlyphs = (ArrayList<Object3D>) WallpaperHarness.field(mEffect, "mLstChars");
    }

    private String battery(int level) {
        BatteryFrame frame = (BatteryFrame) WallpaperHarness.field(mEffect, "mFrmBattery");
        // The first SetLevel argument is the battery percent; temperature passes its tenths of a
        // degree as the second.
        frame.SetLevel(level, 0, 0, 0);
        frame.updateDisplayParam(mGlyphs);
        return WallpaperHarness.text(frame);
    }

    private String temperature(int tenths, boolean fahrenheit) {
        TempFrame frame = (TempFrame) WallpaperHarness.field(mEffect, "mFrmBatteryTemp");
        // The unit is changed on the shared SettingInfo and pushed through onSettingChanged before
        // the level, so the digits are laid out in the new unit.
        mSetting.mbBTTempUnit = fahrenheit;
        frame.onSettingChanged(mSetting, mGlyphs);
        frame.SetLevel(0, tenths, 0, 0);
        frame.updateDisplayParam(mGlyphs);
        return WallpaperHarness.text(frame);
    }

    @Test
    public void portraitSurfacePlacesTemperatureFrameWithBatteryFrame() {
        ((MyEffect) mEffect).onSurfaceChanged(1080, 1920);
        DrawFrame battery = (DrawFrame) WallpaperHarness.field(mEffect, "mFrmBattery");
        DrawFrame temperature = (DrawFrame) WallpaperHarness.field(mEffect, "mFrmBatteryTemp");
        // A delta of 0 demands identical coordinates on a 1080×1920 surface.
        assertEquals(battery.posX, temperature.posX, 0.0f);
        assertEquals(battery.posY, temperature.posY, 0.0f);
    }

    @Test
    public void batteryShowsOneTwoOrThreeDigits() {
        // 7 needs one digit and 100 needs three.
        assertEquals("7%", battery(7));
        assertEquals("100%", battery(100));
    }

    @Test
    public void temperatureIsConvertedAndKeptInTheUnitsRange() {
        // 500 tenths is 50.0 °C, and 50 × 9 / 5 + 32 = 122. 900 tenths would be 194 °F but shows
        // 140, 700 tenths (70 °C) shows 60, and −50 tenths shows 0.
        assertEquals("122°F", temperature(500, true));
        assertEquals("140°F", temperature(900, true));
        assertEquals("60°C", temperature(700, false));
        assertEquals("0°C", temperature(-50, false));
    }
}
