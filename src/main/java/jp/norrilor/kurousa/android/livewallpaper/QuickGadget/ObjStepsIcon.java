/*
 * Draws one fixed icon cell through the scene. Its UV rectangle is written on the first draw, and
 * the early return in updateIcon skips that rewrite on every later draw, whatever the step count.
 */
package jp.norrilor.kurousa.android.livewallpaper.QuickGadget;

public class ObjStepsIcon extends Object3D {
    private int mIconIdx = -1;

    public void drawObject(GLScene scene, long anim_time, int steps) {
        updateIcon(steps);
        scene.drawObject(this);
    }

    private void updateIcon(float steps) {
        if (mIconIdx == 0) return;      // 歩数アイコンは１つしかないので。

        int icon_idx = 0;

        // アイコンのインデックスを取得
        mIconIdx = icon_idx;

        // 横はアイコン幅の座標を取得
        final float s_offset = 0;
        // 縦は共通
        float v_e = 0.50585938f;
        float v_s = 0.55566406f;

        float min = mIconIdx * 0.049804688f + s_offset;
        float max = (mIconIdx+1) * 0.049804688f + s_offset;

        // Uses the same six-vertex layout as the light icon: even entries take u from max or min,
        // and odd entries take v from v_e or v_s.
        mTextureUVBuffer[0] = mTextureUVBuffer[4] = mTextureUVBuffer[8] = max;
        mTextureUVBuffer[1] = mTextureUVBuffer[3] = mTextureUVBuffer[11] = v_e;
        mTextureUVBuffer[2] = mTextureUVBuffer[6] = mTextureUVBuffer[10] = min;
        mTextureUVBuffer[5] = mTextureUVBuffer[7] = mTextureUVBuffer[9] = v_s;
    }
}
