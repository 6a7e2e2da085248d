/*
 * Draws a battery gadget made of a base model, up to ten rotated gauge segments, and the level as
 * digit characters followed by a percent sign. SetLevel either stores the new level at once or,
 * when fade-in animation is enabled, starts a one-second EffectValue run from the current level.
 * Draw2 then advances that run each frame, copies its value into mBatteryLevel and rebuilds the
 * characters through updateDisplayParam. init must run first, because it creates the models, the
 * gauge group and the character list that the other methods use.
 */
package jp.norrilor.kurousa.android.livewallpaper.QuickGadget;

import java.util.ArrayList;

public class BatteryFrame extends DrawFrame {
	private int[] mTxIdxBattery		= {1, 0, 19, 19, 4, 17, 24};
	private int[] mTxIdxLevel		= {11, 4, 21, 4, 11};
	private int[] mTxIdxTemp			= {19, 4, 12, 15};
	private int[] mTxIdxVolt			= {21, 14, 11, 19};
	private int[] mTxIdxStCharging	= {2, 7, 0, 17, 6, 8, 13, 6};

	/**
	 * Rotation angle for each gauge segment, stepping about 21 degrees from 128 down to -62.
	 * Segment i uses entry i, and the ten entries match the i < 10 guard in Draw2.
	 */
	private float[] mBatteryLevelR = {
		128.0f, 107.0f, 86.0f, 65.0f, 44.0f, 23.0f, 2.0f, -19.0f, -41.0f, -62.0f};
	
	private int mBatteryLevel;
	private int mBatteryTemp;
	private int mBatteryVoltage; 
	private int mBatteryStatus;

	private float mBatteryLevelCalc;
	private int mBatteryLevelTarget;
	
	private Object3D mObjBattery;
	private ObjectGroup mGrpGage = null;
	private Object3D mObjGage = null;
	
	private ArrayList<Object3DChar> mLstObjChars = null;
	
	private int mLevelNum = 0;
	
	//display start Y pos.
	private float mMargineY = 0.0f;
	//Battery Temperature display unit.(true:Fahrenheit°F false:display by celclus°C)
	private boolean mbBTTempUnit = false;
	
	/***************************************************************
	 * private values 
	 ***************************************************************/
	private EffectValue mEffectValueLevel = null;
	/***************************************************************
	 * methods
	 ***************************************************************/
	public void init(DataManager3D dataMgr, float x, float y, float w, float h, float brightness,String strName,SettingInfo settingInfo){
		super.init(dataMgr, x, y, w, h,brightness,  strName, settingInfo, 21);
		
		mLstObjChars = new ArrayList<Object3DChar>();
		mMargineY = 0.0f;
		mBatteryLevel = 0;
		
		// The animation object exists only when fade-in is enabled; a null value means every level
		// change is applied at once.
		if( settingInfo.mbFadeInAnimation ){
			//make animation value master.
			mEffectValueLevel = new EffectValue();
		}
		
		//battery base
		mObjBattery = new Object3D();
		mObjBattery.SetUseVertexBuffer(true);
		dataMgr.GetObject3DClone(21, mObjBattery);
		mObjBattery.SetRotate(0.0f, 0.0f, 0.0f);
		mObjBattery.SetInitMatrix(false);
		mObjBattery.setBlendMode(3);
		
		//battery gage. use point.
		mObjGage = new Object3D();
		mObjGage.SetUseVertexBuffer(true);
		dataMgr.GetObject3DClone(14, mObjGage);
		mObjGage.SetRotate(0.0f, 0.0f, 0.0f);
		mObjGage.SetInitMatrix(false);
		mObjGage.setBlendMode(3);
		
		//set object to group for rotation.
		mGrpGage = new ObjectGroup();
		// Only the group's position and rotation change per segment in Draw2, so one gauge model
		// is reused for all segments.
		mGrpGage.addObject(mObjGage);
		
		//change setting parameter value.
		onSettingChanged(settingInfo);
	}

	public void setMargineY(float margineY){
		mMargineY = margineY;
	}
	
	@Override
	public void onSettingChanged(SettingInfo settingInfo){
		super.onSettingChanged(settingInfo);

		//Battery Temperature display unit.(true:Fahrenheit°F false:display by celclus°C)
		mbBTTempUnit = settingInfo.mbBTTempUnit;
		
		//color diff setting for gage.
		float diff[] = {
			settingInfo.mDiffRed,
			settingInfo.mDiffGreen,
			settingInfo.mDiffBlue
		};
		
		if( mObjGage != null ) 		mObjGage.SetColorDiff(diff);
		if( mObjBattery != null ) 	mObjBattery.SetColorDiff(diff);

	}
	
	public void SetLevel(int nLevel, int nTemp, int nVolt, int status){
		
		// If a previous run has ended, the level is stored directly. Otherwise a run from the
		// current value to nLevel starts for 1000 ms, but only when init accepts it.
		if (mEffectValueLevel != null) {
			if (mEffectValueLevel.isEnd()) {
				mBatteryLevel = nLevel;
			} else {
				// animation start.
				if (mEffectValueLevel.init(mBatteryLevel, nLevel)) {
					// start.. 1 sec 
					mEffectValueLevel.start(1000L);
				}
			}
		} else {
			// completed. set value.
			mBatteryLevel = nLevel;
		}
	}
	

	public void updateDisplayParam(ArrayList<Object3D> objlist){
		if( !mbShow ){
			return;
		}
		
		float valH = (mTh*1.6f);
		//battery base
		mObjBattery.SetPos(-0.117f, -0.1f - valH, posZ);
		mObjBattery.SetScale(0.01681f, 0.033f);
		mObjBattery.SetAlpha(alpha);

		// A level of 100 or more gives 10 and 57 gives 5, the same count of segments that Draw2
		// draws.
		mLevelNum = mBatteryLevel >= 100 ? 10 : mBatteryLevel/10;
		
		mLstObjChars.clear();
		float ty = -0.1f;
		ty-= mMargineY;
		// A level of -1 leaves the list empty after the clear above, so no characters are drawn.
		if( mBatteryLevel != -1 ){
			//character size.
			float scale = mTs*1.15f;
			float tw = mTw * scale;
			float th = mTh * scale;
			//x offset of the digits.
			float tx = 0.0f;
			
			// Example for 57: tx becomes 0.25*mTw, the tens digit lands at -0.117-0.95*mTw, the
			// units at -0.117+0.25*mTw and the percent sign at -0.117+1.65*mTw. For 7, tx is
			// -0.35*mTw and the units shift left.
			if( mBatteryLevel >= 100 ){
        		//make upper "1" for 100.
    			Object3DChar obChars = new Object3DChar(objlist.get(1));
    			obChars.setScale(tw, th);
    			obChars.setPos(-0.117f - (mTw*1.5f), ty, posZ);
    			obChars.setAlpha(alpha);
    			mLstObjChars.add(obChars);	
    			
    			tx += mTw*0.5f;	
			}

			if( mBatteryLevel >= 10 ){
	    		//make tens digit for >=10.
				int value = mBatteryLevel % 100 /10;
				int idx = safeOneNum(value);
				tx += mTw*0.25f;
				
    			Object3DChar obChars = new Object3DChar(objlist.get(idx));
    			
    			obChars.setScale(tw, th);
    			obChars.setPos(-0.117f - (mTw*1.2f) + tx, ty, posZ);
    			obChars.setAlpha(alpha);
    			mLstObjChars.add(obChars);
			}else{
				tx -= mTw*0.35f;
			}
        	
			int idx = safeOneNum(mBatteryLevel % 10);
        	Object3DChar obChars = new Object3DChar(objlist.get(idx));
			obChars.setScale(tw, th);
			
			obChars.setPos(tx + -0.117f, ty, posZ);
			obChars.setAlpha(alpha);
			mLstObjChars.add(obChars);		
			
			//% character.
			idx = 10;
        	obChars = new Object3DChar(objlist.get(idx));
			obChars.setScale(tw, th);
			
			obChars.setPos(mTw*1.4f + -0.117f + tx, ty, posZ);
			obChars.setAlpha(alpha);
			mLstObjChars.add(obChars);		
			
		}		
		
	}
	
	public boolean Draw2( GLScene glScene, ArrayList<Object3D> objlist, long timeNow){
		
		super.Draw(glScene, objlist,  timeNow);
		
		if( !mbShow ){
			return false;
		}

		// While the run is active, the level tracks the interpolated value and the characters are
		// rebuilt every frame.
		if( mEffectValueLevel != null && !mEffectValueLevel.isEnd() ){
			mEffectValueLevel.draw();
			
			//bind current value. 
			mBatteryLevel = (int)mEffectValueLevel.getValue();
			updateDisplayParam(objlist);
		}
		
		mObjBattery.SetAlpha(alpha);
		glScene.drawObject(mObjBattery);

		//battey gage.

		//gage drawing.
		int cnt = mBatteryLevel/10;
		
		for(int i=0;i<cnt;i++){
			if( i < 10 ){
				// The segment is reset to the origin while the group carries the pivot position
				// and the angle of each segment.
				mObjGage.SetPos( 0.0f, 0.0f, 0.0f);
				mGrpGage.SetPos( -0.115f, -0.111f, posZ);
				mGrpGage.SetRotate(0.0f, 0.0f,mBatteryLevelR[i] );
				mObjGage.SetScale(0.017f, 0.1f);
				mObjGage.SetAlpha(alpha);
				glScene.drawObject(mObjGage);
			}
		}
		

		//draw battery level character.
		for(Object3DChar obChar : mLstObjChars){
			obChar.setAlpha(alpha);
		}
		glScene.drawObjectChar(mLstObjChars );
		
		// Returns false while hidden or still animating, and true when there is no animation or it
		// has finished.
		if( mEffectValueLevel != null ){
			return mEffectValueLevel.isEnd();
		}else{
			return true;
		}
	}

}
