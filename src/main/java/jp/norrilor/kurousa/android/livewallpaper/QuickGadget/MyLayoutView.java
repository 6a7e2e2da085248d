/*
 * A GLSurfaceView for the layout screen that draws with an OpenGL ES 2.0 MyGLRenderer. It hands
 * touches and the reset action to that renderer. The constructor clears the shared SystemInfo tilt
 * and magnetic entries before it creates the renderer, and every resume shows a long toast guide.
 */
package jp.norrilor.kurousa.android.livewallpaper.QuickGadget;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

public class MyLayoutView extends GLSurfaceView {

    private MyGLRenderer mRenderer = null;

    /**
     * コンストラクタ
     */
    public MyLayoutView(final Context context) {
        super(context);

        // Must be called before setRenderer, because the version applies to the context that the
        // renderer thread creates.
        setEGLContextClientVersion(2); //OpenGL(R) ES2.0以降を使用

        // レイアウト画面ではセンサーを使用しない
        SystemInfo.tilt_enable = null;
        SystemInfo.magnetic_enable = null;
        // Set the Renderer for drawing on the GLSurfaceView
        mRenderer = new MyGLRenderer(getResources(), context);
        setRenderer(mRenderer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // With no renderer, the touch is still reported as handled.
        if (mRenderer != null) {
            return mRenderer.onTouchEvent(e);
        }
        return true;
    }

    public void onAllResetButton()
    {
        if(mRenderer!=null) {
            mRenderer.onAllResetButton();
        }
    }

    /**
     * The apply step only fetches the default shared preferences while a renderer exists.
     */
    public void onLayoutApplyButton()
    {
        if(mRenderer!=null) {
            PreferenceManager.getDefaultSharedPreferences(getContext());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Toast.makeText(getContext(), R.string.layout_moveframe_guide, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
