/*
 * Drives MyWallpaperService through the lifecycle the system would, on a surface backed by a
 * SurfaceTexture. Tests then read the engine's private render state by reflection, walking
 * mThreadRenderer, mRendererCore and mEffect down to a frame's character list. Time moves only
 * through pass and await, which sleep for real and then run the main looper.
 */
package jp.norrilor.kurousa.android.livewallpaper.QuickGadget;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Runs MyWallpaperService as the system does: service, engine, a 1080x1920 surface, visible. */
class WallpaperHarness {
    /**
     * Field initialisers run before the constructor body, so the service and engine exist when it
     * replays the callbacks.
     */
    final MyWallpaperService service = Robolectric.setupService(MyWallpaperService.class);
    final WallpaperService.Engine engine = service.onCreateEngine();
    private final Surface mSurface;

    WallpaperHarness() {
        SurfaceTexture texture = new SurfaceTexture(0);
        texture.setDefaultBufferSize(1080, 1920);
        mSurface = new Surface(texture);
        SurfaceHolder holder = new Holder(mSurface);
        // Same order as the system: create, surface created, size change, then visible.
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 1080, 1920);
        engine.onVisibilityChanged(true);
    }

    static void battery(int level, int temperature) {
        // The temperature extra is in tenths of a degree Celsius, so 305 means 30.5 °C.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", level).putExtra("temperature", temperature));
        // Runs the main looper's pending work so registered receivers get the broadcast before
        // this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    Object renderer() {
        return field(engine, "mThreadRenderer");
    }

    Object core() {
        return field(renderer(), "mRendererCore");
    }

    /** The glyphs that a frame of MyEffect ("mFrmBattery", "mFrmBatteryTemp") draws, as text. */
    String frame(String name) {
        Object core = core();
        Object effect = core == null ? null : field(core, "mEffect");
        try {
            // A name that no class in the chain declares throws IllegalArgumentException, which is
            // a RuntimeException, so it also gives an empty string.
            return effect == null ? "" : text(field(effect, name));
        } catch (RuntimeException busy) { // the render thread is rebuilding the list
            return "";
        }
    }

    static String text(Object frame) {
        StringBuilder text = new StringBuilder();
        // Copies the list first so the loop never walks the one the render thread rebuilds.
        for (Object3DChar c : new ArrayList<Object3DChar>((ArrayList<Object3DChar>) field(frame, "mLstObjChars"))) {
            int id = c.orgChar.mID;
            // IDs below 110 are digits offset by 100, 110 is a percent sign, 111 is Celsius, and
            // anything higher is Fahrenheit; IDs 105, 107 and 110 give 57%.
            text.append(id < 110 ? String.valueOf(id - 100) : id == 110 ? "%" : id == 111 ? "°C" : "°F");
        }
        return text.toString();
    }

    /** Waits, up to 15 s, for the render thread to reach a state. */
    static boolean await(BooleanSupplier state) throws InterruptedException {
        // 150 passes of 100 ms make the 15 s; the final check lets a state reached in the last
        // pass still count.
        for (int i = 0; i < 150 && !state.getAsBoolean(); i++) {
            pass(100);
        }
        return state.getAsBoolean();
    }

    /** Lets time pass with the main looper running, as the render thread needs it under Robolectric. */
    static void pass(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    void stop() throws InterruptedException {
        // Waits at most 5 s for the thread and goes on even if it still runs; the surface is
        // released last.
        Thread renderer = (Thread) renderer();
        engine.onDestroy();
        renderer.join(5000);
        service.onDestroy();
        mSurface.release();
    }

    static Object field(Object owner, String name) {
        // getDeclaredField sees only one class's own fields, so this climbs to the superclasses; a
        // subclass field hides one of the same name further up.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }

    /**
     * Matches the 1080x1920 buffer; callbacks and sizing are ignored and lockCanvas gives null, so
     * the surface is all the engine gets.
     */
    private static class Holder implements SurfaceHolder {
        private final Surface mSurface;

        Holder(Surface surface) {
            mSurface = surface;
        }

        @Override public Surface getSurface() { return mSurface; }
        @Override public Rect getSurfaceFrame() { return new Rect(0, 0, 1080, 1920); }
        @Override public boolean isCreating() { return false; }
        @Override public void addCallback(Callback callback) { }
        @Override public void removeCallback(Callback callback) { }
        @Override public void setType(int type) { }
        @Override public void setFixedSize(int width, int height) { }
        @Override public void setSizeFromLayout() { }
        @Override public void setFormat(int format) { }
        @Override public void setKeepScreenOn(boolean screenOn) { }
        @Override public Canvas lockCanvas() { return null; }
        @Override public Canvas lockCanvas(Rect dirty) { return null; }
        @Override public void unlockCanvasAndPost(Canvas canvas) { }
    }
}
