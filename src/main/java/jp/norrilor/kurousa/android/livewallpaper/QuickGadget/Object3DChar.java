/*
 * A plain holder of a position, size and alpha plus a reference to a source Object3D; the setters
 * only assign fields, and nothing here draws or checks values.
 */
package jp.norrilor.kurousa.android.livewallpaper.QuickGadget;

/* 画像表示用 */

public class Object3DChar {
    public float mX;
    public float mY;
    public float mZ;
    public float mSizeX;
    public float mSizeY;
    public float mAlpha;
    public Object3D orgChar = null;

    public Object3DChar () {
    }
    public Object3DChar (Object3D org) {
        orgChar = org;
    }

    public void setPos(float x, float y, float z) {
        mX = x;
        mY = y;
        mZ = z;
    }

    public void setScale(float sx, float sy) {
        mSizeX = sx;
        mSizeY = sy;
    }

    public void setAlpha(float alpha) {
        mAlpha = alpha;
    }
}
