/*
 * Bridges GLSurfaceView's renderer callbacks to a MyRendererCore2: the constructor loads a
 * SettingInfo from the default shared preferences, initializes the core with it and applies it,
 * and each callback forwards to the core when it exists. After every frame the render thread
 * sleeps for the milliseconds the core returns, pacing the frame rate.
 */
package jp.norrilor.kurousa.android.livewallpaper.QuickGadget;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import androidx.preference.PreferenceManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MyGLRenderer implements GLSurfaceView.Renderer{
   private MyRendererCore2  mRedererCore     = null;
   private SettingInfo mSettingInfo   = null;


   public MyGLRenderer(Resources r, Context context) {

      mSettingInfo = new SettingInfo();
      SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
      mSettingInfo.loadSetting( pref );

      mRedererCore = new MyRendererCore2();
      mRedererCore.init( context, mSettingInfo, true );
      mRedererCore.onSettingChanged(mSettingInfo);
   }

   /**
    * Restores default positions in the shared SettingInfo and pushes them to the core.
    */
   public void onAllResetButton() {
      if( mRedererCore != null ) {
         mSettingInfo.setDefaultPosition();
         mRedererCore.onSettingChanged(mSettingInfo);
      }
   }


   @Override
   public void onDrawFrame(GL10 gl) {
      if( mRedererCore != null ) {
         long slp = mRedererCore.onDrawFrame();
         try{
            // A negative value makes Thread.sleep throw IllegalArgumentException; the empty catch
            // swallows that and interruption alike.
            Thread.sleep(slp);
         }
         catch(Exception e){
         }

      }
   }

   @Override
   public void onSurfaceCreated(GL10 gl, EGLConfig config) {
         
   }

   @Override
   public void onSurfaceChanged(GL10 gl, int width, int height) {
      if( mRedererCore != null ) {
         mRedererCore.onSurfaceChanged(width, height);
      }
   }

   public boolean onTouchEvent( MotionEvent event )
   {
      if( mRedererCore != null ) {
         return mRedererCore.onTouchEvent( event );
      }
      return false;
   }
}
