package jp.norrilor.kurousa.android.livewallpaper.QuickGadget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Start command (README): runs the live wallpaper as the system does, on a 1080x1920 surface, feeds
 * a battery broadcast (level 57 %, 30.5 °C) and prints what the frames hold, once a second.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperStart {

    @Test
    public void start() throws Exception {
        WallpaperHarness wallpaper = new WallpaperHarness();
        WallpaperHarness.battery(57, 305);
        for (int second = 1; second <= 6; second++) {
            for (int i = 0; i < 10; i++) WallpaperHarness.pass(100);
            Object core = wallpaper.core();
            Object effect = core == null ? null : WallpaperHarness.field(core, "mEffect");
            if (effect == null) {
                System.out.println(second + "s: renderer starting");
                continue;
            }
            System.out.printf("%ds: clock %02d:%02d:%02d hands %.1f/%.1f/%.1f deg, world ring %.1f deg, battery %s, temperature %s%n",
                    second, SystemInfo.hour, SystemInfo.minute, SystemInfo.second,
                    angle(effect, "mGrpClockH"), angle(effect, "mGrpClockM"), angle(effect, "mGrpClockS"),
                    angle(effect, "mGrpWTNames"), wallpaper.frame("mFrmBattery"), wallpaper.frame("mFrmBatteryTemp"));
        }
        wallpaper.stop();
    }

    private static float angle(Object effect, String group) {
        return ((ObjectGroup) WallpaperHarness.field(effect, group)).mRotateZ;
    }
}
