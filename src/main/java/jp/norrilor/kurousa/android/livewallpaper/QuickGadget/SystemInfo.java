/*
 * Holds global mutable state as public static fields, shared by the wallpaper's components without
 * any locking. Battery readings, connectivity flags, sensor handles and values, clock fields, RAM
 * and storage figures, and sensor descriptions all live here. Readers see whatever was last
 * written. Storage fields are written from the background thread that StorageHandler.startUpdate
 * starts.
 */
package jp.norrilor.kurousa.android.livewallpaper.QuickGadget;

import android.hardware.Sensor;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.opengl.EGL14;
import android.opengl.EGLDisplay;

public class SystemInfo {

  /**
   * EGL_NO_DISPLAY marks that no display has been stored yet.
   */
  public static EGLDisplay mEglDisplay = EGL14.EGL_NO_DISPLAY;

  // バッテリー関連
  public static int scale, health, status, plugged, level, voltage, temperature;
  public static boolean bStableMode = false;

  // SystemStatus
  public static boolean enableWIFI = false;
  public static boolean enableCELLULAR = false;
  public static boolean enableBlueTooth = false;
  public static boolean enableAirplane = false;
  public static boolean enableGPS = false;

  /**
   * Each *_enable field holds a Sensor reference, or null when none is set.
   */
  public static Sensor light_enable = null;
  public static float light = 0.0f;

  public static Sensor step_enable = null;
  /**
   * -1 marks that no earlier step count or date has been recorded.
   */
  public static int previous_steps = -1;
  public static int previous_step_date = -1;
  public static int steps_today = 0;

  public static Sensor pressure_enable = null;
  public static float pressure = 0.0f;
  public static float ax = 0.0f;
  public static float ay = 0.0f;
  public static float az = 0.0f;

  // 傾きのセンサー関連
  public static boolean bPortrait = true;		// 横向きか縦向きか
  public static Sensor tilt_enable = null;		// 加速度センサーのセンサー登録
  public static Sensor magnetic_enable = null;	// 磁気センサーのセンサー登録
  /**
   * Null until a reading is stored.
   */
  public static float[] tilt_value = null;
  public static float[] mag_value = null;
  public static int magnetic_degree = 0;
  public static boolean bQuickDraw = false;

  // 通信関連
  public static ConnectivityManager mConnectman = null;
  public static WifiManager mWifiMan = null;


  public static int steps = 0;
  public static boolean bSecChanged = false;

  public static int mFirstStr=0;
  public static boolean bCursorBlink = false;

  public static int hour = 0;
  public static int minute = 0;
  public static int second = 0;
  public static long time = 0;

  public static int mCPUNum = 0;

  /**
   * Totals start at 1 and used at 0, so a used/total ratio taken before the first storage update
   * is 0 rather than a division by zero.
   */
  public static long mStorageTotal = 1;
  public static long mStorageUsed = 0;
  public static long mStorageTotalEx = 1;
  public static long mStorageUsedEx = 0;

  public static long mRAMTotal = 1;
  public static long mRAMFree = 0;
  public static long mRAMCached = 0;
  public static long mRAMBuffers = 0;
  /**
   * Status code from StorageHandler.updateStorageSpace, where 0 means success.
   */
  public static int mnUpdateStorageResult = 0;

  // センサー用
  public static int mnSensorNum = 0;
  public static String[] mszSensorName = null;
  public static String[] mszSensorVendor = null;
  public static String[] mszSensorVersion = null;
  public static String[] mszSensorPower = null;

  public static float[] mRotationMatrix = null;

  public static boolean bFirstEffect = true;
}
