/*
 * Draws one icon chosen from eight cells of a texture strip according to texIndex, rewriting the
 * UV coordinates of its two triangles only when the chosen cell changes.
 */
package jp.norrilor.kurousa.android.livewallpaper.QuickGadget;

public class ObjDirectionIcon extends Object3D {

  // constructor
  public ObjDirectionIcon(){
  }

  /**
   * Starts at -1, so the first updateIcon always writes the UVs.
   */
  private int mIconIdx = -1;

  public void drawObject(GLScene glScene, long CurrentTimeMillis, float texIndex){
    //まず自分自身を設定
    updateIcon(texIndex);

    //Icon描画
    if(mIconIdx >= 0){
      glScene.drawObject(this);
    }
  }

  private void updateIcon(float texIndex){

    int t = 0;
    // Ranges are 450 wide starting at 225; values at or above 3375, below 225, or NaN (every
    // comparison false) give cell 0, and 700 falls in [675,1125), giving cell 2.
    if( texIndex >= 3375.0f || texIndex < 225.0f ){
      t = 0;
       }
    else if(texIndex >= 225.0f &&  texIndex < 675.0f) {
      t = 1;
    }
    else if(texIndex >= 675.0f &&  texIndex < 1125.0f){
      t = 2;
    }
    else if(texIndex >= 1125.0f &&  texIndex < 1575.0f){
      t = 3;
    }
    else if(texIndex >= 1575.0f &&  texIndex < 2025.0f){
      t = 4;
    }
    else if(texIndex >= 2025.0f &&  texIndex < 2475.0f){
      t = 5;
    }
    else if(texIndex >= 2475.0f &&  texIndex < 2925.0f){
      t = 6;
    }
    else if(texIndex >= 2925.0f &&  texIndex < 3375.0f){
      t = 7;
    }

    if(mIconIdx == t) return;

    mIconIdx = t;


    //Y-Axis
    float B = 0.5058594f; //Bottom
    float T = 0.55566406f; //Top
    //X-Axis
    float s = 0.049804688f;
    // Cells lie side by side along U, each s wide, so cell t spans [t*s, (t+1)*s); every cell
    // shares the same V range.
    float L = 0.0f + mIconIdx * s;
    float R = 0.0f + (mIconIdx + 1) * s;

    //テクスチャ座標配列を作成
    //
    mTextureUVBuffer[0] = R; //右
    mTextureUVBuffer[1] = B; //下
    mTextureUVBuffer[2] = L; //左
    mTextureUVBuffer[3] = B; //下
    mTextureUVBuffer[4] = R; //右
    mTextureUVBuffer[5] = T; //上
    //
    mTextureUVBuffer[6] = L; //左
    mTextureUVBuffer[7] = T; //上
    mTextureUVBuffer[8] = R; //右
    mTextureUVBuffer[9] = T; //上
    mTextureUVBuffer[10] = L; //左
    mTextureUVBuffer[11] = B; //下

  }

}
