/*
 * Runs the live wallpaper through WallpaperHarness and through Robolectric services to check five
 * behaviours. These are the frame text after battery broadcasts, the temperature unit preference,
 * teardown of renderer and core, the foreground notification in stable mode, and the receiver and
 * sensor registrations. Rendering happens off the test thread, so checks that depend on it poll
 * through await and assert that it returned true.
 */
package jp.norrilor.kurousa.android.livewallpaper.QuickGadget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.opengl.EGL14;

import androidx.preference.PreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class MyWallpaperServiceTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Non-null while a wallpaper runs; tests that stop it themselves set it to null so tearDown
     * does not stop it again.
     */
    private WallpaperHarness mWallpaper;

    @After
    public void tearDown() throws InterruptedException {
        if (mWallpaper != null) mWallpaper.stop();
    }

    @Test
    public void framesShowBatteryLevelAndTemperatureAndFollowNewBroadcasts() throws Exception {
        mWallpaper = new WallpaperHarness();
        // Level 57 % and 305 tenths, i.e. 30.5 °C, which shows as 30.
        WallpaperHarness.battery(57, 305);
        assertTrue(WallpaperHarness.await(() -> mWallpaper.frame("mFrmBattery").equals("57%")
                && mWallpaper.frame("mFrmBatteryTemp").equals("30°C")));

        // Only the temperature changes here, and 355 tenths shows as 35, so the fraction is
        // dropped rather than rounded; the battery text must stay 57%.
        WallpaperHarness.battery(57, 355);
        assertTrue(WallpaperHarness.await(() -> mWallpaper.frame("mFrmBatteryTemp").equals("35°C")));
        assertEquals("57%", mWallpaper.frame("mFrmBattery"));
    }

    @Test
    public void temperatureShowsInFahrenheitWhenChosen() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(mApp).edit().putBoolean("battery_temp_unit_key", true).commit();
        mWallpaper = new WallpaperHarness();
        WallpaperHarness.battery(57, 305);
        // 30.5 °C × 9 / 5 + 32 = 86.9, shown as 86.
        assertTrue(WallpaperHarness.await(() -> mWallpaper.frame("mFrmBatteryTemp").equals("86°F")));
    }

    @Test
    public void preferenceChangeReachesRunningRenderer() throws Exception {
        mWallpaper = new WallpaperHarness();
        WallpaperHarness.battery(57, 305);
        assertTrue(WallpaperHarness.await(() -> mWallpaper.frame("mFrmBatteryTemp").equals("30°C")));
        Object renderer = mWallpaper.renderer();
        Object core = mWallpaper.core();

        PreferenceManager.getDefaultSharedPreferences(mApp).edit().putBoolean("battery_temp_unit_key", true).commit();
        assertTrue(WallpaperHarness.await(() -> mWallpaper.frame("mFrmBatteryTemp").equals("86°F")));
        // The same renderer and core objects show that the preference change is applied in place
        // rather than by rebuilding them.
        assertSame(renderer, mWallpaper.renderer());
        assertSame(core, mWallpaper.core());
    }

    @Test
    public void destroyedEngineReleasesRendererCoreAndEglSurface() throws Exception {
        mWallpaper = new WallpaperHarness();
        assertTrue(WallpaperHarness.await(() -> mWallpaper.core() != null));
        Object renderer = mWallpaper.renderer();
        Object core = mWallpaper.core();

        mWallpaper.stop();
        mWallpaper = null;
        // After the engine is stopped, the core must hold no effect and the renderer must hold no
        // EGL surface.
        assertNull(WallpaperHarness.field(core, "mEffect"));
        assertSame(EGL14.EGL_NO_SURFACE, WallpaperHarness.field(renderer, "mEglSurface"));
    }

    @Test
    public void stableModePostsForegroundNotification() {
        // With no stable_mode_key stored, starting the service posts no foreground notification.
        MyWallpaperService plain = Robolectric.setupService(MyWallpaperService.class);
        assertNull(shadowOf(plain).getLastForegroundNotification());
        plain.onDestroy();

        PreferenceManager.getDefaultSharedPreferences(mApp).edit().putInt("stable_mode_key", 1).commit();
        MyWallpaperService stable = Robolectric.setupService(MyWallpaperService.class);
        Notification notification = shadowOf(stable).getLastForegroundNotification();
        assertEquals(mApp.getString(R.string.notification_title),
                notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // onDestroy is called by hand for both services because setupService only creates them.
        stable.onDestroy();
    }

    @Test
    public void serviceHoldsReceiverAndSensorsUntilDestroyedAndInvisibleReleasesCore() throws Exception {
        SensorManager sensors = (SensorManager) mApp.getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is added before the wallpaper starts so the service finds a sensor to
        // register on.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        mWallpaper = new WallpaperHarness();
        assertTrue(shadowOf(mApp).getRegisteredReceivers().stream().anyMatch(w -> w.broadcastReceiver instanceof BatteryReceiver));
        // SystemInfo.tilt_enable is static, so it is checked again after stop, where it must be
        // back to null.
        assertTrue(WallpaperHarness.await(() -> SystemInfo.tilt_enable != null && !shadowOf(sensors).getListeners().isEmpty()));

        assertTrue(WallpaperHarness.await(() -> mWallpaper.core() != null));
        // Invisibility alone must release the core; the receiver and sensor listener are checked
        // only after the engine stops.
        mWallpaper.engine.onVisibilityChanged(false);
        assertTrue(WallpaperHarness.await(() -> mWallpaper.core() == null));

        mWallpaper.stop();
        mWallpaper = null;
        assertFalse(shadowOf(mApp).getRegisteredReceivers().stream().anyMatch(w -> w.broadcastReceiver instanceof BatteryReceiver));
        assertNull(SystemInfo.tilt_enable);
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }
}
