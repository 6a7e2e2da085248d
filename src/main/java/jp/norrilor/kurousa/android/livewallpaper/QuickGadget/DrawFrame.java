/*
 * Base for a panel drawn on the wallpaper. init places the frame, fixes the glyph cell size,
 * clones a frame icon and a background square from DataManager3D, and can create a fade-in effect.
 * Subclasses call Draw first, which sets alpha either from the running fade or from the brightness
 * given to init and onSettingChanged. isTouchedArea tests a point against the frame rectangle.
 */
package jp.norrilor.kurousa.android.livewallpaper.QuickGadget;

import java.util.ArrayList;

//フレーム表示

public class DrawFrame
{
	//フレーム描画関連
	float posX;				//フレームX位置
	float posY;				//フレームY位置
	float posZ;				//フレームZ位置
	float width;			//フレーム幅
	float height;			//フレーム高さ
	float alpha;			//アルファ値


	//大きさ情報
	protected float mTw;		//描画文字幅(固定)
	protected float mTh;		//描画文字高さ(固定)
	protected float mTs;		//描画文字拡大率


	boolean mbShow;					//表示している
	protected boolean mbInit;		//初期化状態
	private boolean mbSelected;		//選択状態
	protected String mFrmTitle;		//フレームタイトル
	protected boolean mbShowBackIcon;	//裏アイコンを表示
	private float mForeBlightness;	//前面アルファ値

	//フレームアイコン
	private Object3D mFrmIcon2;		//フレームアイコン2
	private Object3D mSquare;		//四角バック

	private EffectFadeInOut mEffectAlpha;

	public DrawFrame() {
		mbShow = true;
		mbSelected = false;
		mbInit = false;
		mFrmIcon2 = null;
		mEffectAlpha = null;

		mbShowBackIcon = true;
	}

	public void init(DataManager3D dataManager, float x, float y, float width, float height, float brightness, String title, SettingInfo settingInfo, int objectid)
	{
		//自身の位置を設定
		posX = x;
		posY = y;
		// Every frame sits at z = -5.
		posZ = -5.0f;
		this.width = width;
		this.height = height;
		alpha = 0.0f;

		//文字の大きさは固定。ポリゴンサイズより
		mTw = 0.023f;
		mTh = 0.033f;
		mTs = 0.6f;//境界拡大率

		mbSelected = false;

		//フレームアイコン情報を作成
		mFrmIcon2 = new Object3D();
		mFrmIcon2.SetUseVertexBuffer(true);
		dataManager.GetObject3DClone(objectid, mFrmIcon2);
		mFrmIcon2.SetRotate(0, 0, 0);
		mFrmIcon2.SetPos(posX, posY, posZ);
		mFrmIcon2.SetScale(0.03f, 0.03f);
		mFrmIcon2.setBlendMode(3);
		mFrmIcon2.setUseTexture(true);
		mFrmIcon2.SetInitMatrix(false);

		mFrmTitle = title;

		//四角ポリゴン作成
		mSquare = new Object3D();
		// Object id 2 is cloned as the background square, centred horizontally on the frame and
		// 0.024 below its top edge.
		dataManager.GetObject3DClone(2, mSquare);
		mSquare.SetRotate(0, 0, 0);
		mSquare.SetPos(posX+(this.width/2), posY - 0.024f, posZ);
		mSquare.setBlendMode(3);
		mSquare.SetInitMatrix(false);

		//アニメーションを生成
		if(settingInfo.mbFadeInAnimation){
			// brightness is the target alpha either way; the fade effect only governs alpha until
			// it finishes.
			mForeBlightness = brightness;
			mEffectAlpha = new EffectFadeInOut();
			mEffectAlpha.init(mForeBlightness);

		}else{
			mForeBlightness = brightness;
			mEffectAlpha = null;
		}
	}

	public void setSelect(boolean sel)
	{
		mbSelected = sel;
	}

	public boolean getSelect(){
		return mbSelected;
	}

	public void startEffect(long delay){
		if(mEffectAlpha != null)mEffectAlpha.start(delay);
	}

	public boolean getReady(){
		return mbInit;
	}

	public void SetPos(float x, float y)
	{
		posX = x;
		posY = y;
		// Keeps the background square at the same offset from the new position that init used.
		mSquare.SetPos(posX+(this.width/2), posY - 0.024f, posZ);
	}

	/** タッチ判定を行う */
	public boolean isTouchedArea(float _x, float _y)
	{
		if(!mbShow) return false;

		// posY is the top edge and the frame extends downward by height, so y must lie between
		// posY - height and posY; points exactly on an edge count as outside.
		if ((_x > posX) && (_x < (posX + width)) && (_y < posY) && (_y > (posY - height)))
			return true;
		return false;
	}

	public void Draw(GLScene scene, ArrayList<Object3D> m_lstAssets, long nowTime)
	{
		if(!mbShow) return;

		if(mEffectAlpha != null){
			mEffectAlpha.draw(scene, nowTime);
			// Until the fade finishes, its current alpha replaces the configured brightness,
			// starting from the 0 set in init.
			if(!mEffectAlpha.isFinished()){
				alpha = mEffectAlpha.getAlpha();
			}else{
				alpha = mForeBlightness;
			}
		}else{
			alpha = mForeBlightness;
		}
	}

	/**
	 * Maps the brightness setting linearly: a setting of 20 gives 0.4 + 0.3 = 0.7 alpha, applied
	 * on the next Draw call.
	 */
	public void onSettingChanged(SettingInfo settingInfo)
	{
		//裏表の設定を調整
		mbShowBackIcon = (settingInfo.mnBackPattern == 1) ? true : false;

		//透過度を適用(これだけで次回フレーム再構築時にも反映される)
		mForeBlightness = (0.4f+(0.015f*settingInfo.mnForeBlightness));
	}

	/** 10以上にならないようガードをかける */
	public int safeOneNum(int nNum)
	{
		// Clamps to a single digit: 12 becomes 9 and -3 becomes 0.
		if(nNum >= 10){
			nNum = 9;
		}else if(nNum < 0){
			nNum = 0;
		}
		return nNum;
	}
}
