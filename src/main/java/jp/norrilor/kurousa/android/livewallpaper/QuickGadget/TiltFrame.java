/*
 * Draws a sensor dashboard inside the frame's rectangle. It has a rotating compass ring with a
 * heading readout, optional light, step and pressure readouts with icons, and a tilt ladder with
 * fixed arrow markers. SetLevel stores the latest sensor values and eases the smoothed heading and
 * tilt (mCurDegree, mCurAx, mCurAz) toward them. Draw reads those smoothed values on every frame
 * to place and draw each object. init must run first, because Draw and the string helpers use the
 * arrays and objects that init creates.
 */
package jp.norrilor.kurousa.android.livewallpaper.QuickGadget;

import java.util.ArrayList;

import android.view.Surface;

public class TiltFrame extends DrawFrame {
	private float	mLt = 0.0f;
	private int mOrientation = 0;
	private int mEnable;
	private float	mDegree, mAx, mAy, mAz;
	/**
	 * Smoothed tilt values. Each SetLevel call moves them one tenth of the way toward mAx and mAz,
	 * and Draw turns them into the ladder's rotation and scroll offset.
	 */
	private float	mCurAx, mCurAz;
	private float	mAxDelta, mAzDelta;
	private int mCount;
	private int[] mTxIdxTilt = { 19, 8, 11, 19 };
	private Object3D		mCompass = null;
	private Object3D		mTiltMem = null;
	private Object3D		mArrowDown = null;
	private Object3D		mArrowR = null;
	private Object3D		mArrowL = null;
	private ObjLightIcon		mLightIcon = null;
	private ObjDirectionIcon	mDirectIcon = null;
	private ObjStepsIcon		mStepsIcon = null;
	private Object3D			mPressureIcon = null;
	private ObjectGroup mGrpCompassDisp = null;
	private Object3D mCompassDisp[] = null;
	/**
	 * Smoothed heading. It is accumulated and never wrapped, so it can drift outside 0..360, and
	 * Draw normalizes it before display.
	 */
	private	float	mCurDegree = 0.0f;
	private	float	mDegDelta = 0.0f;
	/**
	 * Each entry is an index into the objs list passed to Draw, and negative entries are skipped
	 * when drawing. Only the first 6, 7, 5 and 6 entries of these buffers are filled and drawn.
	 */
	private int[] mDegString = null;
	private ObjectGroup mTiltLines = null;
	private int[] mLightString = null;
	private int[] mStepsString = null;
	private int[] mPressureString = null;

	public void init( DataManager3D datamgr, float x, float y, float width, float height, float brightness, String title, SettingInfo si ){
		super.init( datamgr, x, y, width, height, brightness, title, si, 25 );

		mDegString = new int[9];
		mLightString = new int[7];
		mStepsString = new int[7];
		mPressureString = new int[9];
		
		mCompass = new Object3D();
		mCompass.SetUseVertexBuffer( true );
		datamgr.GetObject3DClone( 13, mCompass );
		mCompass.SetRotate( 0.0f, 0.0f, 0.0f );
		mCompass.SetInitMatrix( false );
		mCompass.setBlendMode( 3 );
		mCompass.SetScale( mTw*9.8f, mTw*9.8f );

		mGrpCompassDisp = new ObjectGroup();
		mCompassDisp = new Object3D[8];
		for( int i = 0; i < 8; i++ ){
			mCompassDisp[i] = new Object3D();
			mCompassDisp[i].SetUseVertexBuffer( true );
			datamgr.GetObject3DClone( 150+i, mCompassDisp[i] );
			mCompassDisp[i].SetRotate( 0.0f, 0.0f, -i*45 );
			mCompassDisp[i].SetInitMatrix( false );
			mCompassDisp[i].setBlendMode( 3 );
			// Places the eight labels on a circle of radius 0.15, starting at the top and stepping
			// 45 degrees clockwise. For example, i=2 gives angle 0 and position (0.15, 0). Each
			// label is also rotated by -i*45 to match its place on the ring.
			mCompassDisp[i].SetPos( (float)Math.cos((3.1415927f/2)-(i*3.1415927f/4))*0.15f, (float)Math.sin((3.1415927f/2)-(i*3.1415927f/4))*0.15f, posZ );
			mCompassDisp[i].SetScale( 0.025f, 0.025f );
			mGrpCompassDisp.addObject( mCompassDisp[i] );
		}

		mTiltLines = new ObjectGroup();
		mTiltLines.SetPos( 0.0f, 0.0f, 0.0f );
		mTiltLines.SetRotate( 0.0f, 0.0f, 0.0f );
		for( int i = 0; i< 8; i++ ){
			Object3D obj = new Object3D();
			datamgr.GetObject3DClone( 5, obj );
			obj.SetRotate( 0.0f, 0.0f, 0.0f );
			obj.SetPos( 0.0f, (-0.1f)+(i*0.03f), posZ );
			obj.SetScale( 0.07f, 0.001f );
			obj.SetInitMatrix( false );
			obj.setBlendMode( 3 );
			mTiltLines.addObject( obj );
		}

		mTiltMem = new Object3D();
		datamgr.GetObject3DClone( 14, mTiltMem );
		mTiltMem.SetRotate( 0.0f, 0.0f, (0.0f) );
		mTiltMem.SetInitMatrix( false );
		mTiltMem.setBlendMode( 3 );
		// mTiltMem joins the group after the eight lines, so getObject(0..7) in Draw still returns
		// only the lines.
		mTiltLines.addObject( mTiltMem );
		mTiltMem.SetPos( 0.0f, 0.0f, 0.0f );
		mTiltMem.SetScale( mTw*6.7f, mTw*6.7f );

		mArrowDown = new Object3D();
		datamgr.GetObject3DClone( 51, mArrowDown );
		mArrowDown.SetRotate( 0.0f, 0.0f, 0.0f );
		mArrowDown.SetInitMatrix( false );
		mArrowDown.setBlendMode( 3 );
		mArrowDown.SetScale( mTw*0.8f, mTw*0.8f );

		mArrowL = new Object3D();
		datamgr.GetObject3DClone( 52, mArrowL );
		mArrowL.SetRotate( 0.0f, 0.0f, 0.0f );
		mArrowL.SetInitMatrix( false );
		mArrowL.setBlendMode( 3 );
		mArrowL.SetScale( mTw*0.6f, mTw*0.6f );

		mArrowR = new Object3D();
		datamgr.GetObject3DClone( 53, mArrowR );
		mArrowR.SetRotate( 0.0f, 0.0f, 0.0f );
		mArrowR.SetInitMatrix( false );
		mArrowR.setBlendMode( 3 );
		mArrowR.SetScale( mTw*0.6f, mTw*0.6f );

		mLightIcon = new ObjLightIcon();
		datamgr.GetObject3DClone( 54, mLightIcon );
		mLightIcon.SetRotate( 0.0f, 0.0f, 0.0f );
		mLightIcon.SetInitMatrix( false );
		mLightIcon.setBlendMode( 3 );
		mLightIcon.SetScale( mTw*1.1f, mTw*1.1f );

		mDirectIcon = new ObjDirectionIcon();
		datamgr.GetObject3DClone( 55, mDirectIcon );
		mDirectIcon.SetRotate( 0.0f, 0.0f, 0.0f );
		mDirectIcon.SetInitMatrix( false );
		mDirectIcon.setBlendMode( 3 );
		mDirectIcon.SetScale( mTw*1.2f, mTw*1.2f );

		mStepsIcon = new ObjStepsIcon();
		datamgr.GetObject3DClone( 56, mStepsIcon );
		mStepsIcon.SetRotate( 0.0f, 0.0f, 0.0f );
		mStepsIcon.SetInitMatrix( false );
		mStepsIcon.setBlendMode( 3 );
		mStepsIcon.SetScale( mTw*1.1f, mTw*1.1f );

		mPressureIcon = new ObjStepsIcon();
		datamgr.GetObject3DClone( 57, mPressureIcon );
		mPressureIcon.SetRotate( 0.0f, 0.0f, 0.0f );
		mPressureIcon.SetInitMatrix( false );
		mPressureIcon.setBlendMode( 3 );
		mPressureIcon.SetScale( mTw*2.0f, mTw*1.1f );

		mEnable = 1;
		mDegree = 0;
		mAx = 0;
		mAy = 0;
		mAz = 0;
	}
	
	public	void	SetOrientation( int ori ) {
		mOrientation = ori;
	}

	public void SetLevel( float deg, float ax, float ay, float az, float lt ){
		mDegree = deg;
		// When the orientation is not ROTATION_0, the horizontal tilt is taken from the negated Y
		// reading instead of X.
		if( mOrientation != Surface.ROTATION_0 ) ax = -ay;
		mAx = ax;
		mAy = ay;
		mAz = az;
		mLt = lt;

		float dif;
		// Wraps the gap into -180..180 so the heading turns the short way. For example, cur 350
		// and target 10 give dif -340, which becomes 20, so the step is 1 and the heading moves to
		// 351 across north. Each call covers 1/20 of the remaining gap, so the heading slows as it
		// closes in.
		dif = mDegree - mCurDegree;
		if( dif < -180.0f ) dif = 360.0f + dif;
		else if( dif > 180.0f ) dif = dif - 360.0f;
		if( dif == 0 ) mDegDelta = 0.0f;
		else mDegDelta = dif / 20.0f;
		mDegDelta %= 360.0f;
		mCurDegree += mDegDelta;

		float delta;
		// Same easing with a factor of 10. A gap of 5 gives a step of 0.5 on this call and about
		// 0.45 on the next.
		dif = mAx - mCurAx;
		if( dif == 0 ) delta = 0.0f;
		else delta = dif / 10.0f;
		mAxDelta = delta;
		mCurAx += delta;

		dif = mAz - mCurAz;
		if( dif == 0 ) delta = 0.0f;
		else delta = dif / 10.0f;
		mAzDelta = delta;
		mCurAz += delta;
	}

	@Override
	public	void	onSettingChanged( SettingInfo si ){
		super.onSettingChanged( si );
	}
	
	@Override
	public	void	Draw( GLScene gls, ArrayList<Object3D> objs, long t ){
		super.Draw( gls, objs, t );
		// super.Draw always runs first. A hidden frame then skips all of its own drawing.
		if( mbShow == false ) return;
		int dig;
   		Object3D obj;
   		float s;

   		// The frame's center. y grows upward, so the center sits below posY.
   		float cx = posX+(width/2);
   		float cy = posY-(height/2);
		
   		mGrpCompassDisp.SetPos( cx, cy, posZ-0.5f );
   		mGrpCompassDisp.SetRotate( 0.0f, 0.0f, mCurDegree );
   		mGrpCompassDisp.SetAlpha( alpha+0.07f );
   		for( int i = 0; i < 8; i++ ){
   	   		mCompassDisp[i].SetAlpha( alpha );
   	   		gls.drawObject( mCompassDisp[i] );
   		}
		
   		// heading in tenths of a degree, normalized to 0..360
   		int deg = (int)((((mCurDegree%360)<0)?(mCurDegree%360)+360:(mCurDegree%360))*10);
   		int n_dig = updateDegreeString( deg );
   		s = mTs * 0.8f;
   		// Heading digits are spaced 0.8 tile widths apart, starting 3.5 tile widths right of the
   		// center.
   		for( int i = 0; i < n_dig; i++ ){
   			dig = mDegString[i];
   			if( dig < 0 ) continue;
   				obj = objs.get( dig );
   			obj.SetScale( mTw*s, mTh*s );
   			obj.SetPos( posX+(width/2)+(mTw*3.5f)+(mTw*0.8f*i), posY-(mTh*1.6f), posZ );
   			obj.SetAlpha( alpha );
   			gls.drawObject( obj );
   		}

   		// A negative light value passed to SetLevel hides the whole light readout and its icon.
   		if( mLt >= 0.0f ){
   			updateLightString();
   			for( int i = 0; i < 7; i++ ){
   				dig = mLightString[i];
   				if( dig < 0 ) continue;
   				obj = objs.get( dig );
   				obj.SetScale( mTw*s, mTh*s );
   				obj.SetPos( posX+(mTw*1.1f)+(mTw*0.8f*i), posY-(mTh*1.6f), posZ );
   				obj.SetAlpha( alpha );
   				gls.drawObject( obj );
   			}
   			
   			mLightIcon.SetPos( posX+(mTw*1.6f), posY-(mTh*3.0f), posZ );
   			mLightIcon.SetAlpha( alpha );
   			mLightIcon.drawObject( gls, t, mLt );
   		}
   		
   		mDirectIcon.SetPos( posX+width-(mTw*1.6f), posY-(mTh*3.0f), posZ );
   		mDirectIcon.SetAlpha( alpha );
   		mDirectIcon.drawObject( gls, t, deg );

   		// The step readout appears only when SystemInfo.step_enable is non-null. Only the five
   		// digit slots are drawn.
   		if( SystemInfo.step_enable != null ){
   	   		int len;
   			updateStepsString( SystemInfo.steps_today );
   			len = 5;
   			for( int i = 0; i < len; i++ ){
   				dig = mStepsString[i];
   				if( dig < 0 ) continue;
   				obj = objs.get( dig );
   				obj.SetScale( mTw*s, mTh*s );
   				obj.SetPos( posX+(mTw*1.1f)+(mTw*0.8f*i), posY-height+(mTh*1.6f), posZ );
   				obj.SetAlpha( alpha );
   				gls.drawObject( obj );
   			}
   			mStepsIcon.SetPos( posX+(mTw*1.6f), posY-height+(mTh*2.9f), posZ );
   			mStepsIcon.SetAlpha( alpha );
   			mStepsIcon.drawObject( gls, t, deg );
   		}

   		if( SystemInfo.pressure_enable != null ){
   	   		updatePressureString( SystemInfo.pressure );
   	   		// Six slots: four whole digits, the entry 51, then the tenths digit.
   	   		int len = 6;
   			for( int i = 0; i < len; i++ ){
   				dig = mPressureString[i];
   				if( dig < 0 ) continue;
   				obj = objs.get( dig );
   				obj.SetScale( mTw*s, mTh*s );
   				obj.SetPos( posX+width-(mTw*5.6f)+(mTw*0.8f*i), posY-height+(mTh*1.6f), posZ );
   				obj.SetAlpha( alpha );
   				gls.drawObject( obj );
   			}
   			mPressureIcon.SetPos( posX+width-(mTw*2.6f), posY-height+(mTh*2.9f), posZ );
   			mPressureIcon.SetAlpha( alpha );
   			gls.drawObject( mPressureIcon );
   		}
   		
		// Scales the smoothed tilt by 9. ep is the remainder within a 5-unit step, and index is
		// the label value of the top line: the value truncated toward zero to a multiple of 5,
		// minus 15. For example, mCurAz=2 gives ax=18, ep=3 and index=0.
		float	ax = mCurAz*9;
		float	ep;
		ep = ax%5;
		
		int index = (int)(ax/5)*5-15;
   		mTiltLines.SetPos( cx, cy, posZ );
   		// Rotates the whole ladder by the smoothed horizontal tilt times 9 degrees around the
   		// center.
   		mTiltLines.SetRotate( 0.0f, 0.0f, mCurAx*9 );
   		for( int i = 0; i < 8; i++ ){
   			obj = mTiltLines.getObject( i );
			ax = +0.1f-(0.03f*i)+(0.006f*ep);
			if( (ax <= 0.1f)&&(ax >= -0.1f) ){
				obj.SetPos( 0.0f, ax, posZ );
				ax = 0.03f;
				// Lines whose label is a multiple of 20 are drawn longer, and multiples of 10 are
				// drawn thicker. Java's % returns 0 for negative multiples too, so -20 also
				// counts.
				if( (index%20) == 0 ) ax = 0.046f;
				obj.SetScale( ax, (index%10)==0 ? 0.0015f:0.0008f );
				obj.SetAlpha( alpha );
				gls.drawObject( obj );
			}
			index+=5;
   		}
   		
   		// The ladder frame and the arrows use 1.2 times the alpha, so they stand out from the
   		// rest.
   		mTiltMem.SetAlpha( alpha*1.2f );
   		gls.drawObject(mTiltMem);
   		
   		mArrowDown.SetPos( cx, posY-(mTh*1.6f), posZ );
   		mArrowDown.SetAlpha( alpha*1.2f );
   		gls.drawObject( mArrowDown );
   		mArrowL.SetPos( cx-(mTw*4.8f), cy, posZ );
   		mArrowL.SetAlpha( alpha*1.2f );
   		gls.drawObject( mArrowL );
   		mArrowR.SetPos( cx+(mTw*4.8f), cy, posZ );
   		mArrowR.SetAlpha( alpha*1.2f );
   		gls.drawObject( mArrowR );

	}
	
	/**
	 * Expects tenths of a degree in 0..3599 and fills digit indices with leading zeros kept. For
	 * example, 1234 gives 1, 2, 3, 51, 4, 56. It returns the number of slots to draw, or 0 when
	 * the buffer is missing, in which case Draw shows nothing.
	 */
	private int updateDegreeString( int deg ){
		if( mDegString == null ) return 0;
		mDegString[0] = deg>=1000 ? deg/1000:0;
		
		deg = deg % 1000;
		mDegString[1] = deg>=100 ?  deg/100:0;
		
		deg = deg % 100;
		mDegString[2] = deg>=10 ? deg/10:0;
		
		deg = deg % 10;
		mDegString[3] = 51;
		mDegString[4] = deg;
		mDegString[5] = 56;
		
		return 6;
	}
	private void updateLightString(){
		// Values above 100000 are capped at 99999. The value is then split into five digits with
		// leading zeros, followed by the fixed entries 23 and 35.
		int lt = (int)mLt;
		if( lt > 100000 ) lt = 99999;
		mLightString[0] = lt>=10000 ? lt/10000:0;
		
		lt = lt % 10000;
		mLightString[1] = lt>=1000 ? lt/1000:0;
		
		lt = lt % 1000;
		mLightString[2] = lt>=100 ? lt/100:0;
		
		lt = lt % 100;
		mLightString[3] = lt>=10 ? lt/10:0;
		
		lt = lt % 10;
		mLightString[4] = lt;
		mLightString[5] = 23;
		mLightString[6] = 35;
	}
	
	/**
	 * Same five-digit split as the light readout, with no suffix entries.
	 */
	private void updateStepsString( int st ){
		if( st > 100000 ) st = 99999;
		mStepsString[0] = st>=10000 ? st/10000:0;
		
		st = st % 10000;
		mStepsString[1] = st>=1000 ? st/1000:0;
		
		st = st % 1000;
		mStepsString[2] = st>=100 ?  st/100:0;
		
		st = st % 100;
		mStepsString[3] = st>=10 ? st/10:0;
		
		st = st % 10;
		mStepsString[4] = st;
	}
	private void updatePressureString( float prs ){
		// Scales by ten so that the last digit holds the tenths. For example, 1013.2 becomes
		// 10132, which fills the slots with 1, 0, 1, 3, 51, 2 (the leading digit is stored but not
		// drawn).
		int p = (int)(prs*10.0f);
		if( p > 100000 ) p = 99999;
		mPressureString[0] = p>=10000 ? p/10000:0;
		
		p = p % 10000;
		mPressureString[1] = p>=1000 ? p/1000:0;
		
		p = p % 1000;
		mPressureString[2] = p>=100 ?  p/100:0;
		
		p = p % 100;
		mPressureString[3] = p>=10 ? p/10:0;
		
		p = p % 10;
		mPressureString[4] = 51;
		mPressureString[5] = p;
	}
}
