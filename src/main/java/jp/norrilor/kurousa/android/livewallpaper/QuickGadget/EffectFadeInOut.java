/*
 * Fades an alpha value from 0 up to a target along a 20-key curve; draw advances it each frame,
 * and end fixes it at the target and marks it finished.
 */
package jp.norrilor.kurousa.android.livewallpaper.QuickGadget;

// エフェクトクラス
public class EffectFadeInOut extends EffectBase {
	private float mAlpha = 0.0f;
	private float mTarget = 0.0f;
    private boolean mIsFinished = false;

	public boolean isFinished() { return mIsFinished; }

    public void init( float target ){
    	mExpand_num = 20;
		mTarget = target;
		mIsFinished = false;
    }

    public void start(long t) {
    	super.start(t);
    	mAlpha = 0.0f;
    }

    protected void end() {
    	super.end();
    	mAlpha = mTarget;
    	mIsFinished = true;
    }

    public float getAlpha(){
    	return mAlpha;
    }
    public void setAlpha(float alpha){
    	mAlpha = alpha;
    }

    public void draw(GLScene scene,long sys_time){
    	if( super.draw() ){
    		long time = System.currentTimeMillis() - mStartTime;
		    // The last key is 1.0, so alpha ends at the target, for example 0.7 when used by
		    // EffectChars.
		    mAlpha = expand(time,mExpand_keyFadeIn)*mTarget;
    	}
    }

	// フェードインのキー
	private float mExpand_keyFadeIn[] = {0.0f,0.01f,0.02f,0.03f,0.05f,0.08f,0.1f,0.16f,0.2f,0.3f,0.4f,0.5f,0.6f,0.75f,0.84f,0.9f,0.94f,0.97f,0.99f,1.0f};
}
