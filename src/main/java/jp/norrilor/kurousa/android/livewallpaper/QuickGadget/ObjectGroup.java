/*
 * Groups Object3D instances that share one parent transform. addObject links each object back to
 * the group, and Object3D.getModelMatrix then reads the group's position and its three rotations.
 * That method reads neither the group's scale, alpha nor rotation center.
 */
package jp.norrilor.kurousa.android.livewallpaper.QuickGadget;

import java.util.ArrayList;

public class ObjectGroup {
	// オブジェクトリスト
    private ArrayList<Object3D> mObjList = null;
    
    public int mTxWid = 0;
    public int mTxHei = 0;
    public int mTxSize = 0;
    
    public float mX = 0;
    public float mY = 0;
    public float mZ = 0;
    public float mScaleX = 1.0f;
    public float mScaleY = 1.0f;
    public float mScaleZ = 1.0f;
    private float mAlpha = 1.0f;
    public float mRotateX = 0;
    public float mRotateY = 0;
    public float mRotateZ = 0;
    
    public float mRCenterX = 0;
    public float mRCenterY = 0;
    public float mRCenterZ = 0;

    // オブジェクト登録
    public void addObject(Object3D obj) {
    	// The list is created on the first add, and adding the same object twice lists it twice.
    	if (mObjList == null) {
    		mObjList = new ArrayList<Object3D>();
    	}
    	obj.setObjGroup(this);
    	mObjList.add(obj);
    }

    // オブジェクトの所持数
    public int hasObject() {
    	// Returns the count, which is 0 before any add.
    	if (mObjList == null) return 0;
    	if (mObjList.size() == 0) return 0;
    	return mObjList.size();
    }
    
    // オブジェクト取得
    public Object3D getObject(int idx) {
    	// Call only after addObject, with 0 <= idx < hasObject(); otherwise the list access
    	// throws.
    	return mObjList.get(idx);
    }

   	// 透明度取得
    public float getAlpha() {
       	return this.mAlpha;
    }
  
    // 座標
    public void SetPos(float x, float y, float z) {
        mX = x;
        mY = y;
        mZ = z;
    }
    
    // 拡縮
    public void SetScale(float x, float y) {
        mScaleX = x;
        mScaleY = y;
    }

    public void SetScale(float x, float y, float z) {
        mScaleX = x;
        mScaleY = y;
        mScaleZ = z;
    }

    public void SetScale(float x) {
        mScaleX = x;
        mScaleY = x;
    }

    // 回転
    public void SetRotate(float x, float y, float z) {
        mRotateX = x;
        mRotateY = y;
        mRotateZ = z;
    }

    // 回転中心
    public void SetRCenter(float x, float y, float z) {
        mRCenterX = x;
        mRCenterY = y;
        mRCenterZ = z;
    }

    // アルファ値
    public void SetAlpha(float alpha) {
        this.mAlpha = alpha;
    }

    public void SetColorDiff(float[] color) {
    	// Each member copies the first three values into its own array, so later edits to color do
    	// not reach them. At least one addObject must come first.
    	for (Object3D obj : mObjList) {
    		obj.SetColorDiff(color);
    	}
    }
}
