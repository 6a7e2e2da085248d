/*
 * Draws a battery-temperature gauge: a battery model, up to ten rotated gauge segments, and the
 * temperature as digit characters followed by a unit glyph. SetLevel turns a raw reading into
 * whole degrees in the chosen unit, clamps it to the unit's range, and either stores it or starts
 * a one-second animation toward it. updateDisplayParam turns the current value into a segment
 * count and a rebuilt character list. Draw2 runs each frame, advancing any animation and
 * rebuilding before drawing, so updateDisplayParam must have run at least once before the digits
 * appear.
 */
package jp.norrilor.kurousa.android.livewallpaper.QuickGadget;

import java.util.ArrayList;

public class TempFrame extends DrawFrame {

    private int mBatteryLevel;
    private int mBatteryTemp;
    private int mBatteryVoltage;
    private int mBatteryGage;
    private int mBatteryTempMin;
    private int mBatteryTempMax;

    private Object3D mObjBattery;
    private int[] mTxIdxBattery = {1,0,19,19,4,17,24};
    private int[] mTxIdxLevel = {11,4,21,4,11};
    private int[] mTxIdxTemp = {19,4,12,15};
    private int[] mTxIdxVolt = {21,14,11,19};
    private int[] mTxIdxStCharging = {2,7,0,17,6,8,13,6};
    /**
     * Z rotation in degrees for each of the ten gauge segments, about 21 degrees apart from 128
     * down to -62; segment i uses entry i.
     */
    private float[] mBatteryLevelR = {128.0f, 107.0f, 86.0f, 65.0f, 44.0f, 23.0f, 2.0f, -19.0f, -41.0f, -62.0f};

    private ObjectGroup mGrpGage = null;
    private Object3D mObjGage = null;
    private ArrayList<Object3DChar> mLstObjChars = null;
    private int mLevelNum = 0;
    private float mMargineY = 0;

    /**
     * true selects Fahrenheit with a 32–140 range, false Celsius with 0–60.
     */
    private boolean mbBTTempUnit = false;

    /**
     * Created only when fade-in animation is enabled; when null, level changes apply at once.
     */
    private EffectValue mEffectValueLevel = null;

    public void init(DataManager3D dm, float px, float py, float w, float h,
                     float brightness, String Name, SettingInfo settingInfo) {

        super.init(dm, px, py, w, h, brightness, Name, settingInfo, 21);

        mLstObjChars = new ArrayList<Object3DChar>();
        mMargineY = 0;

        mBatteryLevel = 0;
        mBatteryGage = 0;
        mBatteryTempMin = 10;
        mBatteryTempMax = 60;

        if(settingInfo.mbFadeInAnimation)
            mEffectValueLevel = new EffectValue();

        mObjBattery = new Object3D();
        mObjBattery.SetUseVertexBuffer(true);
        dm.GetObject3DClone(22, mObjBattery);
        mObjBattery.SetRotate(0, 0, 0);
        mObjBattery.SetInitMatrix(false);
        mObjBattery.setBlendMode(3);

        mObjGage = new Object3D();
        mObjGage.SetUseVertexBuffer(true);
        dm.GetObject3DClone(14, mObjGage);
        mObjGage.SetRotate(0, 0, 0);
        mObjGage.SetInitMatrix(false);
        mObjGage.setBlendMode(3);

        mGrpGage = new ObjectGroup();
        mGrpGage.addObject(mObjGage);

        onSettingChanged(settingInfo);
    }

    public void setMargineY(float margine) {
        mMargineY = margine;
    }

    public void onSettingChanged(SettingInfo settingInfo, ArrayList<Object3D> lstObjs) {
        super.onSettingChanged(settingInfo);

        float[] diff = { settingInfo.mDiffRed, settingInfo.mDiffGreen, settingInfo.mDiffBlue };
        if(mObjGage != null)
            mObjGage.SetColorDiff(diff);
        if(mObjBattery != null)
            mObjBattery.SetColorDiff(diff);

        mbBTTempUnit = settingInfo.mbBTTempUnit;
        if(mbBTTempUnit) {
            // 華氏
            mBatteryTempMin = 32;
            mBatteryTempMax = 140;
        } else {
            // 摂氏
            mBatteryTempMin = 0;
            mBatteryTempMax = 60;
        }

        updateDisplayParam(lstObjs);
    }

    public void SetLevel(int nBatStatus, int nBatTemp, int nBatVolt, int nBatLevel) {

        // nBatTemp is in tenths of a degree Celsius
        int nBatTempBuf = nBatTemp;
        if(mbBTTempUnit) {
            // Converts tenths of a degree Celsius to tenths Fahrenheit, for example 305 gives
            // 305*1.8+320 = 869.
            nBatTempBuf = (int)((nBatTemp * 1.8f) + 320.0f);
        }
        // Integer division drops the fraction: 869 becomes 86 °F, and 305 in Celsius mode becomes
        // 30.
        nBatTempBuf = nBatTempBuf / 10;

        // Clamping keeps the value inside the unit's range, so the segment count later stays
        // between 0 and 10.
        if(nBatTempBuf > mBatteryTempMax)
            nBatTempBuf = mBatteryTempMax;
        if(nBatTempBuf < mBatteryTempMin)
            nBatTempBuf = mBatteryTempMin;

        if(mEffectValueLevel!= null) {
            // While the effect reports it has ended, the value is stored at once; otherwise a 1000
            // ms effect is started from the current value, but only if init accepts it.
            if(mEffectValueLevel.isEnd()) {
                mBatteryLevel = nBatTempBuf;
            } else {
                if (mEffectValueLevel.init(mBatteryLevel, nBatTempBuf)) {
                    mEffectValueLevel.start(1000L);
                }
            }
        } else
            mBatteryLevel = nBatTempBuf;
    }

    public void updateDisplayParam(ArrayList<Object3D> lstObjs)
    {
        if(!mbShow)
            return;

        int nNum1;
        Object3D objBuf;

        mObjBattery.SetPos(0.121999994f, -0.1f - mTh * 1.6f, posZ);
        mObjBattery.SetScale(0.0261f, 0.033f);
        mObjBattery.SetAlpha(alpha);

        float fMul = mTs * 1.15f;
        // Lit segments are 10 times the value's fraction of the range, truncated, for example 30
        // °C gives 10*30/60 = 5 and 86 °F gives 10*54/108 = 5.
        mLevelNum = (int)(10.0f * ((float)(mBatteryLevel - mBatteryTempMin) / (float)(mBatteryTempMax - mBatteryTempMin)));
        if(mLevelNum < 0)
            mLevelNum = 0;
        if(mLevelNum > 10)
            mLevelNum = 10;

        // 生成・設定
        mLstObjChars.clear();
        float fPosX = 0;
        float fPosY = -0.1f - mMargineY;
        // A value of -1 shows no digits; only the battery body and gauge are drawn.
        if(mBatteryLevel != -1) {
            // A hundreds digit is only reachable in Fahrenheit (up to 140) and shifts the later
            // characters right by half a character width.
            if(mBatteryLevel >= 100) {
                nNum1 = safeOneNum(mBatteryLevel / 100);
                objBuf = lstObjs.get(nNum1);
                Object3DChar objChar = new Object3DChar(objBuf);
                objChar.setScale(mTw * fMul, mTh * fMul);
                objChar.setPos(0.113f - mTw * 1.5f, fPosY, posZ);
                objChar.setAlpha(alpha);
                mLstObjChars.add(objChar);
                fPosX += mTw * 0.5f;
            }
            if(mBatteryLevel >= 10) {
                nNum1 = safeOneNum((mBatteryLevel % 100) / 10);
                // With tens, for example 86, fPosX becomes 0.25*mTw, so the tens digit lands at
                // 0.113-0.95*mTw and the units digit at 0.113+0.25*mTw.
                fPosX += mTw * 0.25f;

                objBuf = lstObjs.get(nNum1);
                Object3DChar objChar = new Object3DChar(objBuf);
                objChar.setScale(mTw * fMul, mTh * fMul);
                objChar.setPos(0.113f - mTw * 1.2f + fPosX, fPosY, posZ);
                objChar.setAlpha(alpha);
                mLstObjChars.add(objChar);
            }
            else
                fPosX -= mTw * 0.35f;

            nNum1 = safeOneNum(mBatteryLevel % 10);
            objBuf = lstObjs.get(nNum1);
            Object3DChar objChar = new Object3DChar(objBuf);
            objChar.setScale(mTw * fMul, mTh * fMul);
            objChar.setPos(0.113f + fPosX, fPosY, posZ);
            objChar.setAlpha(alpha);
            mLstObjChars.add(objChar);

            // The unit glyph comes from list entry 12 in Fahrenheit mode and 11 otherwise, placed
            // 1.2 character widths after the units digit.
            nNum1 = mbBTTempUnit ? 12 : 11;
            objBuf = lstObjs.get(nNum1);
            objChar = new Object3DChar(objBuf);
            objChar.setScale(mTw * fMul, mTh * fMul);
            objChar.setPos(mTw * 1.2f + 0.113f + fPosX, fPosY, posZ);
            objChar.setAlpha(alpha);
            mLstObjChars.add(objChar);
        }
    }

    public boolean Draw2(GLScene glScene, ArrayList<Object3D> lstObjs, long currentTime)
    {
        super.Draw(glScene, lstObjs, currentTime);
        if(!mbShow)
            return false;

        // While the effect runs, each frame takes its current value and rebuilds the digits and
        // segment count.
        if(mEffectValueLevel != null) {
            if(!mEffectValueLevel.isEnd()) {
                mEffectValueLevel.draw();
                mBatteryLevel = (int) mEffectValueLevel.getValue();
                updateDisplayParam(lstObjs);
            }
        }


        mObjBattery.SetAlpha(alpha);
        glScene.drawObject(mObjBattery);

        // One gauge object is reused: each pass rotates the group by the segment's table angle and
        // draws it before the next pass changes it.
        for(int i=0;i<mLevelNum;i++)
        {
            if(i<10) {
                mObjGage.SetPos(0,0,0);
                mGrpGage.SetPos(0.115f, -0.111f, posZ);
                mGrpGage.SetRotate(0, 0, mBatteryLevelR[i]);
                mObjGage.SetScale(0.017f, 0.1f);
                mObjGage.SetAlpha(alpha);
                glScene.drawObject(mObjGage);
            }
        }

        // Alpha is applied again here, so characters built earlier pick up the current alpha
        // value.
        for(Object3DChar objChar : mLstObjChars)
            objChar.setAlpha(alpha);
        glScene.drawObjectChar(mLstObjChars);

        // Returns false while the level animation is still running and true once it has finished
        // or when there is none; it also returns false when the frame is hidden.
        if(mEffectValueLevel != null)
            return mEffectValueLevel.isEnd();
        return true;
    }
}
