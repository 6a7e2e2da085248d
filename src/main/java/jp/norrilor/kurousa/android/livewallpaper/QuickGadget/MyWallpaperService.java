/*
 * Runs a live wallpaper in which each engine drives its own ThreadRenderer, while the service owns
 * resources shared across the process: a default EGL display and rotation matrix stored in static
 * SystemInfo fields, a battery broadcast receiver, and one ThreadSensor thread. onCreate sets
 * these up before any engine is created, and onDestroy tears them down. Each engine starts its
 * renderer in its own onCreate and passes surface, size, visibility and setting changes on to it.
 * Visibility changes are held back until a ThreadAppStart wait, started when the surface appears,
 * reports that it has finished.
 */
package jp.norrilor.kurousa.android.livewallpaper.QuickGadget;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.opengl.EGL14;
import android.opengl.EGLDisplay;
import android.os.Build;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

import androidx.core.app.NotificationCompat;
import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class MyWallpaperService extends WallpaperService {

    /**
     * Engines handed out by onCreateEngine; each engine removes itself in its onDestroy, so the
     * list holds only engines not yet destroyed.
     */
    private List<WallpaperService.Engine> mEngines = null;

    private float[] mInclinationMatrix = null;

    private ThreadSensor mThreadSensor = null;

    private BatteryReceiver batteryReceiver = null;

    /**
     * The same id is used when creating the channel and when building the foreground notification,
     * so the two must match.
     */
    String channelId = "wallpaper_channel";

    //EngineがattachされるたびにIDを1つ足していく
    private static final AtomicInteger mEngineIdCounter = new AtomicInteger(0);

    public MyWallpaperService(){
        mEngines = new ArrayList<WallpaperService.Engine>();
    }

    //ライブ壁紙サービスが作成される際に呼ばれる
    @Override
    public void onCreate(){
        super.onCreate();
        // The static SystemInfo fields below persist across service instances in the same process,
        // so each start resets them to clear values left by an earlier instance.
        Log.d("WallpaperService", "サービスが開始されました");

        //init SystemInfo
        SystemInfo.mConnectman = null;
        SystemInfo.mWifiMan = null;
        SystemInfo.tilt_enable = null;
        SystemInfo.magnetic_enable = null;
        SystemInfo.light_enable = null;
        SystemInfo.step_enable = null;
        SystemInfo.pressure_enable = null;

        SystemInfo.mRotationMatrix = new float[16];
        SystemInfo.mFirstStr = 1;
        mInclinationMatrix = new float[16];

        // Get an EGL instance
        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);

        // eglInitialize writes the EGL version into element 0 of each array (offset 0); the values
        // are not read afterwards.
        int[] majorVersion = new int[1];
        int[] minorVersion = new int[1];

        // Initialize EGL
        if (EGL14.eglInitialize(display, majorVersion, 0, minorVersion, 0) == false) {
            Log.e("MyWallpaperService", "onCreate --- Failed to initialize EGL.");
        } else {
            // Only a successfully initialized display is shared through SystemInfo; on failure the
            // field is left as it was.
            SystemInfo.mEglDisplay = display;
            Log.d("WallpaperService", "EGLDisplayを初期化");
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            if(sharedPreferences!=null){
                // The -1 default means stable mode is off when the key was never saved; only
                // exactly 1 puts the service in the foreground.
                int StableMode = sharedPreferences.getInt("stable_mode_key", -1);
                if(StableMode == 1) {
                    startForegroundService();
                    Log.d("WallpaperService", "startForegroundService");
                }

            }

        }

        //batteryReceiver作成登録
        Context context = getApplicationContext();
        batteryReceiver = new BatteryReceiver();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Registered on the application context, so onDestroy unregisters on that same context;
        // ACTION_BATTERY_CHANGED is sticky, so the current battery state is delivered right after
        // registration.
        context.registerReceiver(batteryReceiver, intentFilter);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On Android 11 and later, the sensor thread gets a context tagged step_counter_access
            // so its data access is attributed to that tag; the battery receiver above was already
            // registered on the untagged context.
            context = context.createAttributionContext("step_counter_access");
        }

        mThreadSensor = new ThreadSensor(context);
        // One sensor thread serves all engines and lives until onDestroy releases it.
        mThreadSensor.start();
    }



    @Override
    public WallpaperService.Engine onCreateEngine(){
        Log.d("MyWallpaperService", "onCreateEngine");
        // incrementAndGet makes the first ID 1; the counter is static, so IDs keep rising across
        // service instances in the same process, and here they only tell engines apart in logs.
        MyEffectEngine engine = new MyEffectEngine(this, mEngineIdCounter.incrementAndGet());
        mEngines.add(engine);
        return engine;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();

        if( batteryReceiver != null ){
            Context context = getApplicationContext();
            context.unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }

        // Destory EGL
        if(SystemInfo.mEglDisplay != EGL14.EGL_NO_DISPLAY){
            // Resetting to EGL_NO_DISPLAY after eglTerminate makes a repeated onDestroy skip this
            // block.
            Log.d("WallpaperService", "EGLDisplayを開放");
            EGL14.eglTerminate(SystemInfo.mEglDisplay);
            SystemInfo.mEglDisplay = EGL14.EGL_NO_DISPLAY;
        }


        if(mThreadSensor != null) {
            // release
            mThreadSensor.release();
            mThreadSensor = null;
        }

        Log.d("WallpaperService", "サービスが終了しました");
    }

    /**
     * On Android 8 and later a notification needs an existing channel, so the channel is created
     * before startForeground; creating an already existing channel again is allowed.
     */
    private void startForegroundService(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            String channelName = getString(R.string.notification_channel_name);
            int importance = NotificationManager.IMPORTANCE_MIN; //importanceを最小に
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if(notificationManager!=null){
                notificationManager.createNotificationChannel(channel);
            }

            // A fixed id of 1, so calling startForeground again replaces the same notification.
            int notificationId = 1;
            String title = getString(R.string.notification_title);
            int icon = R.drawable.ic_star;
            int priority = Notification.PRIORITY_MIN; //PRIORITY_MINに設定してステータスバーを非表示に

            Notification notification = new NotificationCompat.Builder(getApplicationContext(), channelId).setContentTitle(title).setSmallIcon(icon).setPriority(priority).build();
            startForeground(notificationId, notification);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId){
        // START_STICKY asks the system to recreate the service after it is killed, and in that
        // case this is called with a null intent, which is ignored here.
        return START_STICKY;
    }

    class MyEffectEngine extends WallpaperService.Engine implements SharedPreferences.OnSharedPreferenceChangeListener{
        //メンバー変数
        private boolean mbVisible = false;
        /**
         * Gates visibility forwarding: it is false until the ThreadAppStart wait started in
         * onSurfaceCreated reports finished, and it is reset when the surface or the engine is
         * destroyed.
         */
        private boolean mbAppStart = false;

        /**
         * Never assigned after construction, so the renderer is built with 0x0 and gets the real
         * size from onSurfaceChanged.
         */
        private int mWidth = 0;
        private int mHeight = 0;

        private ThreadRenderer mThreadRenderer = null;

        private Context mContext;

        private int mEngineID;

        private SettingInfo mSettingInfo = null;

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset){
            Log.d("MyEffectEngine", mEngineID + ":onOffsetsChanged");
        }


        public MyEffectEngine(Context context, int nEngineID){
            mEngineID = nEngineID;
            mContext = context;
            mSettingInfo = new SettingInfo();
            mSettingInfo.mPrevSwitchTime = System.currentTimeMillis();
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);
            // Registered before the first load so that no change is missed; onDestroy removes the
            // listener.
            sharedPref.registerOnSharedPreferenceChangeListener(this);
            mSettingInfo.loadSetting(sharedPref);
        }

        //Engineが作成された際のイベント
        @Override
        public void onCreate(SurfaceHolder holder){
            super.onCreate(holder);
            Log.d("MyEffectEngine", mEngineID + ":onCreate");

            // タッチイベントを有効にすることが可能
            setTouchEventsEnabled(false);
            // Created when the engine is created, before any surface exists; it shares this
            // engine's SettingInfo object and receives the current mThreadRenderer value (null on
            // a fresh engine) as its last argument.
            mThreadRenderer = new ThreadRenderer(mContext, holder, mWidth, mHeight, mSettingInfo, mThreadRenderer);
            mThreadRenderer.start();
            Log.d("MyEffectEngine", "EG_0010:mThreadRenderer.start()");
        }

        //Engineが破棄される際のイベント
        @Override
        public void onDestroy(){
            super.onDestroy();
            Log.d("MyEffectEngine", mEngineID + ":onDestroy mEngines.size=" + mEngines.size());
            if(mThreadRenderer != null){
                Log.d("MyEffectEngine", "EG_0900:call mThreadRenderer.finish()");
                mThreadRenderer.finish();
            }
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);
            sharedPref.unregisterOnSharedPreferenceChangeListener(this);
            mbAppStart = false;
            mEngines.remove(this);
        }

        @Override
        // surface作成イベント-->ここでGL設定はできない為処理しない。 GLContextはThreadRendererで管理
        public void onSurfaceCreated(SurfaceHolder holder){
            super.onSurfaceCreated(holder);
            Log.d("MyEffectEngine", mEngineID + ":onSurfaceCreated");

            if(mThreadRenderer != null){
                Log.d("MyEffectEngine", "EG_0020:call mThreadRenderer.onSurfaceCreated()" + holder.getSurface());
                mThreadRenderer.onSurfaceCreated(holder);
            }

            // Either the first surface or a new one after onSurfaceDestroyed starts the wait;
            // visibility changes that arrive meanwhile are only recorded.
            if(!mbAppStart){
                ThreadAppStart t = new ThreadAppStart();

                ThreadAppStart.Callback onFinish = new ThreadAppStart.Callback() {
                    @Override
                    public void finished() {
                        Log.d("MyEffectEngine", mEngineID +
                                ":Start App Thread -- Finish to waiting!");
                        mbAppStart = true;
                        // Replays the last recorded visibility, which was not forwarded while
                        // mbAppStart was false; for example, if the wallpaper became visible
                        // during the wait, the renderer is told visible=true only now.
                        onVisibilityChanged(mbVisible); // Restart
                    }
                };
                t.setCallback(onFinish);
                t.start();
            }

        }

        @Override
        // 設定/画面サイズ変更イベント
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height){
            super.onSurfaceChanged(holder, format, width, height);
            Log.d("MyEffectEngine", mEngineID + ":onSurfaceChanged");
            if(mThreadRenderer != null){
                // The surface size reaches the renderer only through this call.
                mThreadRenderer.onSurfaceChanged(holder, width, height);
            }
        }

        @Override
        // surface削除イベント-->ここでGL設定はできない為処理しない。 GLContextはThreadRendererで管理
        public void onSurfaceDestroyed(SurfaceHolder holder){
            super.onSurfaceDestroyed(holder);
            Log.d("MyEffectEngine", mEngineID + ":onSurfaceDestroyed");

            if(mThreadRenderer != null){
                mThreadRenderer.onSurfaceDestroyed(holder);
            }
            // Forces a new ThreadAppStart wait on the next onSurfaceCreated before visibility is
            // forwarded again.
            mbAppStart = false;
        }

        @Override
        // 画面も表示サイズ変更イベント
        public void onDesiredSizeChanged(int desiredWidth, int desiredHeight){
            Log.d("MyEffectEngine", mEngineID + ":onDesiredSizeChanged");
        }

        @Override
        // 画面の表示/非表示イベント
        public void onVisibilityChanged(boolean visible){
            Log.d("MyEffectEngine", mEngineID +
                    ":onVisibilityChanged visible=" + visible +
                    " mbAppStart=" + mbAppStart);
            super.onVisibilityChanged(visible);

            //Visible状态变更
            if(mThreadRenderer != null && mbAppStart){
                // Forwarded only after the start wait; otherwise the value is just stored below
                // and later replayed by the ThreadAppStart callback.
                mThreadRenderer.onVisibilityChanged(visible);
            }

            //状态变更后，更新标记
            mbVisible = visible;
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Reloads every setting whatever key changed, then passes the same SettingInfo object
            // to the renderer; each engine is registered on the default preferences, so each
            // engine reloads on every change.
            mSettingInfo.loadSetting(sharedPreferences);
            if (mThreadRenderer != null) {
                Log.d("MyRenderer", "call ThreadRenderer.onSettingChanged");
                mThreadRenderer.onSettingChanged(mSettingInfo);
            }

        }
    }


}
