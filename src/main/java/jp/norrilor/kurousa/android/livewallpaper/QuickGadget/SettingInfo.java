/*
 * Holds the live wallpaper's display settings as public fields that callers read directly. Field
 * initializers supply the defaults, and the constructor adds the default frame positions through
 * setDefaultPosition. loadSetting refreshes only some fields from SharedPreferences: animation
 * speed and delay, fade-in, battery temperature unit, zoom and the foreground colour offsets. All
 * other fields keep their current values.
 */
package jp.norrilor.kurousa.android.livewallpaper.QuickGadget;

import android.content.SharedPreferences;
import android.util.Log;

public class SettingInfo {

    public long mPrevSwitchTime;
    public static int COLOR_MAX_NUM = 9;
    static public  int FRAME_MAP_DIV = 32;
    static public float FRAME_MAP_MAX = 2.0f;
    static public int FRAME_MAX_NUM  = 6;

    /**
     * Computed once when the class is initialised, giving 2.0f / 32 = 0.0625. The inputs are not
     * final, so changing them later does not update this value.
     */
    static public float FRAME_MAP_UNIT = (FRAME_MAP_MAX / FRAME_MAP_DIV);

    public boolean mbFadeInAnimation = true;

    public int mnBackPattern = 0;
    public boolean mbBackAdjustRGB = false;
    public int mnBackRGB_R = 30;
    public int mnBackRGB_G = 150;
    public int mnBackRGB_B = 210;
    public int mnBackColor = 0;
    public int mnBackBlightness = 0;


    public int mnSpeed = 1; //アニメーション速度
    public int mAnimationDelay = 10;

    public int   mShowFrames[] = new int[FRAME_MAX_NUM];
    public int   mnZoom = 0;


    public int 		mnForeBlightness = 0;
    public boolean 	mbForeExpansion = true;

    public boolean	mbSwitchColor = false;

    public int 		mnSwitchColorSpeed = 20;
    public int 		mnSwitchColorInterval = 60;
    public int   	mSwitchColors[] = new int[COLOR_MAX_NUM];


    public float	mBgDiffRed	= 0.0f;
    public float	mBgDiffGreen = 0.0f;
    public float	mBgDiffBlue = 0.0f;
    public float	mDiffRed = 0.0f;
    public float	mDiffGreen = 0.0f;
    public float	mDiffBlue = 0.0f;

    public int 		mBaseColorTemp = 0;


    public boolean	mbDT12Hour = true;
    public boolean	mbDTShowSec = true;
    public boolean	mbDTShowDate = true;
    public int 		mnDTFormat = 0;


    public boolean	mbBTTempUnit = false;


    /**
     * Stores two ints per frame, so the six frames take twelve entries. mFramePosP holds the
     * portrait set and mFramePosL the landscape set.
     */
    public int 		mFramePosP[] = new int[FRAME_MAX_NUM * 2];
    public int 		mFramePosL[] = new int[FRAME_MAX_NUM * 2];

    public int 		mCurrentSwitchIndex = 0;


    public boolean mbEnableStepSensor = false;

    public SettingInfo() {
        setDefaultPosition();
    }

    public void loadSetting(SharedPreferences sharedPrefs) {

        Log.d("MyRenderer", "onSharedPreferenceChanged");

        // A null preferences object leaves every field unchanged.
        if (sharedPrefs == null) {
            return;
        }

        mbForeExpansion = sharedPrefs.getBoolean("fore_brightness_ex_key", false);

        String strSpeed = sharedPrefs.getString("anim_speed_key", "1");
        // If the stored string is not a number, intVal stays 0, so mnSpeed becomes 0.
        Integer intVal = 0;
        try {
            intVal = Integer.valueOf(strSpeed);
        } catch (NumberFormatException e) {
            Log.d("MyRendererCore", "Integer failed.");
        }

        mnSpeed = intVal;

        int nDelay = sharedPrefs.getInt("anim_speed_key_2", -1);

        //互換性対応
        if ( nDelay < 0 ){
            switch (mnSpeed) {
                case 0:
                    nDelay = 75;
                    break;
                case 1:
                    nDelay = 50;
                    break;
                case 2:
                    nDelay = 25;
                    break;
                default:
                    nDelay = 50;
                    break;
            }
        }

        // Re-derives mnSpeed from the delay so the two stay consistent. A delay of 0, or one above
        // 100, leaves mnSpeed as parsed.
        if ( nDelay > 0 && nDelay < 33){
            mnSpeed = 2;
        } else if  ( nDelay >= 33 && nDelay < 66){
            mnSpeed = 1;
        } else if  ( nDelay >= 66 && nDelay < 101){
            mnSpeed = 0;
        }

        // Integer arithmetic maps a delay of 0..100 onto 500..10. For example, 50 gives 500 −
        // 24500/100 = 255, and 75 gives 500 − 367 = 133.
        mAnimationDelay = 500 - nDelay * 490 / 100;

        mbFadeInAnimation = sharedPrefs.getBoolean("anim_fadein_key", true);
        mbBTTempUnit = sharedPrefs.getBoolean("battery_temp_unit_key", false);

        mnZoom = sharedPrefs.getInt("layout_zoom_key", 0);

        int red		= sharedPrefs.getInt("fore_color_red_key", 255);
        int green	= sharedPrefs.getInt("fore_color_green_key", 255);
        int blue	= sharedPrefs.getInt("fore_color_blue_key", 255);

        // Each channel becomes an offset running from 0 at 255 down to −0.6 at 0. For example, 128
        // gives −(1 − 0.502) × 0.6 ≈ −0.299.
        mDiffRed	= -(1.0f - red	 / 255.0f) * 0.6f;
        mDiffGreen= -(1.0f - green / 255.0f) * 0.6f;
        mDiffBlue = -(1.0f - blue / 255.0f) * 0.6f;

        // Set to 40 on every load; no preference is read for it.
        mnForeBlightness = 40;

    }


    /**
     * Overwrites all twelve entries of both arrays, which restores any positions that were
     * changed.
     */
    public void setDefaultPosition(){

        //ユーザが移動しない場合の初期値 縦横
        mFramePosP[0] = 9;
        mFramePosP[1] = 3;
        mFramePosP[2] = 9;
        mFramePosP[3] = 9;
        mFramePosP[4] = 9;
        mFramePosP[5] = 16;
        mFramePosP[6] = 17;
        mFramePosP[7] = 16;
        mFramePosP[8] = 9;
        mFramePosP[9] = 22;
        mFramePosP[10] = 17;
        mFramePosP[11] = 22;

        //ユーザが移動しない場合の初期値 横縦
        mFramePosL[0]  = 9;
        mFramePosL[1]  = 10;
        mFramePosL[2]  = 9;
        mFramePosL[3]  = 16;
        mFramePosL[4]  = 2;
        mFramePosL[5]  = 10;
        mFramePosL[6]  = 23;
        mFramePosL[7]  = 10;
        mFramePosL[8]  = 2;
        mFramePosL[9]  = 16;
        mFramePosL[10] = 23;
        mFramePosL[11] = 16;
    }


}
