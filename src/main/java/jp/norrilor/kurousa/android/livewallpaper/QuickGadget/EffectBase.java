/*
 * Timing base for effects that last mExpand_num slices of 100 ms and start after a delay. draw
 * reports whether the effect is running and ends it when time runs out. expand interpolates a
 * value table over the slices.
 */
package jp.norrilor.kurousa.android.livewallpaper.QuickGadget;

//エフェクト用基底クラス

public class EffectBase {

	protected int mExpand_num = 0;
	protected long mStartTime = -1;
	protected long mDelayTime = -1;
	private float firstPos;
	private float lastPos;
	private boolean mbEnd = false;

	public EffectBase(){
	}

	/**
	 * Ignored while a start time is set; end clears it, so an ended effect can be started again.
	 */
	public void start(long delay){
		if(mStartTime == -1){
			mDelayTime = delay;
			mStartTime = System.currentTimeMillis() + mDelayTime;
			mbEnd = false;
		}
	}

	protected void end(){
		mStartTime = -1;
		mbEnd = true;
	}

	public boolean isEnd(){
		return mbEnd;
	}

	public boolean isDoing(){
		return (!isEnd() && mStartTime >= 0);
	}

	public boolean isStarted(){
		return (isDoing() || isEnd());
	}

	public boolean draw(){

		if(mStartTime < 0) return false;//アニメーション未開始

		long nowTime = System.currentTimeMillis();
		long delDiff = nowTime - mStartTime;
		if(delDiff < 0) return false;//次フレームからアニメーションを再生する

		if(delDiff > mExpand_num*100){
			end();
			return false;//アニメーション終了
		}
		return true;
	}

	protected float expand(long tick, float[] fTimes){

		// Each 100 ms slice runs linearly from the previous table entry, or 0 for the first slice,
		// to its own entry. With fTimes {10, 40, 100} and tick 150, nPos is 1 and the result is 10
		// + 30 * 0.5 = 25. Past the table, the effect ends and returns the last value computed.
		int nPos = (int)(tick/100.0);
		float fValue = 0;

		if(nPos < mExpand_num){

			fValue = fTimes[nPos];//現在時刻が含まれる区間

			int nTmpPos = (int)tick % 100;

			float ft1 = 0;
			if (nPos > 0) {
				ft1 = fTimes[nPos-1];
			}else{
				ft1 = 0;//下限が設定されていない場合は0から始める
			}

			float fBandWidth = (fValue - ft1);

			lastPos = ft1 + (fBandWidth*(nTmpPos/100.0f));

		}else{
			//アニメーション領域を超えたら終了し、最後の値を返す
			end();
		}

		return lastPos;
	}
}
