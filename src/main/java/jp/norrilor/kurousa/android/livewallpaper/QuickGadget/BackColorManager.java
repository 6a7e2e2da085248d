/*
 * Animates the wallpaper's background colour, three channels in the range 0–1, toward a target
 * that is either one fixed colour or a rotation through the palette entries enabled in the
 * settings. onSettingChanged reads SettingInfo, picks a palette id and calls changeBackgroundColor
 * to set the target and the per-frame step. draw then runs once per frame, moves the colour with
 * updateColor and returns whether the frame needs a redraw. In switch mode draw writes
 * mCurrentSwitchIndex and mPrevSwitchTime back into SettingInfo, so that object holds the
 * rotation's progress. init must run before onSettingChanged because it allocates mSwitchColors.
 */
package jp.norrilor.kurousa.android.livewallpaper.QuickGadget;

public class BackColorManager {
	private boolean mbSwitchColor = false;
	/**
	 * Raised by each settings change and lowered by draw only once a colour change has completed.
	 */
	private boolean mbSettingChanged = true;
	/**
	 * True once every channel has reached its target; in switch mode it makes draw wait for the
	 * switch interval.
	 */
	private boolean mbColorChangeFinished = false;
	
	//現在の状態(0-1の範囲)
	public float mR = 0;
	public float mG = 0;
	public float mB = 0;
	
	//変更先の状態(0-1の範囲)
	public float mTR = 0;
	public float mTG = 0;
	public float mTB = 0;
	
	//毎フレームの変化量
	public float mDR = 0;
	public float mDG = 0;
	public float mDB = 0;

	/**
	 * Count of valid leading entries in mSwitchColors, which holds the palette ids of the enabled
	 * switch colours.
	 */
	private int mSwitchColorNum = 0;
	private int mCurrentColorId;
	private int[] mSwitchColors;
	private long mSwitchIntervalTime;
	private int mnBackBlightness;
	
	/**
	 * Sets the step divisor 100 - speed * 2, so 20 gives 60 frames for a full change and 40 gives
	 * 20 frames.
	 */
	private int mSwitchSpeed;
	
	public void init() {
		mbSettingChanged = true;
		mbColorChangeFinished = false;
		mbSwitchColor = false;
		mR = 0;
		mG = 0;
		mB = 0;
		mTR = 0;
		mTG = 0;
		mTB = 0;
		mDR = 0;
		mDG = 0;
		mDB = 0;
		mSwitchColorNum = 0;
		// Sized to COLOR_MAX_NUM, so pSettingInfo.mSwitchColors must be no longer than that or the
		// loop in onSettingChanged runs past the end.
		mSwitchColors = new int[SettingInfo.COLOR_MAX_NUM];
		mSwitchIntervalTime = 0;
		mnBackBlightness = 10;
		mSwitchSpeed = 20;
	}
	
	public void onSettingChanged(SettingInfo pSettingInfo) {
		mbSettingChanged = true;
		
		mnBackBlightness = pSettingInfo.mnBackBlightness; 
		if(pSettingInfo.mbSwitchColor) {
			//色切替の場合は、色変化速度を標準から変更して切替時間で更新
			//色変化は常時ON
			mSwitchColorNum = 0;
			int i = 0;
			// Keeps the index of each enabled flag as a palette id, e.g. flags {0,3,0,1} give
			// mSwitchColors {1,3} and a count of 2.
			for(int iSwich: pSettingInfo.mSwitchColors) {
				if(iSwich > 0) {
					mSwitchColors[mSwitchColorNum] = i;
					mSwitchColorNum += 1;
				}
				i += 1;
			}
			if(mSwitchColorNum == 0) {
				//未選択の場合は背景色の設定を使用
				mCurrentColorId = pSettingInfo.mnBackColor;
			} else {
				// A saved index left over from a longer list is reset to the first enabled colour.
				if(pSettingInfo.mCurrentSwitchIndex >= mSwitchColorNum) {
					//色数が変わった場合は現在のをチェック
					pSettingInfo.mCurrentSwitchIndex = 0;
					mCurrentColorId = mSwitchColors[pSettingInfo.mCurrentSwitchIndex];
				}
				mCurrentColorId = mSwitchColors[pSettingInfo.mCurrentSwitchIndex];
			}
			
			mSwitchIntervalTime = getIntervalTime(pSettingInfo.mnSwitchColorInterval);
			mSwitchSpeed = pSettingInfo.mnSwitchColorSpeed;
			mbColorChangeFinished = false;
		} else {
			//単色の場合
			mSwitchSpeed = 40;
			mCurrentColorId = pSettingInfo.mnBackColor; 
		}
		mbSwitchColor = pSettingInfo.mbSwitchColor;
		changeBackgroundColor(pSettingInfo, mCurrentColorId, pSettingInfo.mnBackBlightness);

		//フェードインなし（色変化完了）の場合はすぐに変更後の色に更新
		if(!pSettingInfo.mbFadeInAnimation) {
			mR = mTR;
			mG = mTG;
			mB = mTB;
		}
	}
	public boolean draw(SettingInfo pSettingInfo, long CurrentTime) {
		if(mbSwitchColor) {
			if(mbColorChangeFinished) {
				// Once the last fade has ended, no colour work is done until the interval since
				// mPrevSwitchTime has passed.
				if((CurrentTime - pSettingInfo.mPrevSwitchTime) < mSwitchIntervalTime) {
					//色変化切替間隔に達するまで更新しない
					return false;
				}
			}
		} else {
			//色変化なし(単色)の設定の場合
			if(!mbSettingChanged) {
				//前フレーム以前から色は変わっておらず、設定変更もされていない場合は処理無し
				return false;
			}
		}
	
		boolean bColorChangeFinished = updateColor();
		if(bColorChangeFinished) {
			mbColorChangeFinished = true;
			if(mbSwitchColor) {
				// The comparison is strict, so a frame exactly at the interval waits one more
				// frame; with no enabled colours the rotation never moves on.
				if((mSwitchColorNum > 0) && ((CurrentTime - pSettingInfo.mPrevSwitchTime) > mSwitchIntervalTime)) {
					//色間隔を過ぎた場合は次の色へ変更開始
					pSettingInfo.mCurrentSwitchIndex += 1;
					if(pSettingInfo.mCurrentSwitchIndex >= mSwitchColorNum) {
						pSettingInfo.mCurrentSwitchIndex = 0;
					}
					mCurrentColorId = mSwitchColors[pSettingInfo.mCurrentSwitchIndex];
					changeBackgroundColor(pSettingInfo, mCurrentColorId, mnBackBlightness);
					
					//次の切替タイミングをセット
					pSettingInfo.mPrevSwitchTime = CurrentTime;
					mbColorChangeFinished = false;
				}
			}
			// The frame that completes a settings-triggered change still returns true once and
			// clears the flag; later finished frames return false.
			if(mbSettingChanged) {
				//色変化完了時に設定変更されていた場合、更新を継続
			} else {
				//全変更終わった場合は更新の必要なし
				return false;
			}
			mbSettingChanged = false;
		} else {
			//色変化完了未了の間は常に更新
		}
		
		return true;
	}

	/**
	 * A channel that is not yet within 1e-4 of its target takes one step; if it has gone past the
	 * target in the step's direction, the step is first reversed and cut to a tenth, e.g. 0.01
	 * becomes -0.001. The result is true only when all three channels were already near their
	 * targets before this call.
	 */
	private boolean updateColor() {
		boolean bAllColorChangeFinished = true;
		if(!nearValue(mR, mTR)) {
			bAllColorChangeFinished = false;
			//オーバーシュートの処理=行き過ぎたら速度を逆転
			if((mDR > 0 && mR > mTR) || (mDR < 0 && mR < mTR)) {
				mDR = mDR / -10.0f;
			}
			mR = mR + mDR;
		}
		if(!nearValue(mG, mTG)) {
			bAllColorChangeFinished = false;
			//オーバーシュートの処理=行き過ぎたら速度を逆転
			if((mDG > 0 && mG > mTG) || (mDG < 0 && mG < mTG)) {
				mDG = mDG / -10.0f;
			}
			mG= mG + mDG;
		}
		if(!nearValue(mB, mTB)) {
			bAllColorChangeFinished = false;
			//オーバーシュートの処理=行き過ぎたら速度を逆転
			if((mDB > 0 && mB > mTB) || (mDB < 0 && mB < mTB)) {
				mDB = mDB / -10.0f;
			}
			mB= mB + mDB;
		}
		
		return bAllColorChangeFinished;
	}
	
	/**
	 * Custom RGB, given as 0–255 values, applies only in single-colour mode. The step is the gap
	 * divided by fDiv, e.g. a gap of 0.6 at speed 20 gives 0.6 / 60 = 0.01 per frame.
	 */
	private void changeBackgroundColor(SettingInfo pSettingInfo, int nBackColor, int nBackBLightness) {
		if(!pSettingInfo.mbSwitchColor && pSettingInfo.mbBackAdjustRGB) {
			mTR = pSettingInfo.mnBackRGB_R / 255f;
			mTG = pSettingInfo.mnBackRGB_G / 255f;
			mTB = pSettingInfo.mnBackRGB_B / 255f;
		} else {
			float[] fixedBackColor = getFixedColorFromSetting(nBackColor, nBackBLightness);
			mTR = fixedBackColor[0];
			mTG = fixedBackColor[1];
			mTB = fixedBackColor[2];
		}
		
		//カラー変化の速さを計算
		float fDiv = 100.0f - mSwitchSpeed * 2.0f;
		mDR = (mTR - mR) / fDiv;
		mDG = (mTG - mG) / fDiv;
		mDB = (mTB - mB) / fDiv;
	}
	
	/**
	 * カラー情報からfloat型で現在の背景色を返す
	 * @param nBackColor
	 * @param blightness
	 * @return RGB 3つの値で色を返す。0-1の範囲で値が変化する。
	 */
	public static float[] getFixedColorFromSetting(int nBackColor, int blightness) {
		//背景用の色
		float fR = 0; float fG= 0; float fB= 0;
		// Ids 1–8 pick fixed base colours; 0 and any other id fall to the default.
		switch(nBackColor) {
		case 1:
			fR = 0.1f;
			fG = 0.1f;
			fB = 0.7f;
			break;
		case 2:
			fR = 0.1f;
			fG = 0.6f;
			fB = 0.1f;
			break;
		case 3:
			fR = 0.45f;
			fG = 0.2f;
			fB = 0.1f;
			break;
		case 4:
			fR = 0.6f;
			fG = 0.1f;
			fB = 0.1f;
			break;
		case 5:
			fR = 0.4f;
			fG = 0.15f;
			fB = 0.45f;
			break;
		case 6:
			fR = 0.4f;
			fG = 0.3f;
			fB = 0.3f;
			break;
		case 7:
			fR = 0.25f;
			fG = 0.25f;
			fB = 0.25f;
			break;
		case 8:
			fR = 0f;
			fG = 0f;
			fB = 0f;
			break;
		default:
			fR = 0.1f;
			fG = 0.48f;
			fB = 0.7f;
			break;
		}
		
		// Brightness is a percentage added to every channel and then clamped, e.g. id 1 with 10
		// gives 0.2, 0.2, 0.8.
		float fCorrect = blightness / 100f;
		float floatR = validateRGB(fR + fCorrect);
		float floatG = validateRGB(fG + fCorrect);
		float floatB = validateRGB(fB + fCorrect);
		return new float[]{floatR, floatG, floatB};
	}
	
	private void changeForegroundColor() {
		
	}
	
	
	/**
	 * Setting values 1–8 give minutes, e.g. 3 gives 30 × 60 × 1000 = 1,800,000 ms; 0 and unknown
	 * values give 3000 ms.
	 */
	private long getIntervalTime(int nInterval) {
		long lngInterval = 0;
		switch(nInterval) {
		case 1:
			lngInterval = 1;
			break;
		case 2:
			lngInterval = 10;
			break;
		case 3:
			lngInterval = 30;
			break;
		case 4:
			lngInterval = 60;
			break;
		case 5:
			lngInterval = 180;
			break;
		case 6:
			lngInterval = 360;
			break;
		case 7:
			lngInterval = 720;
			break;
		case 8:
			lngInterval = 1440;
			break;
		case 0:
			//no break from here!
		default:
			lngInterval = 0;
			break;
		}
		
		if(lngInterval == 0) {
			return 3000;  //最小3秒
		} else {
			return 1000 * lngInterval * 60;  //分単位なので合わせる
		}
	}

	private boolean nearValue(float fVal1, float fVal2) {
		float fDif = fVal1 - fVal2;
		if(fDif < 0) {
			fDif = fDif * -1;
		}
		// The difference is taken as an absolute value first, so the test is symmetric.
		boolean bNear = (fDif < 1e-4f);   //2つの値の差が0.0001未満のものをNearと判定
		return bNear;
	}

	/**
	 * RGBカラー用のバリデート処理
	 * 0-1の範囲を超えないようにする
	 * @param fValue
	 * @return
	 */
	public static float validateRGB(float fValue) {
		// NaN fails both comparisons and is returned unchanged.
		float fReturnValue = fValue;
		if(fValue < 0) {
			fReturnValue = 0;
		}
		if(fValue > 1) {
			fReturnValue = 1;
		}
		return fReturnValue;
	}
	
}
