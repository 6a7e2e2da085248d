/*
 * Holds the drawing logic for a renderer. init builds the GLScene, registers the 3D models in
 * DataManager3D and sets up MyEffect from the settings. onDrawFrame then draws one frame through
 * the effect and returns how many milliseconds to wait before the next frame. Each frame writes
 * the current time, a seconds-changed flag and daily step counts into the shared static
 * SystemInfo. onSurfaceChanged records the surface size and the display rotation, and
 * getOrientation uses that rotation to remap sensor rotation matrices. init must run before the
 * other calls, because they rely on the context and objects it creates; release drops them again.
 */
package jp.norrilor.kurousa.android.livewallpaper.QuickGadget;

import android.content.Context;
import android.hardware.SensorManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.WindowManager;

import java.util.Calendar;

// 描画処理の本体
public class MyRendererCore2 {
    private Context mContext = null;
    /**
     * True when built for the layout screen. It is passed on to MyEffect.init.
     */
    private boolean mbLayoutMode = false;

    private GLScene mScene = null;
    private MyEffect mEffect = null;
    private DataManager3D mDm3D = null;
    private StorageHandler mStorage = null;

    private boolean mbFadeInAnimation = false; // フェードイン演出 trueならあり
    /**
     * Wall-clock time of the first drawn frame. Zero means no frame has been drawn yet, and
     * onDrawFrame measures its 3000 ms opening phase from this value.
     */
    private long mStartTime = 0;

    /**
     * Second-of-minute seen at the last once-per-second update. init sets it to -1.
     */
    private int mPrevSecTime = 0;
    private int mAnimationDelay = 250;  // アニメーションの間隔
    private Calendar mCalendar = null;
    private int mStorageUpdateCounter = 0;

    /**
     * Surface size stored by the latest onSurfaceChanged.
     */
    private int mWid;
    private int mHei;
    /**
     * Compared against the Surface.ROTATION_* values in getOrientation. It stays 0 (no remap)
     * until onSurfaceChanged reads the display.
     */
    private int mnDispDir = 0;      // 画面の回転 0:0度 1:90度 2:180度 3:270度


    /**
     * Creates the scene, model data, effect and storage handler, then applies the settings, and
     * always returns true. It also writes the scene's base color into setting.mBaseColorTemp, so
     * the caller's SettingInfo is modified.
     */
    public boolean init(Context context, SettingInfo setting, boolean layout)
    {
        mContext = context;
        mbLayoutMode = layout;

        mCalendar = Calendar.getInstance();

        // インスタンス生成
        mScene = new GLScene(context);
        mDm3D = new DataManager3D(context.getResources());
        // データを追加する
        initDm3D();

        // 背景カラーを取得（glClearColor）
        setting.mBaseColorTemp = mScene.getBaseColor();

        mAnimationDelay = setting.mAnimationDelay;
        mbFadeInAnimation = setting.mbFadeInAnimation;

        // エフェクト登録
        mEffect = new MyEffect();
        mEffect.init(mDm3D, setting, mbLayoutMode);

        SystemInfo.bFirstEffect = true;

        mStorage = new StorageHandler();
        mStorage.init(mContext);

        // インスタンス生成後
        // CPUコア数の取得
        DeviceInfoCPU cpu0 = new DeviceInfoCPU();
        SystemInfo.mCPUNum = cpu0.getNumberOfCPUCores();
        // -1 never equals a second value from 0 to 59, so the first check in onDrawFrame reports a
        // change.
        mPrevSecTime = -1;
        mStorageUpdateCounter = 0;

        // Applies the delay and fade flag again and, now that the effect and scene exist, passes
        // the settings on to them.
        onSettingChanged(setting);
        return true;
    }

    // リソースを解放
    public void release() {
        if(mEffect!=null) {
            mEffect.release();
            mEffect = null;
        }
        if(mScene!=null) {
            mScene.release();
            mScene = null;
        }
        if(mDm3D!=null) {
            mDm3D = null;
        }
        if(mCalendar!=null) {
            mCalendar = null;
        }
    }

    //
    // 描画処理　次の描画までの待ち時間(ms)を返す
    public int onDrawFrame()
    {
        // Default wait. It is kept when no effect exists and throughout the first 3000 ms.
        int nRet1 = 10;
        long timeNow = System.currentTimeMillis();  // 現在時刻（1970年1月1日からの経過時間をミリ秒で返す）
        long timeNowSec = timeNow/1000; // 秒

        if(mEffect==null) {
            return nRet1;
        }

        // アニメーションの開始時刻をセットする　1回目のみ
        if(mStartTime == 0) {
            mStartTime = timeNow;
        } else {
            Log.d("MyRendererCore", "onDrawFrame -nRet1 = 10");
        }

        // 時間取得
        Calendar calendar0 = Calendar.getInstance();                // 時間データ更新用
        SystemInfo.time = calendar0.getTimeInMillis();
        SystemInfo.hour = calendar0.get(Calendar.HOUR);              // 12時間単位の時刻をとる
        SystemInfo.minute = calendar0.get(Calendar.MINUTE);
        SystemInfo.second = calendar0.get(Calendar.SECOND);

        // mPrevSecTime is updated only in the block below, which runs after the opening phase. So
        // the flag is true on the first frame of each new second, and stays true on every frame of
        // the opening phase.
        SystemInfo.bSecChanged = (mPrevSecTime != SystemInfo.second);

        // フェードインなど演出処理
        // 開始から3000msの間
        if(timeNow - mStartTime < 3000) {
            mEffect.draw(mScene, timeNow);

        } else {

            // システム情報を更新する
            if(SystemInfo.bSecChanged) {
                final int day = calendar0.get(Calendar.DATE);
                //万歩計のリセット処理
                if(day != SystemInfo.previous_step_date) {
                    if(SystemInfo.previous_steps >= 0){
                        //----- 日付が変わった時に保存してある歩数を更新 ----//
                        SystemInfo.previous_steps = SystemInfo.steps;
                        SystemInfo.previous_step_date = day;
                    }
                }
                //今日歩いた歩数を計算
                SystemInfo.steps_today = SystemInfo.steps - SystemInfo.previous_steps;  //今日歩いた歩数を取得

                mPrevSecTime = SystemInfo.second;
            }

            mEffect.draw(mScene, timeNow);
            // 次の秒の境目までの時間
            nRet1 = (int)((timeNowSec + 1) * 1000 - timeNow);

        }

        return nRet1;
    }

    // 画面の向きに合わせて回転行列から姿勢を取得
    public void getOrientation(float[] mRotationMatrix, float[] mAttitude) {
        // x, y, z軸を画面に合わせる
        if (mnDispDir == Surface.ROTATION_0) {
            SensorManager.getOrientation(mRotationMatrix, mAttitude); // 取得したRotationMatrixを姿勢へ変換
        } else {
            float[] mRotationMatrix2 = new float[16];

            if (mnDispDir == Surface.ROTATION_90) { // 90度
                SensorManager.remapCoordinateSystem(mRotationMatrix, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, mRotationMatrix2);
            } else if(mnDispDir==Surface.ROTATION_180) { // 180度
                float[] mRotationMatrix3 = new float[16];
                SensorManager.remapCoordinateSystem(mRotationMatrix, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, mRotationMatrix3);
                SensorManager.remapCoordinateSystem(mRotationMatrix3, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, mRotationMatrix2);
            } else if(mnDispDir==Surface.ROTATION_270) { // 270度
                SensorManager.remapCoordinateSystem(mRotationMatrix, SensorManager.AXIS_MINUS_Y, SensorManager.AXIS_X, mRotationMatrix2);
            }

            SensorManager.getOrientation(mRotationMatrix2, mAttitude); // 取得したRotationMatrixを姿勢へ変換
        }
    }

    //
    // サーフェス変化処理
    public void onSurfaceChanged(int width, int height)
    {
        Log.d("MyRendererCore", "onSurfaceChanged w:" + width);
        if(mScene!=null) {
            mScene.onChangeViewport(width, height);
        }
        mWid = width;
        mHei = height;

        // 画面向きを取得
        WindowManager mgr = (WindowManager) mContext.getSystemService( Context.WINDOW_SERVICE );
        if(mgr!=null) {
            mnDispDir = mgr.getDefaultDisplay().getRotation();  // 0:0度 1:90度 2:180度 3:270度
        }

        if(mEffect!=null) {
            mEffect.onSurfaceChanged(width, height);
        }
    }

    // 設定変更された時
    public void onSettingChanged(SettingInfo setting) {
        Log.d("MyRendererCore", "onSettingChanged");
        mAnimationDelay = setting.mAnimationDelay;
        mbFadeInAnimation = setting.mbFadeInAnimation;

        if(mEffect!=null) {
            mEffect.onSettingChanged(setting);
        }
        if(mScene!=null) {
            mScene.onSettingChanged(setting);
        }
    }

    ////////////////////////////////
    //タッチパネル処理
    ////////////////////////////////
    public boolean onTouchEvent(MotionEvent e)
    {
        if(mEffect!=null) {
            return mEffect.onTouchEvent(mScene, e);
        }
        return true;
    }

    /////////////////////////////////////////////////////
    //　追加データの登録
    /////////////////////////////////////////////////////
    // メイン
    private void initDm3D(){

        mDm3D.Add3DObject(1, R.array.Vert00_Square, R.array.Index00_Square, R.array.Color00_Square, false);
        mDm3D.Add3DObject(2, R.array.Vert00_Square, R.array.Index00_Square, R.array.TexSquare, true);

        mDm3D.Add3DObject(3, R.array.Vert01, R.array.Index00_Square, R.array.TexSquare, true);
        mDm3D.Add3DObject(4, R.array.Vert02_Square, R.array.Index00_Square, R.array.TexSquare, true);

        mDm3D.Add3DObject(5, R.array.Vert00, R.array.Index00_Square, R.array.TexSquare, true);

        // レイアウトモード
        mDm3D.Add3DObject(6, R.array.Vert00, R.array.Index00_Square, R.array.TexLayoutFg, true);
        mDm3D.Add3DObject(7, R.array.Vert00, R.array.Index00_Square, R.array.TexFull, true);
        mDm3D.Add3DObject(8, R.array.Vert00, R.array.Index00_Square, R.array.TexHarfLeft, true);

        // 時針
        mDm3D.Add3DObject(10, R.array.Vert00, R.array.Index00_Square2, R.array.TexClockHariH, true);
        // 分針
        mDm3D.Add3DObject(11, R.array.Vert00, R.array.Index00_Square2, R.array.TexClockHariM, true);

        // 秒針
        mDm3D.Add3DObject(12, R.array.Vert00, R.array.Index00_Square2, R.array.TexClockHariS, true);

        mDm3D.Add3DObject(13, R.array.Vert00, R.array.Index00_Square2, R.array.TexWTNames, true);

        // バッテリー
        mDm3D.Add3DObject(14, R.array.Vert00, R.array.Index00_Square2, R.array.TexBatteryGage, true);

        // アイコン
        mDm3D.Add3DObject(20, R.array.Vert00, R.array.Index00_Square2, R.array.FrmIconDate, true);
        mDm3D.Add3DObject(21, R.array.Vert00, R.array.Index00_Square2, R.array.TexBatteryImage, true);
        mDm3D.Add3DObject(22, R.array.Vert00, R.array.Index00_Square2, R.array.TexBatteryTemp, true);
        mDm3D.Add3DObject(23, R.array.Vert00, R.array.Index00_Square2, R.array.TexYoubi, true);
        mDm3D.Add3DObject(24, R.array.Vert00, R.array.Index00_Square2, R.array.TexMonth, true);
        mDm3D.Add3DObject(25, R.array.Vert00, R.array.Index00_Square2, R.array.FrmIconSensors, true);

        // 数字
        mDm3D.Add3DObject(100, R.array.Vert00, R.array.Index00_Square2, R.array.TexNum00, true);
        mDm3D.Add3DObject(101, R.array.Vert00, R.array.Index00_Square2, R.array.TexNum01, true);
        mDm3D.Add3DObject(102, R.array.Vert00, R.array.Index00_Square2, R.array.TexNum02, true);
        mDm3D.Add3DObject(103, R.array.Vert00, R.array.Index00_Square2, R.array.TexNum03, true);
        mDm3D.Add3DObject(104, R.array.Vert00, R.array.Index00_Square2, R.array.TexNum04, true);
        mDm3D.Add3DObject(105, R.array.Vert00, R.array.Index00_Square2, R.array.TexNum05, true);
        mDm3D.Add3DObject(106, R.array.Vert00, R.array.Index00_Square2, R.array.TexNum06, true);
        mDm3D.Add3DObject(107, R.array.Vert00, R.array.Index00_Square2, R.array.TexNum07, true);
        mDm3D.Add3DObject(108, R.array.Vert00, R.array.Index00_Square2, R.array.TexNum08, true);
        mDm3D.Add3DObject(109, R.array.Vert00, R.array.Index00_Square2, R.array.TexNum09, true);
        mDm3D.Add3DObject(110, R.array.Vert00, R.array.Index00_Square2, R.array.TexPercent, true);
        mDm3D.Add3DObject(111, R.array.Vert00, R.array.Index00_Square2, R.array.TexTempC, true);

        mDm3D.Add3DObject(112, R.array.Vert00, R.array.Index00_Square2, R.array.TexTempF, true);
    }

}
