/*
 * Animates one caller-owned Object3D as a flat rectangle whose width, height and alpha each follow
 * their own 30-key table over the effect's run. init sets the base size and the object, start
 * zeroes the values, and each draw while the effect is active rescales, tints and draws the
 * object.
 */
package jp.norrilor.kurousa.android.livewallpaper.QuickGadget;

// エフェクトクラス
public class EffectSquare1 extends EffectBase {
    private SettingInfo mSettings;

    private Object3D mObj;

    private float mAlpha = 0.0f;
    private float mX = 0.0f;
    private float mY = 0.0f;

    private float mEw = 0.06f;
    private float mEh = 0.02f;
    private float mWid = 0.06f;
    private float mHei = 0.02f;

    private float mExpand_keyW[] = { 0.05f,0.05f,0.05f,0.05f,0.03f,0.04f,0.20f,0.45f,0.485f,0.49f,0.495f,0.50f,0.50f,0.50f,0.50f,0.50f,0.50f,0.50f,0.50f,0.30f,0.280f,0.270f,0.260f,0.255f,0.25f,0.45f,0.50f,0.50f,0.50f,0.50f };
    private float mExpand_keyH[] = { 0.001f,0.001f,0.001f,0.001f,0.002f,0.003f,0.003f,0.003f,0.003f,0.003f,0.001f,0.001f,0.001f,0.001f,0.002f,0.003f,0.003f,0.003f,0.002f,0.001f,0.002f,0.002f,0.002f,0.002f,0.002f,0.002f,0.002f,0.002f,0.002f,0.002f };
    /**
     * Alpha rises to 0.7 in three steps, holds there, then drops to zero over the last three keys.
     */
    private float mExpand_keyA[] = { 0.10f, 0.20f, 0.50f,0.70f,0.70f,0.70f,0.70f,0.70f,0.70f,0.70f,0.70f,0.70f,0.70f,0.70f,0.70f,0.70f,0.70f,0.70f,0.70f,0.70f,0.70f,0.70f,0.70f,0.70f,0.70f,0.70f,0.70f, 0.40f, 0.20f, 0.00f };

    public void init( DataManager3D dm, float w, float h, SettingInfo settings, Object3D obj){
    	mExpand_num = 30;

    	mSettings = settings;
    	mWid = w;
    	mHei = h;
    	mObj = obj;
    }

    public void start(long t) {
    	super.start(t);
    	mEw = 0.0f;
    	mEh = 0.0f;
    	mAlpha = 0.0f;
    }

    public void end() {
    	super.end();
    }

    public void draw(GLScene scene,long sys_time) {
    	if( super.draw() ){
    		long time = System.currentTimeMillis() - mStartTime;
		    mEw = expand(time,mExpand_keyW);
		    mEh = expand(time,mExpand_keyH);
		    mAlpha = expand(time,mExpand_keyA);
	    	// Keys are fractions of the base size: a width key of 0.50 with w = 2 gives a scaled
	    	// width of 1.0.
	    	mObj.SetScale(mEw*mWid,mEh*mHei);
	    	mObj.SetAlpha(mAlpha);
        	scene.drawObject(mObj);
    	}
    }
}
