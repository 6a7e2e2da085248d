/*
 * Opens MyLayoutActivity and checks its guide toast and the titles of its two menu items. It then
 * checks that the reset item puts both frame-position arrays back to a fresh SettingInfo's values.
 * Last it calls the renderer's surface and draw callbacks by hand and checks that the core saw the
 * width and created both shader programs.
 */
package jp.norrilor.kurousa.android.livewallpaper.QuickGadget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyLayoutActivityTest {

    @Test
    public void menuResetsFramesAndRendererDrawsAFrame() {
        MyLayoutActivity activity = Robolectric.setupActivity(MyLayoutActivity.class);
        assertEquals(activity.getString(R.string.layout_moveframe_guide), ShadowToast.getTextOfLatestToast());
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertEquals(activity.getString(R.string.layout_menu_reset_button), menu.findItem(R.id.action_button_allreset).getTitle().toString());
        assertEquals(activity.getString(R.string.layout_menu_done_button), menu.findItem(R.id.action_button_done).getTitle().toString());

        Object view = WallpaperHarness.field(activity, "mGLView");
        MyGLRenderer renderer = (MyGLRenderer) WallpaperHarness.field(view, "mRenderer");
        SettingInfo setting = (SettingInfo) WallpaperHarness.field(renderer, "mSettingInfo");
        // One slot in the portrait array and the twelfth in the landscape array are changed, so
        // the reset has to rewrite both.
        setting.mFramePosP[0] = 0;
        setting.mFramePosL[11] = 0;
        shadowOf(activity).clickMenuItem(R.id.action_button_allreset);
        SettingInfo defaults = new SettingInfo();
        assertArrayEquals(defaults.mFramePosP, setting.mFramePosP);
        assertArrayEquals(defaults.mFramePosL, setting.mFramePosL);

        // as GLSurfaceView's thread would
        renderer.onSurfaceChanged(null, 1080, 1920);
        renderer.onDrawFrame(null);
        MyRendererCore2 core = (MyRendererCore2) WallpaperHarness.field(renderer, "mRedererCore");
        assertEquals(1080, WallpaperHarness.field(core, "mWid"));
        Object scene = WallpaperHarness.field(core, "mScene");
        // GL program ids are nonzero once created, so both the plain and the textured program
        // exist after the first frame.
        assertTrue((int) WallpaperHarness.field(scene, "shaderProgram") > 0);
        assertTrue((int) WallpaperHarness.field(scene, "shaderProgram_tex") > 0);
    }
}
