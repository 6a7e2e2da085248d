/*
 * Moves a float from a start value to an end value over ten keys. While the effect is active, draw
 * updates the value and returns true; once it has finished, draw sets the value to the end value.
 */
package jp.norrilor.kurousa.android.livewallpaper.QuickGadget;

// エフェクトクラス(任意数値)
public class EffectValue extends EffectBase {

	private float mValue = 0.0f;
	private float mValueEnd = 0.0f;

	// 徐々に増減する為のキー設定
	private float mValueRate[] = {3.0f,5.0f,10.0f,20.0f,50.0f,80.0f,90.0f,95.0f,97.0f,100.0f};
    private float mValueKey[] = null;

    public boolean init( float startValue,float endValue ){
    	// 終了するまで再度Initできないように
    	if (mStartTime >= 0 && !isEnd()) { return false; }

    	mValueEnd = endValue;
    	mValue = startValue;

    	// Equal values leave nothing to animate, so the effect is ended at once and start then
    	// does nothing.
    	if( mValue == mValueEnd ){
    		super.end();
    		return false;
    	}

    	mExpand_num = mValueRate.length;
    	if( mExpand_num <= 0 ){
    		return false;
    	}

    	// KEY
    	mValueKey = new float[mExpand_num];

    	// 値は終了値と始値の VALを(0%-100%)で設定する
    	float val = (endValue-startValue)/100.0f;
    	for( int i=0; i<mExpand_num; i++ ){
    		mValueKey[i] = mValueRate[i] * val + startValue;
    	}
    	return true;
    }

    public void start(long t) {
    	if( mValue == mValueEnd ){ return; }
    	super.start(t);
    }


    public void end() {
    	super.end();
    }

    public boolean draw(){
    	if( super.draw() ){
    		long time = System.currentTimeMillis() - mStartTime;
		    mValue = expand(time,mValueKey);
		    return true;
    	}
    	else if( isEnd() ){
    		mValue = mValueEnd;
    	}
    	return false;
    }

    public float getValue(){
    	return mValue;
    }
}
