/*
 * Keeps a private Matrix that callers scale around pivots with postScale and read back as
 * horizontal and vertical scale entries. The getters refresh a lazily allocated nine-float array
 * from the matrix before reading, and reuse that array across calls. Each method first offers its
 * arguments to PatchProxy.proxy and returns that result when isSupported is set.
 */
package com.bytedance.ep.uikit.gesture;

import android.graphics.Matrix;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class MatrixHelper {

    private Matrix mMatrix = new Matrix();

    public float getScaleX() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeRedirect, false, 30258);
        if (result.isSupported) {
            return ((Float) result.result).floatValue();
        }
        updateValues();
        return mValues[Matrix.MSCALE_X];
    }

    private float[] mValues;

    private void updateValues() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 30259).isSupported) {
            return;
        }
        if (mValues == null) {
            mValues = new float[9];
        }
        mMatrix.getValues(mValues);
    }

    public float getScaleY() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeRedirect, false, 30260);
        if (result.isSupported) {
            return ((Float) result.result).floatValue();
        }
        updateValues();
        return mValues[Matrix.MSCALE_Y];
    }

    public void postScale(float sx, float sy, float px, float py) {
        if (PatchProxy.proxy(new Object[]{new Float(sx), new Float(sy), new Float(px), new Float(py)}, this, changeRedirect, false, 30254).isSupported) {
            return;
        }
        // Applied after earlier scales: postScale(2, 2, 100, 100) on an identity matrix gives
        // scale 2 and translation -100, since x' = 2(x - 100) + 100.
        mMatrix.postScale(sx, sy, px, py);
    }

    public static ChangeQuickRedirect changeRedirect;

}
