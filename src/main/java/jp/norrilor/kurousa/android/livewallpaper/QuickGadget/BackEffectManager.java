/*
 * Keeps two copies of the 3D object at DataManager3D slot 7 and draws them as a textured
 * background effect when the back-pattern setting is 2 or more. init must run first, since the
 * other methods use both objects directly. onSettingChanged sets their blending, scale and alpha.
 * onSurfaceChanged places them at the top and bottom in portrait and at the left and right in
 * landscape.
 */
package jp.norrilor.kurousa.android.livewallpaper.QuickGadget;

public class BackEffectManager {
	private int mBackPattern = 1;
	private Object3D mObjBackEffect = null;
	private Object3D mObjBackEffect2 = null;

	public void init(DataManager3D pDataManager3D) {
    	mObjBackEffect = new Object3D();
    	pDataManager3D.GetObject3DClone(7, mObjBackEffect);

    	mObjBackEffect2 = new Object3D();
    	pDataManager3D.GetObject3DClone(7, mObjBackEffect2);
    }
    
	public void onSettingChanged(SettingInfo pSettingInfo) {
    	//背面用パターン
		mBackPattern = pSettingInfo.mnBackPattern; 

    	//オブジェクトの表示設定
        mObjBackEffect.setBlendMode(3);
        mObjBackEffect.SetScale(0.7f, 0.7f);
        mObjBackEffect.SetAlpha(0.8f);
        
        
    	//オブジェクトの表示設定
        mObjBackEffect2.setBlendMode(3);
        mObjBackEffect2.SetScale(0.7f, 0.7f);
        mObjBackEffect2.SetAlpha(0.8f);
		
	}
    
	public void onSurfaceChanged(int nWidth, int nHeight) {
		// In portrait the upper copy is rotated 180 degrees about z so the two copies face each
		// other; a square surface takes the landscape branch.
		if (nWidth < nHeight) {
            //縦向きの場合
            //上側の位置設定
    		mObjBackEffect.SetPos(0.0027f, 0.7f, -5.0f);
    		mObjBackEffect.SetRotate(0f, 0f, 180f);
            
        	//下側の位置設定
    		mObjBackEffect2.SetPos(0.0f, -0.7f, -5.0f);
    		mObjBackEffect2.SetRotate(0f, 0f, 0f);
        } else {
    		mObjBackEffect.SetPos(-0.7f, 0f, -5.0f);
    		mObjBackEffect.SetRotate(0f, 0f, 0f);
    		
    		mObjBackEffect2.SetPos(0.7f, 0f, -5.0f);
    		mObjBackEffect2.SetRotate(0f, 0f, 0f);
        }
	}
	
	
	public boolean draw(GLScene pGLScene, long currentTime) {
        // Patterns below 2 draw nothing; texture 0 is bound again afterwards so later draws do not
        // use texture 1.
        if (mBackPattern >= 2) {  //複数パターンの場合
        	pGLScene.bindTexture(1);
        	pGLScene.drawObject(mObjBackEffect);
            pGLScene.drawObject(mObjBackEffect2);
            pGLScene.bindTexture(0);
        }
		return true;
	}
}
