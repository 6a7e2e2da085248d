/*
 * Shows a full-screen MyLayoutView as the layout-editing screen and passes menu actions and
 * lifecycle events to it. onCreate builds the view first, so the menu handler, onResume and
 * onPause all reach that same instance. The reset menu item calls the view's reset, and the done
 * item calls the view's apply step.
 */
package jp.norrilor.kurousa.android.livewallpaper.QuickGadget;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

// レイアウト設定画面用クラス
public class MyLayoutActivity extends AppCompatActivity {

    /**
     * Created in onCreate. The menu handler returns false while it is still null.
     */
    private MyLayoutView mGLView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGLView = new MyLayoutView(this);
        setContentView(mGLView);

    }

    /**
     * @brief Called when the options menu is created.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_layout, menu);
        return true;
    }

    /**
     * @brief Called when an options item is clicked.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (mGLView==null)
            return false;
        int id = item.getItemId();
        if(id==R.id.action_button_allreset) {
            mGLView.onAllResetButton();
        }
        else if(id==R.id.action_button_done) {
            mGLView.onLayoutApplyButton();
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // GLSurfaceView needs its onResume and onPause to follow the activity's, because they
        // resume and pause its render thread.
        mGLView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        mGLView.onPause();
    }


}
