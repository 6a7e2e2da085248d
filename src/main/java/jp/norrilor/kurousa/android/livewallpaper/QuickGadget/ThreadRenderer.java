/*
 * Runs the wallpaper's OpenGL drawing on its own thread, driven by flags that the public on*
 * methods and finish() queue from other threads. Each of them follows with interrupt() so the
 * render loop's sleep ends early. Each pass of run() sleeps, takes at most one flag and acts on
 * it; then, if a renderer core exists and an EGL window surface is bound, it draws a frame and
 * swaps, and the core's return value sets the next sleep. initializeEGL() and terminateEGL() own
 * this thread's EGL surface and context on the shared display held in SystemInfo. A new instance
 * first waits for the thread it replaces to end.
 */
package jp.norrilor.kurousa.android.livewallpaper.QuickGadget;

import android.content.Context;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLSurface;
import android.opengl.GLES31;
import android.util.Log;
import android.view.SurfaceHolder;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Semaphore;

public class ThreadRenderer extends Thread{
	private Semaphore mSemaphore = null;
	/**
	 * Renderer thread this one replaces; run() joins it before touching EGL, then drops the
	 * reference.
	 */
	private Thread mPrevThread = null;

	private Context mContext = null;
	private MyRendererCore2 mRendererCore = null;

	private EGLSurface mEglSurface = EGL14.EGL_NO_SURFACE;
	private EGLContext mEglContext = EGL14.EGL_NO_CONTEXT;
	private SurfaceHolder mHolder = null;
	/**
	 * Written by caller threads and drained by run(), so it is a concurrent queue; flags are
	 * handled first in, first out.
	 */
	private ConcurrentLinkedQueue<Integer> mFlagQueue = new ConcurrentLinkedQueue<>();

	private final int INTERRUPT_FLAG_RUNNING = 0;
	private final int INTERRUPT_FLAG_SURFACE_CREATED = 1;
	private final int INTERRUPT_FLAG_SURFACE_CHANGED = 2;
	private final int INTERRUPT_FLAG_SURFACE_DESTROYED = 3;
	private final int INTERRUPT_FLAG_SETTING_CHANGED = 4;
	private final int INTERRUPT_FLAG_VISIBLE_CHANGED = 10;
	private final int INTERRUPT_FLAG_SURFACE_CREATED_RETRY = 11;
	private final int INTERRUPT_FLAG_FINISH = 99;

	private boolean mVisible = false;
	private int mWidth;
	private int mHeight;

	private SettingInfo mSettings;
	/**
	 * Counts retry passes after a failed surface setup; reset to 0 whenever a new retry chain
	 * starts and capped at 5 in run().
	 */
	private int mnRetryCnt;

	ThreadRenderer(Context context, SurfaceHolder holder, int width, int height, SettingInfo settings, Thread prev){
		mContext = context;
		mHolder = holder;
		mWidth = width;
		mHeight = height;
		mSettings = settings;
		mPrevThread = prev;
		mnRetryCnt = 0;
	}

	/**
	 * Returns only after handling a FINISH flag; until then it loops forever, sleeping between
	 * passes.
	 */
	public void run(){
		//前スレッドの終了待ち
		Log.d("ThreadRenderer", "Enter run()　mPrevThread＝" + mPrevThread);
		if(mPrevThread != null){
			Log.d("ThreadRenderer", "start wait run() by semaphore");
			// Waits for the previous renderer thread to return so that two threads never drive
			// EGL at once. A posted flag interrupts the join, so it waits again; the flag stays queued.
			while(mPrevThread.isAlive()){
				try {
					mPrevThread.join();
					Log.d("MyRenderer", "スレッドの終了を待ちました");
				} catch (InterruptedException e) {
					Log.d("MyRenderer", "スレッドの終了待機中に中断されました");
				}
			}
			mPrevThread = null;
		}
		Log.d("ThreadRenderer", "##############   Start render thread.   ##################");
		int nFlag;
		// After the first pass, the delay is 100 ms while retrying, the core's onDrawFrame()
		// result while drawing, or 5000 ms when no core exists.
		int nWaitTime = 1000;	//初回は1000ms待つ
		while(true){
			//Flagを受け取って処理
			try {
				// An interrupt() from a queued order ends this sleep early; if the interrupt came
				// while the thread was busy, the pending interrupt status makes the next sleep
				// throw at once. Several orders between sleeps share one interrupt, and only one
				// flag is polled per pass, so a backlog drains one flag per sleep.
				sleep(nWaitTime);
			} catch (Exception e) {
				Log.d("ThreadRenderer", "Sleep Exception.");
			}
			Integer e = mFlagQueue.poll();
			if(e == null){
				Log.d("ThreadRenderer", "flag not changed.");
			}else{
				Log.d("ThreadRenderer", "flag polled value = " + e.intValue());
				if(e.intValue() == INTERRUPT_FLAG_FINISH){
					//スレッド終了
					Log.d("ThreadRenderer", "Finish render thread.");
					// Core resources are released before the EGL context they were created in is
					// torn down.
					if(mRendererCore != null) mRendererCore.release();
					terminateEGL();
					return;
				}else{
					nFlag = e;
					if(nFlag == INTERRUPT_FLAG_SURFACE_CREATED){
						Log.d("ThreadRenderer", "INTERRUPT_FLAG_SURFACE_CREATED");
						// On success the wait time is left unchanged and the pass skips drawing
						// via continue.
						if(!initializeEGL(mHolder)){
							//サーフェスが取れていないのでリトライする
							Log.d("ThreadRenderer", "Failed to initializeEGL. set Retry mHolder = " + mHolder);
							mFlagQueue.add(INTERRUPT_FLAG_SURFACE_CREATED_RETRY);
							mnRetryCnt = 0;
							nWaitTime = 100;
						}
						continue;
					}else if(nFlag == INTERRUPT_FLAG_SURFACE_CHANGED){
						Log.d("ThreadRenderer", "INTERRUPT_FLAG_SURFACE_CHANGED");
						if(mRendererCore != null) mRendererCore.onSurfaceChanged(mWidth, mHeight);
						continue;
					}else if(nFlag == INTERRUPT_FLAG_SURFACE_DESTROYED){
						Log.d("ThreadRenderer", "INTERRUPT_FLAG_SURFACE_DESTROYED");
						// No continue here: the pass falls through to the drawing block, which
						// only logs because the surface is now gone.
						terminateEGL();
					}else if(nFlag == INTERRUPT_FLAG_SETTING_CHANGED){
						Log.d("ThreadRenderer", "INTERRUPT_FLAG_SETTING_CHANGED");
						if(mRendererCore != null) mRendererCore.onSettingChanged(mSettings);
						continue;
					}else if(nFlag == INTERRUPT_FLAG_VISIBLE_CHANGED){
						Log.d("ThreadRenderer", "INTERRUPT_FLAG_VISIBLE_CHANGED mVisible=" + mVisible);
						// Reads the latest mVisible, not the value at queue time, so two queued
						// visibility flags both act on the current state.
						if(mVisible == false){
							//画面表示解除時
							if(mSettings.mbFadeInAnimation == true){
								//画面を暗転する
								GLES31.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
								GLES31.glClear(GLES31.GL_COLOR_BUFFER_BIT);
								EGL14.eglSwapBuffers(SystemInfo.mEglDisplay, mEglSurface);
							}
							//バッファリソースを解放する
							if(mRendererCore != null){
								mRendererCore.release();
								mRendererCore = null;
							}
						}else{
							//画面表示時
							//先にSURFACE_CREATEDが実行されているかチェックする
							if(mEglSurface == EGL14.EGL_NO_SURFACE || mHolder == null){
								//まだ実行されてないのでリトライを実行する
								mFlagQueue.add(INTERRUPT_FLAG_SURFACE_CREATED_RETRY);
								mnRetryCnt = 0;
								//Surfaceが作成できたら再度表示処理を実行する
								mFlagQueue.add(INTERRUPT_FLAG_VISIBLE_CHANGED);
								nWaitTime = 100;
								continue;
							}else{
								if(mRendererCore == null){
									//MyRendererCore2を起動する
									mRendererCore = new MyRendererCore2();
									// On init failure the core stays null, so later passes sleep
									// 5000 ms until another visibility change.
									if(!mRendererCore.init(mContext, mSettings, false)){
										Log.d("ThreadRenderer", "Fail to initialize.");
										mRendererCore = null;
									}else{
										// A new core gets the current size and settings at once,
										// because earlier SURFACE_CHANGED or SETTING_CHANGED flags
										// did nothing while the core was null.
										mRendererCore.onSurfaceChanged(mWidth, mHeight);
										mRendererCore.onSettingChanged(mSettings);
									}
								}
							}
						}
					}else if(nFlag == INTERRUPT_FLAG_SURFACE_CREATED_RETRY){
						Log.d("ThreadRenderer", "INTERRUPT_FLAG_SURFACE_CREATED_RETRY");
						if(!initializeEGL(mHolder)){
							//サーフェスが取れていないので上限回数までリトライする
							if(mnRetryCnt < 5){
								Log.d("ThreadRenderer", "Failed to initializeEGL. set Retry Count = " + mnRetryCnt);
								mFlagQueue.add(INTERRUPT_FLAG_SURFACE_CREATED_RETRY);
								mnRetryCnt++;
								nWaitTime = 100;
							}
						}
						continue;
					}
				}
			}

			// Reached after a pass with no flag, or after SURFACE_DESTROYED or VISIBLE_CHANGED.
			if(mRendererCore != null){
				// The value onDrawFrame() returns becomes the next sleep in milliseconds, so the
				// core paces its own frame rate.
				if(mEglSurface != EGL14.EGL_NO_SURFACE){
					//描画処理
					nWaitTime = mRendererCore.onDrawFrame();
					//バッファを切り替える
					EGL14.eglSwapBuffers(SystemInfo.mEglDisplay, mEglSurface);
					Log.d("ThreadRenderer", "ThreadRenderer Drawing Loop.");
				}else{
					Log.d("ThreadRenderer", "ThreadRenderer EGLSurface is NO_SURFACE.");
				}
			}else{
				//何もせず休む
				Log.d("ThreadRenderer", "ThreadRenderer Sleeping Loop.");
				nWaitTime = 5000;
			}
		}
	}

	/**
	 * FINISH joins the queue behind any flags already waiting, so those are handled first.
	 */
	public void finish(){
		mFlagQueue.add(INTERRUPT_FLAG_FINISH);
		interrupt();
	}

/************************************************************************************************************************
 * Renderer に対するオーダー
 ***********************************************************************************************************************/
	public void onSurfaceCreated(SurfaceHolder hd) {
		// The holder is stored before the flag is queued, so run() sees it when it handles
		// SURFACE_CREATED.
		mHolder = hd;
		mFlagQueue.add(INTERRUPT_FLAG_SURFACE_CREATED);
		interrupt();
	}
	public void onSurfaceChanged(SurfaceHolder hd, int width, int height) {
		// Size is stored here and read by run() when it handles the flag; if several changes queue
		// up, each uses the latest size.
		mWidth = width;
		mHeight = height;
		mFlagQueue.add(INTERRUPT_FLAG_SURFACE_CHANGED);
		interrupt();
	}
	public void onSurfaceDestroyed(SurfaceHolder hd) {
		mFlagQueue.add(INTERRUPT_FLAG_SURFACE_DESTROYED);
		interrupt();
	}
	public void onSettingChanged(SettingInfo settings) {
		Log.d("ThreadRenderer", "onSettingChanged");
		mSettings = settings;
		mFlagQueue.add(INTERRUPT_FLAG_SETTING_CHANGED);
		interrupt();
	}
	public void onVisibilityChanged(boolean visible){
		Log.d("ThreadRenderer", "onVisibilityChanged");
		mVisible = visible;
		mFlagQueue.add(INTERRUPT_FLAG_VISIBLE_CHANGED);
		interrupt();
	}
	/********************************************************************************
	 * EGL関連
	 *******************************************************************************/
	private boolean initializeEGL(SurfaceHolder hd){
		Log.d("ThreadRenderer", "initializeEGL");
		EGLConfig config;
		EGLConfig[] configs = new EGLConfig[1];
		// Asks for a window-capable config with 5-6-5 RGB and a 16-bit depth buffer; only the
		// first match is used.
		int[] attrs = { EGL14.EGL_SURFACE_TYPE, EGL14.EGL_WINDOW_BIT, EGL14.EGL_RED_SIZE, 5, EGL14.EGL_GREEN_SIZE, 6, EGL14.EGL_BLUE_SIZE, 5, EGL14.EGL_DEPTH_SIZE, 16, EGL14.EGL_NONE };
		int[] numConfigs = new int[1];
		int[] atlist = { EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,// Create GLES2.0 context
				EGL14.EGL_NONE };
		if (SystemInfo.mEglDisplay == EGL14.EGL_NO_DISPLAY) {
			return false;
		}
		// Terminating current context
		EGL14.eglMakeCurrent(SystemInfo.mEglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);

		// Release surface and context if exists
		if (mEglSurface != EGL14.EGL_NO_SURFACE) {
			EGL14.eglDestroySurface(SystemInfo.mEglDisplay, mEglSurface);
			mEglSurface = EGL14.EGL_NO_SURFACE;
		}
		if (mEglContext != EGL14.EGL_NO_CONTEXT) {
			EGL14.eglDestroyContext(SystemInfo.mEglDisplay, mEglContext);
			mEglContext = EGL14.EGL_NO_CONTEXT;
		}

		// This check comes after the old objects are destroyed, so a null holder still leaves this
		// thread with no surface or context.
		if (hd == null || hd.getSurface() == null) {
			return false;
		}
		// Getting suitable configuration
		if (!EGL14.eglChooseConfig(SystemInfo.mEglDisplay, attrs, 0, configs, 0, configs.length, numConfigs, 0)
				|| (numConfigs[0] == 0)) {
			Log.d("ThreadRenderer", "Failed to choose a EGL configuration.");
			return false;
		}
		config = configs[0];

		// Creating surface
		mEglSurface = EGL14.eglCreateWindowSurface(SystemInfo.mEglDisplay, config, hd.getSurface(), null, 0);
		if (mEglSurface == EGL14.EGL_NO_SURFACE) {
			Log.d("ThreadRenderer", "Failed to create a EGL window surface.");
			return false;
		}

		// Creating context
		mEglContext = EGL14.eglCreateContext(SystemInfo.mEglDisplay, config,
				EGL14.EGL_NO_CONTEXT, atlist, 0);
		if (mEglContext == EGL14.EGL_NO_CONTEXT) {
			Log.d("ThreadRenderer", "Failed to create a EGL context.");
			return false;
		}
		// Binding context
		return EGL14.eglMakeCurrent(SystemInfo.mEglDisplay, mEglSurface, mEglSurface, mEglContext);
	}

	/**
	 * Unbinds and destroys this thread's surface and context and resets both fields, leaving the
	 * shared display alone; when neither exists it only unbinds.
	 */
	private void terminateEGL(){
		Log.d("ThreadRenderer", "terminateEGL");
		EGL14.eglMakeCurrent(SystemInfo.mEglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);

		if (mEglSurface != EGL14.EGL_NO_SURFACE) {
			EGL14.eglDestroySurface(SystemInfo.mEglDisplay, mEglSurface);
			mEglSurface = EGL14.EGL_NO_SURFACE;
		}
		if (mEglContext != EGL14.EGL_NO_CONTEXT) {
			EGL14.eglDestroyContext(SystemInfo.mEglDisplay, mEglContext);
			mEglContext = EGL14.EGL_NO_CONTEXT;
		}
	}
}
