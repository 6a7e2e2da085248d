package jp.norrilor.kurousa.android.livewallpaper.QuickGadget;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Holds loaded objects keyed by mID; frames take copies of their buffers through GetObject3DClone.
 */
public class DataManager3D {
	/**********************************************************************************************
	 * members
	 **********************************************************************************************/
	private ArrayList<Object3D> mLstObject3D;
	//resources for typed arrays.
	private Resources mRes;

	/**********************************************************************************************
	 * methods
	 **********************************************************************************************/

	//get shared resource.
	public DataManager3D(Resources res){
		mRes  = res;
		mLstObject3D = new  ArrayList<Object3D>(100);
	}

	/**
	 * adding one of 3D object.but texture must be same.
	 * 
	 * @param id object id index.
	 * @param context
	 * @param Assets obj object model file path.
	 * @param bUseTexture
	 * @return always 0.
	 */
	public int Add3DObject(int id, Context context, String Assets, boolean bUseTexture)
	{
		int nResult = 0;
		
		//store object2Ds max count.
		if( mLstObject3D.size() >= 200 ){
			return 0;
		}
		
		Object3D _object3D = new Object3D();
		
		_object3D.setUseTexture(bUseTexture);
		
		_object3D.mID = id;
		
		AssetManager am = context.getAssets();

		//get from assets?obj.
		try (InputStream is = am.open(Assets)) {
			ObjFileLoader ffl = new ObjFileLoader();
			
			//file loading.
			ffl.FileLoad(is, 1.0f);
			
			//get data.
			_object3D.mIndexNum = ffl.getIndexCount();
			float[] buf1 = ffl.getVertex();
			short[] ibuf = ffl.getIndex();
			ffl.getNormals();
			
			
			//tto vertex buffer.
			_object3D.SetVertexBuffer(buf1, buf1.length );
			
			//to index buffer.
			_object3D.SetIndexBuffer(ibuf, ibuf.length);
			
			//set texture option?
			_object3D.setUseTexture(bUseTexture);
			float[] uvbuf = ffl.getTexcoord();
			_object3D.SetTextureUVBuffer(uvbuf, uvbuf.length);
			nResult = 0;
			mLstObject3D.add(_object3D);

		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return nResult;
	}
	

	/**
	 * Adding method of 3D object.
	 * use tag of resource. 
	 * 
	 * @param id object ID index number.
	 * @param res resource id for Vertex.
	 * @param resIdxBuf resource Id for indexBuffer.
	 * @param resTextureUVBuf : if texture use, pass resource UVmapping data.
	 * @return 1 if added, 0 otherwise.
	 */
	public int Add3DObject(int id, int res, int resIdxBuf, int resTextureUVBuf, boolean bUseTexture)
	{
		// After Release the list is null, so this overload then always returns 0.
		if( mLstObject3D == null ){
			return 0;
		}else
		//store object2Ds max count.
		if( mLstObject3D.size() >= 200 ){
			return 0;
		}
		
		Object3D _object3D = new Object3D();
		
		_object3D.setUseTexture(bUseTexture);
		
		_object3D.mID = id;
		
		int retval = 1;
		
		// Geometry loads only when both resource ids are nonzero; otherwise the object is still
		// added, with no vertex or index data.
		if ((res != 0)&&(resIdxBuf != 0)) {
			// 頂点情報配列生成
			TypedArray ary = mRes.obtainTypedArray(res);
			int aryLen = ary.length();
			float tbuf1[] = new float[aryLen];								// 頂点座標配列
			for(int i = 0; i < aryLen; i++) {
				// Entries that are not floats read as 0.
				tbuf1[i] = ary.getFloat(i, 0.0f);	// 各頂点情報を格納
			}
			ary.recycle();
			
			// インデックス情報配列生成 
			TypedArray ary2 = mRes.obtainTypedArray(resIdxBuf);
			int aryLen2 = ary2.length();
			int tibuf[] = new int[aryLen2];								// インデックス配列
			for(int i = 0; i < aryLen2; i++) {
				tibuf[i] = ary2.getInteger(i, 0);	// 各インデックス情報を格納
			}
			ary2.recycle();
			
			_object3D.mIndexNum = aryLen2;
			
			//tto vertex buffer.
			_object3D.SetVertexBuffer(tbuf1, aryLen);
			
			//to index buffer.
			_object3D.SetIndexBuffer(tibuf, aryLen2);
		}
				
		//set texture option?
		_object3D.setUseTexture(bUseTexture);
		if( resTextureUVBuf != 0 ){

			//to UV buffer.
			TypedArray ary3 = mRes.obtainTypedArray(resTextureUVBuf);
			int aryLen3 = ary3.length();
			float uvbuf[] = new float[aryLen3];
			for(int i=0;i<uvbuf.length;i++){
				uvbuf[i] = ary3.getFloat(i, 0.0f);
			}
			ary3.recycle();
		

			_object3D.SetTextureUVBuffer(uvbuf, aryLen3);
		}
		retval = 1;

		//if same ID, delete old.
		for(int i=0;i<mLstObject3D.size();i++){
			if( mLstObject3D.get(i).mID == id ){
				//ID Duplicated!kill last must.
				mLstObject3D.remove(i);
				break;
			}
		}
		mLstObject3D.add(_object3D);
		return retval;
	}
	
	/**
	 * copy the buffers of the object with the given ID to obj.
	 * 
	 * @param ID
	 * @param obj
	 */
	public void GetObject3DClone(int ID, Object3D obj){
		
		// The first match wins; for an unknown id, obj is left unchanged.
		for(int i=0;i<mLstObject3D.size();i++){
			Object3D objOrg = mLstObject3D.get(i);
			if( objOrg.mID == ID ){
				objOrg.Copy3DBuffer(obj);
				break;
			}
		}
	}
	
	public void Release(){
		
		if( mLstObject3D != null ){
			mLstObject3D.clear();
			mLstObject3D = null;
		}
		mRes = null;

	}
	
	/* リソースサイズをサイジングする(利用していない) */
	@SuppressWarnings("unused")
	private Bitmap resizeBitmap(Bitmap oBmp, int newWidth, int newHeight){
		// 新しいBitmap生成
		Bitmap nBmp;
		nBmp = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
		
		
		// キャンバス生成
		Canvas oCanvas = new Canvas(nBmp);
		
		// 伸大オブジェクトを生成
		BitmapDrawable oDraw = new BitmapDrawable(oBmp);
		
		// 描画位置設定
		oDraw.setBounds(0, 0, newWidth, newHeight);
		
		// キャンバスに伸大画像を描画
		oDraw.draw(oCanvas);
		
		return nBmp;
	}
	
	//face normal calculation is not implemented.
	private int CalcFaceNormal(float[] pos, float[] Scl, float[] Rot, float[] VColor){
		return 1;
	}

	public int makeTexture(Bitmap textureBitmap) {
		int retval = 0;
		
		return retval;
	}

}
