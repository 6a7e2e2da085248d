/*
 * Builds a flat band shaped like an arc for rendering: pairs of vertices on an inner and an outer
 * radius along an arc centered on the +Y axis, joined into triangles and given one color.
 * setParams and setRadiusAndColor rebuild all buffers through updateVert and hand them to the
 * Object3D base, while setAlpha rewrites only the alpha channel of the existing color buffer.
 */
package jp.norrilor.kurousa.android.livewallpaper.QuickGadget;

import android.graphics.Color;

public class ObjArcOfCircle extends Object3D {

  public static float PAI = 3.1415f;
  private int n = 20;  //分割数
  private float r = 0.4f;   //半径
  private float rb = 0.005f;  //半径
  private float arcR = PAI/2.0f; //円弧の長さ[rad]

  private int mColor = 0;
  protected float mArcVertBuffer[] = null;
  protected int mArcIndexBuffer[] = null;
  protected float mArcColorBuffer[] = null;

  // constructor
  public ObjArcOfCircle(){
  }

  public void setParams(final float Ar, final float AarcR, final float Arb){
    r = Ar;
    arcR = AarcR;
    rb = Arb;
    // Segment count scales with arc length at 60 per full circle and is truncated; for example,
    // arcR = 1.0 gives (int)(60/6.283) = 9, so 11 vertex pairs and 10 quads.
    n = (int)(60.0f*arcR/(2.0f*PAI));
    updateVert();
  }

  public void updateVert(){

    //頂点バッファ作成
    mArcVertBuffer = new float[(n+2)*2*3];
    mArcIndexBuffer = new int[2*(n+1)*3];
    mArcColorBuffer = new float[(n+2)*2*4];

    //頂点データ作成
    float temp = PAI/2 + arcR/2; //手前から時計回り
    // There are n+2 vertex pairs and n+1 steps, so the last pair lands on PAI/2 - arcR/2.
    float a = arcR/(n+1);
    for (int i=0; i < (n+2); ++i){
      float sin = (float)Math.sin(temp);
      float cos = (float)Math.cos(temp);
      // Even vertices (2i) sit on the inner radius r-rb and odd vertices (2i+1) on the outer
      // radius r, all with z = 0.
      mArcVertBuffer[ (i    )*2*3+0] = (r-rb) * cos;
      mArcVertBuffer[ (i*2+1)*3+0] = r * cos;
      mArcVertBuffer[ (i    )*2*3+1] = (r-rb) * sin;
      mArcVertBuffer[ (i*2+1)*3+1] = r * sin;
      mArcVertBuffer[ (i    )*2*3+2] = 0;
      mArcVertBuffer[ (i*2+1)*3+2] = 0;

      temp -= a;
    }

    //頂点インデックス作成
    for (int i=0; i < 2*(n+1)/2; ++i) {
      //
      mArcIndexBuffer[ (i  )*2*3+0] = (i+1)*2+1;
      // The loop runs n+1 times, once for each quad between pair i and pair i+1, and writes two
      // triangles (6 ints) for each.
      mArcIndexBuffer[ (i  )*2*3+1] = (i*2+1);
      mArcIndexBuffer[ (i  )*2*3+2] = (i+1)*2;
      //
      mArcIndexBuffer[ (i*2+1)*3+0] = (i*2);
      mArcIndexBuffer[ (i*2+1)*3+1] = (i*2+1)+1;
      mArcIndexBuffer[ (i*2+1)*3+2] = (i*2)+1;
    }

    //頂点カラー作成
    float a2 = getAlpha(); //透明度

    // These locals shadow the radius field r used above; each channel is raised by 0.4 and capped
    // at 1.0 (red 0 gives 0.4, red 255 gives 1.0), then multiplied by alpha.
    float r = checkColor((0.4f + Color.red(mColor)/255.0f)); //R
    float g = checkColor((0.4f + Color.green(mColor)/255.0f));  //G
    float b = checkColor((0.4f + Color.blue(mColor)/255.0f));  //B

    for (int i=0; i < (n+2)*2; ++i) {
      mArcColorBuffer[ i*4+0 ] = r * a2;  //R
      mArcColorBuffer[ i*4+1 ] = g * a2;  //G
      mArcColorBuffer[ i*4+2 ] = b * a2;  //B
      mArcColorBuffer[ i*4+3 ] = getAlpha();  //alpha
    }

    //頂点バッファセット
    SetVertexBuffer(mArcVertBuffer, mArcVertBuffer.length);
    SetIndexBuffer(mArcIndexBuffer, mArcIndexBuffer.length);
    // The color array is passed through the texture-UV slot of Object3D.
    SetTextureUVBuffer(mArcColorBuffer, mArcColorBuffer.length);

  }

  public void setRadiusAndColor(final float AR, final int ACol, final float AA){
    boolean b = false;

    // Exact comparisons decide whether anything changed, and a rebuild runs only if something did;
    // n is kept and not recomputed for the new radius.
    if(r != AR){
      r = AR;
      b = true;
    }

    if(mColor != ACol){
      mColor = ACol;
      b = true;
    }

    if(AA != getAlpha()){
      SetAlpha(AA);
      b = true;
    }

    //再構築
    if(b){
      updateVert();
    }

  }

  public void setAlpha(final float Alpha){
    if(Alpha != getAlpha()){

      //透明度のみ変更
      int i;
      // Requires updateVert to have run, since mArcColorBuffer starts null; only the fourth
      // component is rewritten, and RGB keep the alpha they were multiplied by in updateVert.
      for(i=0;i< (n+2)*2; ++i){
        mArcColorBuffer[i*4+3] = Alpha;
      }
      SetTextureUVBuffer(mArcColorBuffer, mArcColorBuffer.length);

      SetAlpha(Alpha); //Alphaのみ設定
    }
  }

  private float checkColor(float Col){
    if(Col > 1.0f ) return 1.0f;
    return Col;
  }
}
