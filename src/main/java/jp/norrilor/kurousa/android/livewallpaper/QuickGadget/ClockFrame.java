/*
 * Draws a date gadget: the day of the month as two digit glyphs, plus weekday and month labels cut
 * from texture strips by shifting UV coordinates. init sizes the layout from the frame's width and
 * height, clones models 23 and 24, applies the settings and only then sets mbInit.
 * onSettingChanged caches the 12-hour, date, seconds and format options, and onSurfaceChanged
 * derives the time rows from posY. Draw reads the current Calendar on every call.
 */
package jp.norrilor.kurousa.android.livewallpaper.QuickGadget;

import java.util.ArrayList;
import java.util.Calendar;

public class ClockFrame extends DrawFrame {

	private float mWs_w;
	private float mWs_h;
	private float mWs_h2;
	
	private boolean mb12hour;
	private boolean mShowDate;
	private int mDateFormat = 0;
	
	private float mTw;
	private float mTh;
	private float[] mTimeX1;

	private int[] mTxIdxDateTime	= {3, 0, 19, 4, -1, 19, 8, 12, 4};

	private float mTimeY1;
	private float mTimeY2;
	private float mTimeSx1;
	private float mTimeSy1;
	
	private Object3D mObjYoubi = null;
	private Object3D mObjMonth = null;	
	
	private float[] mDateX;

	private float mDateSx1;
	private float mDateSy1;
	private float mDateY1;
	private float mYoubiSx1;
	private float mYoubiSy1;

	private float mSecShift;
	private float mAmPmX;
	private float mAmPmY;
	private float mAmPmSx;
	private float mAmPmSy;
	private boolean mbDisplaySec;
	private boolean mFirstSettingChange = true;
	
	/***************************************************************
	 * methods
	 ***************************************************************/
	public void init(DataManager3D dataMgr, float x, float y, float w, float h,float brightness,String strName,SettingInfo settingInfo ){
		super.init(dataMgr, x, y, w, h, brightness, strName, settingInfo, 20);

		// The layout cells are one twelfth of the width and a quarter or a sixth of the height;
		// all the scale fields below are fractions of these.
		mWs_w = w/12.0f;
		mWs_h = h/4;
		mWs_h2 = h/6;
		
		mTw = 1.3f;
		mTh = 1.3f;
		
		//clock & date.
		//text align is 8. fixed. margine.
		mTimeX1 = new float[8];
		mDateX = new float[9];
		
		mTimeSx1 = mWs_w*0.9f;
		mTimeSy1 = mWs_h*0.9f;
		
		mDateSx1 = mWs_w*0.35f;
		mDateSy1 = mWs_h*0.35f;
		
		mYoubiSx1 = mWs_w*0.36f;
		mYoubiSy1 = mWs_h*0.36f;
		
		mAmPmSx = mWs_w * 0.25f;
		mAmPmSy = mWs_h * 0.25f;
		
		//youbi phrase.
		mObjYoubi = new Object3D();
		mObjYoubi.SetUseVertexBuffer(true);
		dataMgr.GetObject3DClone(23, mObjYoubi);
		mObjYoubi.SetRotate(0.0f, 0.0f, 0.0f);
		mObjYoubi.SetInitMatrix(false);
		mObjYoubi.setBlendMode(3);
		
		//month phrase.
		mObjMonth = new Object3D();
		mObjMonth.SetUseVertexBuffer(true);
		dataMgr.GetObject3DClone(24, mObjMonth);
		mObjMonth.SetRotate(0.0f, 0.0f, 0.0f);
		mObjMonth.SetInitMatrix(false);
		mObjMonth.setBlendMode(3);
		
		//apply setting parameter value.
		onSettingChanged(settingInfo);

		
		mbInit = true;
	}

	public void onVisibilityChanged(boolean bShow){
	}
	
	@Override
	public void onSettingChanged(SettingInfo settingInfo){
		super.onSettingChanged(settingInfo);

		mb12hour = settingInfo.mbDT12Hour;
		mShowDate = settingInfo.mbDTShowDate;
		mbDisplaySec = settingInfo.mbDTShowSec;
		mDateFormat = settingInfo.mnDTFormat;
		
		//offset shift for seconds display, or AM/PM mode without seconds display.
		mSecShift = mbDisplaySec ? mWs_w : mb12hour ? 0.030f : 0.0f;
	}
	
	public void onSurfaceChanged(int width,  int height){
		
		// These depend on posY, so they are only valid once the frame's position has been set.
		mTimeY1 = posY - 0.14f;
		mTimeY2 = posY - 0.175f;
	}
	
	@Override
	public void Draw(GLScene glScene, ArrayList<Object3D> objlist, long timeNow){
		super.Draw(glScene, objlist, timeNow);


		Calendar calendar = Calendar.getInstance();
		
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int youbi = calendar.get(Calendar.DAY_OF_WEEK);
		Object3D obj = null;
		
				
		//日付画像生成 ******************************
		float vtxSx1 = 0.0268f;
		float vtxSy1 = 0.04f;
		
				
		// Day 23 draws glyphs 2 and 3; day 5 draws a leading 0 and then 5.
		if( day > 9 ){
			obj = objlist.get(safeOneNum(day/10));
		}else{
			obj = objlist.get(0);
		}
		
		// The glyph objects come from the shared list and are changed in place, so scale, position
		// and alpha are set again right before each draw.
		obj.SetScale( vtxSx1, vtxSy1);
		obj.SetPos(0.085f, 0.108f, posZ);
		obj.SetAlpha(alpha);
		glScene.drawObject(obj);	

		obj = objlist.get(safeOneNum(day%10));
		obj.SetScale( vtxSx1, vtxSy1);
		obj.SetPos(0.135f, 0.108f, posZ);
		obj.SetAlpha(alpha);
		glScene.drawObject(obj);
				
		//曜日画像生成 *******************************
		
		float[] uvBuf = mObjYoubi.getTextureUVBuffer();
		//左上をＵとVで０～１にマッピング
		double shift = (youbi-1.0f)*0.03138;
		float left1 = (float)(0.224609+shift);
		// The odd-indexed entries of six vertices are rewritten: three take the slice's start and
		// three take its end.
		uvBuf[11] = left1;
		uvBuf[3] = left1;
		uvBuf[1] = left1;
		//右上
		float right1 = (float)(shift+0.255998);
		uvBuf[9] = right1;
		uvBuf[7] = right1;
		uvBuf[5] = right1;
		
		//new buffer setting.
		mObjYoubi.SetTextureUVBuffer(uvBuf, uvBuf.length);
		mObjYoubi.SetPos(0.11f, 0.17f, posZ);
		mObjYoubi.SetScale( 0.038976f, 0.0224f);
		mObjYoubi.SetAlpha(alpha);
		glScene.drawObject(mObjYoubi);	
		

		//月画像生成 *******************************
		
		uvBuf = mObjMonth.getTextureUVBuffer();
		//左上をＵとVで０～１にマッピング
		shift = month*0.03138;
		left1 = (float)(0.446280f+shift);
		uvBuf[11] = left1;
		uvBuf[3] = left1;
		uvBuf[1] = left1;
		//右上
		right1 = (float)(shift+0.477678);
		uvBuf[9] = right1;
		uvBuf[7] = right1;
		uvBuf[5] = right1;
		
		//new buffer setting.
		mObjMonth.SetTextureUVBuffer(uvBuf, uvBuf.length);
		mObjMonth.SetPos(0.11f, 0.048f, posZ);
		mObjMonth.SetScale( 0.038976f, 0.0224f);
		mObjMonth.SetAlpha(alpha);
		glScene.drawObject(mObjMonth);	
	}

}
