/*
 * Steps an opacity value through a percent table, one entry per draw call, with calls at least 60
 * ms apart once the start time has passed. getValue returns the current entry divided by 100. init
 * must run before draw, since it sets the step count from the chosen table and resets the flags;
 * start can then delay the first step.
 */
package jp.norrilor.kurousa.android.livewallpaper.QuickGadget;

import java.util.Random;

/** 断続的に点滅するエフェクトを行う */
public class EffectBlink {

	protected long mStartTime = -1;

	private float mValue = 0;
	private float[] mValueRate = null;
	private float[] mValueKey = null;
	private int mValueNum = 0;
	private int mCounter = 0;
	private boolean mIsStart = false;
	private boolean mIsEnd = false;

	private long mPrevTime = -1;

	//タイプ0定義
	private float[] mValueType0 = new float[]{
		0	,70,60,50,	40,30,80	,80,80,	40,40,40,
		90	,80,70,	30,40,50,	100,90,80,30,30,40,	100,	90,	 90,	 100
	};

	//タイプ1定義
	private float[] mValueType1 = new float[]{
		0	,70,30	,60,
		88	,60,80	,60,
		86
	};

	//タイプ2定義
	private float[] mValueType2 = new float[]{
		3,5,10,20,50,80,90,95,97,100,
	};

	/** 新規インスタンスを生成 */
	public EffectBlink() {
		mValueKey = null;
		mValueNum = 0;
		mValueRate = mValueType0;
	}

	/** 固定のタイプを利用して点滅させる */
	public EffectBlink(int numType) {
		mValueRate = null;
		mValueKey = null;
		mValueNum = 0;

		// Only 0, 1 and 2 select a table.
		switch(numType){
		case 0:
			mValueRate = mValueType0;
			break;
		case 1:
			mValueRate = mValueType1;
			break;
		case 2:
			mValueRate = mValueType2;
			break;
		}
	}

	/** 配列を渡し点滅の値を指定する */
	public EffectBlink(float[] rates) {
		mValueRate = null;
		mValueKey = null;
		mValueNum = 0;

		mValueRate = rates.clone();
	}

	/** 点滅初期化。乱数の再生成などを行う */
	public boolean init()
	{
		mValueNum = mValueRate.length;

		mIsStart = false;
		mIsEnd = false;
		mCounter = 0;

		Random numgen = new Random();
		// Re-randomizes this instance's type 1 table, whichever table is in use: even slots get 60
		// to 89 and odd slots 30 to 59.
		for(int i = 0; i < mValueType1.length/2; i++){
			mValueType1[i*2] = 60 + numgen.nextInt(30);
			mValueType1[i*2+1] = 30 + numgen.nextInt(30);
		}

		return true;
	}

	/** アニメーションを開始させる。条件が満たされるまで待機する */
	public void start(long tLater){

		if(!mIsStart){
			mStartTime = System.currentTimeMillis() + tLater;
			mIsStart = true;
			mIsEnd = false;
			mCounter = 0;
		}
	}

	public boolean isEnd(){
		return mIsEnd;
	}

	public boolean draw(){

		long nowTime = System.currentTimeMillis();

		long delDiff = nowTime - mStartTime;
		if(delDiff < 0) return false;//次フレームからアニメーションを再生する


		//単発実行のフレーム重複を回避
		delDiff = nowTime - mPrevTime;
		// mPrevTime starts at -1, so this 60 ms gap never holds back the first step.
		if(delDiff < (60)){
			return false;
		}

		if(!mIsStart){
			return false;
		}

		if(mIsEnd){
			return false;
		}

		// The counter advances before the read, so entry 0 is never shown. With type 2's ten
		// entries, the steps show 0.05, 0.10 and so on up to 1.0, and the ninth step marks the
		// effect ended.
		mCounter++;
		if(mCounter >= mValueNum-1){
			mIsStart = false;
			mIsEnd = true;
		}

		mValue = mValueRate[mCounter] / 100.0f;

		mPrevTime = nowTime;

		return true;
	}

	public float getValue(){
		return mValue;
	}
}
