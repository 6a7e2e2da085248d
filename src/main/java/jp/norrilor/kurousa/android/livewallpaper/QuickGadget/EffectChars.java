/*
 * Draws a string as textured quads, one per letter, taken from a caller's Object3D list, and each
 * letter fades in on its own staggered EffectFadeInOut timer. Call init, then start to build the
 * timers, then draw every frame. Once the display time has passed, draw lowers each letter's alpha
 * toward a floor of 0.3 and then clears the start time.
 */
package jp.norrilor.kurousa.android.livewallpaper.QuickGadget;

import java.util.ArrayList;

// 文字列エフェクト
public class EffectChars {
    private float[] mAlpha;
    private int[] mCharCode;

    private int mMaxCharNum = 30;

    private float mTx, mTy, mTw, mTh, mTs;
    private int mCharNum = 0;
    private EffectFadeInOut[] effectFadeIn;
    private float mTarget = 0.0f;


    // エフェクト開始
    private long mStartTime = -1;
    // 文字列の表示時間
    private long mDispTime = -1;
    // すでに表示時間を過ぎたか(消えかかっているか？)
    private boolean mDispTimePast = false;
    // 透明度アニメーション(Fade-In,Out)を行わない
    private boolean mNoFadeAnimation = false;

	// フェードインのキー
	private float mExpand_keyFadeIn[] = {0.0f,0.01f,0.02f,0.03f,0.15f,0.3f,0.45f,0.6f,0.65f,0.66f,0.67f,0.675f,0.68f,0.685f,0.69f,0.695f,0.7f,0.7f,0.7f,0.7f};



    // 文字列をセット
    // パラメータ
    // disp_time:文字列表示時間 表示しっぱなしにしたい場合は 0に
    public void init(String text,float tx,float ty,float tw,float th,float ts,long disp_time ){
    	mDispTime = disp_time;
    	// A display time of zero selects the path in draw that shows every letter at a fixed alpha
    	// of 0.3 without using any timers.
    	mNoFadeAnimation = (disp_time==0)? true : false;

    	mCharNum = text.length();
    	mCharCode = new int[mCharNum];
		for( int i=0; i<mCharNum; i++ ){
	    	mCharCode[i] = text.codePointAt(i);
		}
		mTx = tx;
		mTy = ty;
		mTw = tw;
		mTh = th;
		mTs = ts;    // TextSize Rate
    }
    public void SetPos(float tx,float ty){
		mTx = tx;
		mTy = ty;
    }

    public void start(long t){
    	mStartTime = System.currentTimeMillis();
    	mDispTimePast = false;

    	// Effectクラス初期化
    	effectFadeIn = new EffectFadeInOut[mCharNum];
    	for( int i=0; i<mCharNum; i++ ){
    		effectFadeIn[i] = new EffectFadeInOut();
    		effectFadeIn[i].init(0.7f);
    		// Each letter's fade begins 80 later than the one before it, so with t in milliseconds
    		// the third letter (i=2) starts 160 ms after the first.
    		effectFadeIn[i].start(t+80*i);
    	}
    }

    public void draw(GLScene scene,ArrayList<Object3D> Obj3D_text,long sys_time){

    	boolean disp_next = true;
    	// Expand Animation なし
    	if( mNoFadeAnimation ){
    		for( int i=0; i<mCharNum; i++ ){
    			drawText(scene,Obj3D_text,i,0.3f);
    		}
    	}
    	// Expand Animation あり
    	else{
    		if (mStartTime < 0) {
    			for( int i=0; i<mCharNum; i++ ){
    				effectFadeIn[i].draw(scene,sys_time);
    				drawText(scene,Obj3D_text,i,effectFadeIn[i].getAlpha());
    			}
    		}
    		else{
	        	// 表示時間を過ぎたら徐々に消えるようにする.
	        	if( System.currentTimeMillis()-mStartTime > mDispTime ){
	        		mDispTimePast = true;
	        	}
	        	if( mDispTimePast ){
	        		for( int i=0; i<mCharNum; i++ ){
	        			float alpha = effectFadeIn[i].getAlpha();
	        			alpha -= 0.02f;
	        			// Any letter still above 0.3 after the 0.02 step keeps the fade running.
	        			// From 0.7 this takes about 20 draw calls, unless a fade-in that is still
	        			// running rewrites the alpha in the loop below.
	        			if( alpha > 0.3f ){
	        				disp_next = false;
	        			}
	        			else{
	        				alpha = 0.3f;
	        			}
	        			effectFadeIn[i].setAlpha(alpha);
	        		}
	        		if( disp_next ){
	        			mStartTime = -1;
	        		}
	        	}
	        	for( int i=0; i<mCharNum; i++ ){
	        		effectFadeIn[i].draw(scene,sys_time);

	        		drawText(scene,Obj3D_text,i,effectFadeIn[i].getAlpha());

	        		disp_next = disp_next & effectFadeIn[i].isFinished();
	        	}
    		}
    	}
    }
    private void drawText(GLScene scene,ArrayList<Object3D> Obj3D_text,int i,float alpha){
		// Only A to Z map to entries 12 to 37 of the list; for example 'C' (67) gives 67-65+12 =
		// 14. Other characters are skipped but still take up a slot, because x is offset by index
		// times width.
		int n = mCharCode[i] - 'A' + 12;
		if( n>=12 && n<=37 ){  // A-Z
			Object3D obj = Obj3D_text.get(n);
			obj.SetAlpha(alpha);
			obj.SetPos(mTx + i * mTw, mTy, -5.0f);
			obj.SetScale(mTw * mTs, mTh * mTs);
			scene.drawObject(obj);
		}
    }
}
