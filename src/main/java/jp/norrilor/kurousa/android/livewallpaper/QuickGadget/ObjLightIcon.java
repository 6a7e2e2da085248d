/*
 * Picks one of five side-by-side texture cells from a light level and draws itself through the
 * scene. The UV array is rewritten only when the chosen cell changes. mIconIdx starts at -1, so
 * the first draw always writes it.
 */
package jp.norrilor.kurousa.android.livewallpaper.QuickGadget;

public class ObjLightIcon extends Object3D {
    private float mLightLevel = 0;
    private int mIconIdx = -1;

    public void drawObject(GLScene scene, long anim_time, float light_lv) {
        updateIcon(light_lv);
        scene.drawObject(this);
    }

    private void updateIcon(float light_lv) {
        int icon_idx;

        // アイコンのインデックスを取得
        if (light_lv < 30) {
            icon_idx = 4;
        } else if (light_lv >= 30 && light_lv < 100) {
            icon_idx = 3;
        } else if (light_lv >= 100 && light_lv < 1000) {
            icon_idx = 2;
        } else if (light_lv >= 1000 && light_lv < 5000) {
            icon_idx = 1;
        } else {
            icon_idx = 0;
        }

        // アイコン更新処理
        if (mIconIdx != icon_idx) {
            mIconIdx = icon_idx;

            // 横はアイコン幅ずつずらした座標を取得
            final float s_offset = 0;
            // 縦は共通
            float v_e = 0.456054687f;
            float v_s = 0.50195312f;

            // The u range is the cell width times the index, so index 2 spans u from about 0.0918
            // to 0.1377.
            float min = mIconIdx * 0.045898438f + s_offset;
            float max = (mIconIdx+1) * 0.045898438f + s_offset;

            mTextureUVBuffer[0] = mTextureUVBuffer[4] = mTextureUVBuffer[8] = max;
            mTextureUVBuffer[1] = mTextureUVBuffer[3] = mTextureUVBuffer[11] = v_e;
            mTextureUVBuffer[2] = mTextureUVBuffer[6] = mTextureUVBuffer[10] = min;
            mTextureUVBuffer[5] = mTextureUVBuffer[7] = mTextureUVBuffer[9] = v_s;
        }
    }
}
