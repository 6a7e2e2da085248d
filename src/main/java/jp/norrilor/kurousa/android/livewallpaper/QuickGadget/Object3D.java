/*
 * Holds one mesh as plain arrays of vertices, indices, normals and texture UVs, together with its
 * position, scale, rotation, alpha and an optional parent ObjectGroup. Every setter copies the
 * incoming array into a fresh one, and the array getters return clones, so outside code never
 * shares these arrays. getModelMatrix combines the group's transform with the object's own into
 * one 4x4 matrix. The getGL*Buffer methods hand the current arrays to GLES32Utils to make GL
 * buffers, and makeFloatBuffer and makeShortBuffer pack Java arrays into native-order direct NIO
 * buffers.
 */
package jp.norrilor.kurousa.android.livewallpaper.QuickGadget;

import android.opengl.GLES32;
import android.opengl.Matrix;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Object3D {

    // 頂点
    public int mID;

    protected float[] mVertexBuffer;
    public int mVertexNum;

    // インデックス
    protected int[] mIndexBuffer;
    public int mIndexNum;
    private static final int INPUT_POSITION = 0;
    private static final int INPUT_COLOR = 1;

	// 法線
    protected float[] mNormalBuffer;
    public int mNormalNum;

	// テクスチャUV
    protected float[] mTextureUVBuffer;
    public int mTextureUVNum;

	// 3Dモデルロード用
	private int modelVertices = -1;
	private int modelIndices = -1;
    public int[] buff_name = {0, 0, 0,0,0};

    private float rot = 0;

   	// ブレンドモード
   	private int mBlendMode = 0;
    
    // ObjectGroup
    private ObjectGroup mObjGroup = null;

    // 最終的なビュー＆プロジェクション行列
    private float[] mViewAndProjectionMatrix = null;

    // ビルボード化フラグ
    private boolean mbEnableBillboard = false;

	// 描画方式
    private boolean m_bUseVertexBuffer = true;

	// 全ての座標変換を元に戻すフラグ
	public boolean mbPopMatrix = true;
    public boolean mbInitMatrix = true;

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
    /**
     * This is always the same three-element array: SetColorDiff copies into it and GetColorDiff
     * returns a clone.
     */
    private float[] mColorDiff = new float[3];
    /**
     * SetPos adds this to x, so it only affects positions set after SetOffsetX is called.
     */
    private float mOx     = 0;
    private int   mDFace    = 0;

    private boolean mbUseTexture = false;

    // 最終行列が登録されているか
    public boolean hasViewAndProjectionMatrix() {
    	return (mViewAndProjectionMatrix != null);
    }

    // 最終行列を設定
    public void setViewAndProjectionMatrix(float[] mat4) {
    	// A new array is made each time and filled from the first 16 entries of mat4, so later
    	// edits to the caller's array do not change this one.
    	mViewAndProjectionMatrix = new float[4*4];
    	for (int i = 0; i < 16; i++) {
    		mViewAndProjectionMatrix[i] = mat4[i];
    	}
    }

    // ビルボードを有効化
    public void setEnableBillboard() {
    	mbEnableBillboard = true;
    }
    
 
    // 最終行列を取得
    public float[] getViewAndProjectionMatrix() {
    	return this.mViewAndProjectionMatrix;
    }
    
    // ObjGroupを設定
    public void setObjGroup(ObjectGroup objGroup) {
    	this.mObjGroup = objGroup;
    }

    // ObjGroupを取得
    public ObjectGroup getObjGroup() {
    	return this.mObjGroup;
    }

    // バッファ受け取り
    public float[] getVertexBuffer() {
       	return this.mVertexBuffer.clone();
    }

    public int getGLVertexBuffer() {
       	// Hands the current vertex array to GLES32Utils.createBuffer on every call and returns its
       	// int result; nothing is cached here.
       	return GLES32Utils.createBuffer(GLES32.GL_ARRAY_BUFFER, this.mVertexBuffer, GLES32.GL_STATIC_DRAW);
    }

    public int getIndexCount() {
        return mIndexNum;
    }

    public int[] getIndexBuffer() {
      	return this.mIndexBuffer.clone();
    }

    public int getGLIndexBuffer() {
       	return GLES32Utils.createBuffer(GLES32.GL_ELEMENT_ARRAY_BUFFER, this.mIndexBuffer, GLES32.GL_STATIC_DRAW);
    }

    public float[] getTextureUVBuffer() {
       	return this.mTextureUVBuffer.clone();
    }

    public int getGLTextureBuffer() {
       	return GLES32Utils.createBuffer(GLES32.GL_ARRAY_BUFFER, this.mTextureUVBuffer, GLES32.GL_STATIC_DRAW);
    }

    // 頂点バッファ描画方式設定
    public void SetUseVertexBuffer(boolean bUseVertexBuffer) {
    	this.m_bUseVertexBuffer = bUseVertexBuffer;
    }
    
    // Buffer限定コピー（自身の内容を引数のオブジェクトへコピー）
    public void Copy3DBuffer(Object3D dst_obj) {
    	// The destination gets its own copies of the four arrays through the setters, plus mID,
    	// the texture flag and the color values. Its position, scale, rotation, alpha, blend mode
    	// and group are left as they were.
    	dst_obj.mID = this.mID;
    	dst_obj.mbUseTexture = this.mbUseTexture;

        dst_obj.SetVertexBuffer(this.mVertexBuffer , this.mVertexNum);
        dst_obj.SetIndexBuffer(this.mIndexBuffer, this.mIndexNum);
        dst_obj.SetNormalBuffer(this.mNormalBuffer ,this.mNormalNum);
        dst_obj.SetTextureUVBuffer(this.mTextureUVBuffer , this.mTextureUVNum);

    	dst_obj.mVertexNum = this.mVertexNum;
    	dst_obj.mIndexNum = this.mIndexNum;
    	dst_obj.mNormalNum = this.mNormalNum;
    	dst_obj.mTextureUVNum = this.mTextureUVNum;

    	dst_obj.SetColorDiff(this.mColorDiff);

    }
    
    // テクスチャを切り替え
    public void changeTextureXPos(int x_value, int y_value) {

        // Moves the UV rectangle by whole steps: x_value 2 adds 0.1097 to both u edges, and
        // y_value 1 adds 0.048828 to both v edges.
        float offset_x = x_value * 0.05485f;
        float offset_y = y_value * 0.048828f;

        // Reads the corners from entries 0, 1, 2 and 5, the layout the icon classes write. It
        // works on a clone, so the stored array changes only through SetTextureUVBuffer, and
        // entries past 11 keep their values.
        float[] offset = getTextureUVBuffer();
        float uv_y1 = offset[1] + offset_y;
        float uv_y2 = offset[5] + offset_y;
        float uv_x1 = offset[2] + offset_x;
        float uv_x2 = offset[0] + offset_x;

        offset[0] = offset[4] = offset[8] = uv_x2;
        offset[2] = offset[6] = offset[10] = uv_x1;
        offset[1] = offset[3] = offset[11] = uv_y1;
        offset[5] = offset[7] = offset[9] = uv_y2;

        // UV座標を更新
        SetTextureUVBuffer(offset, offset.length);
    }

    // 使用テクスチャ設定
    public void setUseTexture(boolean bUseTexture) {
    	this.mbUseTexture = bUseTexture;
    }
    
    // 使用テクスチャ取得
    public boolean getUseTexture() {
       	return this.mbUseTexture;
    }
    
   	// ブレンドモードを取得
    public int getBlendMode() {
       	return this.mBlendMode;
    }
   	// 透明度取得
    public float getAlpha() {
       	return this.mAlpha;
    }

    // 座標
    public void SetPos(float x, float y, float z) {
        mX = x + mOx;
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

    /**
     * Sets X and Y only; mScaleZ keeps its value.
     */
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

    public void SetColorDiff(float[] color) {
        mColorDiff[0] = color[0];
        mColorDiff[1] = color[1];
        mColorDiff[2] = color[2];
    }

    public float[] GetColorDiff() {
       	return this.mColorDiff.clone();
    }

    // アルファ値
    public void SetAlpha(float alpha) {

   	 	// Returns early when the value is unchanged, so the loop below runs only when alpha really
   	 	// changes.
   	 	if (this.mAlpha == alpha) return;
        this.mAlpha = alpha;

		// Without a texture, alpha is written into entries 3, 7, 11 and so on of mTextureUVBuffer.
		if (mbUseTexture == false) {
			for (int i = 0; i < mTextureUVBuffer.length/4; i++) {
				mTextureUVBuffer[i*4+3] = alpha;
			}
		}
    }

    public void SetOffsetX(float ox) {
        mOx = ox;
    }
    public float GetOffsetX() {
        return mOx;
    }

    public void SetDoubleFace(int df) {
        mDFace = df;
    }

	// モデル行列作成
    public float[] getModelMatrix() {

        // android.opengl.Matrix multiplies each step onto the right, so vertices are transformed
        // in reverse call order. Scale comes first, then the object's Z, X and Y rotations and the
        // object's translation, then the group's Y, Z and X rotations, and finally the group's
        // translation.
        float matrix[] = new float[4 * 4];
        // 行列初期化
        Matrix.setIdentityM(matrix, 0);             // 行列初期化

        /*=======ＯＢＪ回転要素=======*/
        if (mObjGroup != null) {
            Matrix.translateM(matrix, 0, mObjGroup.mX, mObjGroup.mY, mObjGroup.mZ);     // 移動
            Matrix.rotateM(matrix, 0, mObjGroup.mRotateX, 1.0f, 0.0f, 0.0f);      // X軸回転
            Matrix.rotateM(matrix, 0, mObjGroup.mRotateZ, 0.0f, 0.0f, 1.0f);      // Z軸回転
            Matrix.rotateM(matrix, 0, mObjGroup.mRotateY, 0.0f, 1.0f, 0.0f);      // Y軸回転
        }
        /*=======ＯＢＪ個別要素=======*/
        // 移動
        Matrix.translateM(matrix, 0, mX, mY, mZ);

        // 回転：ビルボード化していなければ回転処理
        if (mbEnableBillboard == false) {
            // This branch rotates the object freely. The billboard branch subtracts the group's Y
            // rotation, which removes it from the object's orientation while keeping its effect on
            // position. That branch reads mObjGroup, so billboarding needs a group to be set.
            Matrix.rotateM(matrix, 0, mRotateY, 0.0f, 1.0f, 0.0f);      // Y軸回転
            Matrix.rotateM(matrix, 0, mRotateX, 1.0f, 0.0f, 0.0f);      // X軸回転
            Matrix.rotateM(matrix, 0, mRotateZ, 0.0f, 0.0f, 1.0f);      // Z軸回転
        } else {
            // Y軸回転打ち消し＝ビルボード化
            Matrix.rotateM(matrix, 0, mRotateY-mObjGroup.mRotateY, 0.0f, 1.0f, 0.0f);      // Y軸回転
            Matrix.rotateM(matrix, 0, mRotateX, 1.0f, 0.0f, 0.0f);      // X軸回転
            Matrix.rotateM(matrix, 0, mRotateZ, 0.0f, 0.0f, 1.0f);      // Z軸回転
        }
        Matrix.scaleM(matrix, 0, mScaleX, mScaleY, mScaleZ);          // 拡縮

        return matrix;
    }

    // ブレンドモードを設定
    public void setBlendMode(int ble) {
    	this.mBlendMode = ble;
    }

    // 頂点バッファ設定
    public void SetVertexBuffer(float vbuff[], int vnum) {
        // Copies the first vnum floats into a new array. vnum counts floats, not vertices, and
        // vbuff must hold at least that many.
        mVertexBuffer = new float[vnum];
        for (int i = 0; i < vnum; i++) {
            mVertexBuffer[i] = vbuff[i];
        }
        mVertexNum = vnum;
    }

    // Matrixを元に戻すかの指定（true:戻す, false:戻さない）
    public void SetPopMatrix(boolean bPopMatrix) {
    	this.mbPopMatrix = bPopMatrix;
    }
    
    // initMatrixを実行するかの指定（true:実行する, false:しない）
    public void SetInitMatrix(boolean bInitMatrix) {
    	this.mbInitMatrix = bInitMatrix;
    }

    // インデックスバッファ設定
    public void SetIndexBuffer(int ibuff[], int inum) {
        mIndexBuffer = new int[inum];
        for (int i = 0; i < inum; i++) {
            mIndexBuffer[i] = ibuff[i];
        }
        mIndexNum = inum;
    }

    /**
     * Each short widens to int with its sign, so a stored 0xFFFF comes back as -1, not 65535.
     */
    public void SetIndexBuffer(short ibuff[], int inum) {
        mIndexBuffer = new int[inum];
        for (int i = 0; i < inum; i++) {
            mIndexBuffer[i] = ibuff[i];
        }
        mIndexNum = inum;
    }

    // 法線バッファ設定
    public void SetNormalBuffer(float nbuff[], int nnum) {
        mNormalBuffer = new float[nnum];
        for (int i = 0; i < nnum; i++) {
            mNormalBuffer[i] = nbuff[i];
        }
        mNormalNum = nnum;
    }

    // テクスチャバッファ設定
    public void SetTextureUVBuffer(float tbuff[], int tnum) {
        mTextureUVBuffer = new float[tnum];
        for (int i = 0; i < tnum; i++) {
            mTextureUVBuffer[i] = tbuff[i];
        }
        mTextureUVNum = tnum;
    }

    /** バッファ初期化 */
    public static FloatBuffer makeFloatBuffer(float[] array) {
        // Uses four bytes per float in a direct buffer in native byte order. The position is reset
        // to 0 after put, so a reader starts at the first element.
        ByteBuffer bb = ByteBuffer.allocateDirect(array.length * 4);
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer buff = bb.asFloatBuffer();
        buff.put(array);
        ((Buffer) buff).position(0);
        return buff;
    }

    /** バッファ初期化 */
    public static ShortBuffer makeShortBuffer(short[] array) {
        // Works like makeFloatBuffer, with two bytes per short.
        ByteBuffer bb = ByteBuffer.allocateDirect(array.length * 2);
        bb.order(ByteOrder.nativeOrder());
        ShortBuffer buff = bb.asShortBuffer();
        buff.put(array);
        ((Buffer) buff).position(0);
        return buff;
    }

 	// 仮引数だけ定義して、リプレースする
    public void Draw() {
    }
    

    private void terminateGL() {
        GLES32Utils.deleteBuffer(modelVertices);
        GLES32Utils.deleteBuffer(modelIndices);
    }
}
