/*
 * Extends Matrix with setters that overwrite one entry, either the scale or the translation on one
 * axis, while keeping the other eight. Each setter copies all nine values into a lazily allocated
 * cached array through fetchValues, changes one slot and writes the array back through
 * commitValues, which reports success as a boolean. Every method first offers its arguments to
 * PatchProxy.proxy and returns that result when isSupported is set.
 */
package com.bytedance.ep.uikit.gesture;

import android.graphics.Matrix;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class TransformMatrix extends Matrix {
    public boolean setUniformScale(float scale) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(scale)}, this, changeRedirect, false, 30240);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Short-circuits: if the x write fails, y is not touched and false is returned.
        return setScaleX(scale) && setScaleY(scale);
    }

    public boolean setScaleX(float scale) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(scale)}, this, changeRedirect, false, 30244);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        fetchValues();
        // Replaces the raw entry rather than multiplying it, so on a matrix that also rotates or
        // skews, the new value is not a pure scale factor.
        mValues[Matrix.MSCALE_X] = scale;
        return commitValues();
    }

    public boolean setScaleY(float scale) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(scale)}, this, changeRedirect, false, 30247);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        fetchValues();
        mValues[Matrix.MSCALE_Y] = scale;
        return commitValues();
    }

    public boolean setTranslateX(float translateX) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(translateX)}, this, changeRedirect, false, 30248);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        fetchValues();
        // Absolute, not additive: setTranslateX(50) on a matrix translated by 10 leaves it
        // translated by 50.
        mValues[Matrix.MTRANS_X] = translateX;
        return commitValues();
    }

    public boolean setTranslateY(float translateY) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(translateY)}, this, changeRedirect, false, 30241);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        fetchValues();
        mValues[Matrix.MTRANS_Y] = translateY;
        return commitValues();
    }

    private float[] mValues;

    private void fetchValues() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 30245).isSupported) {
            return;
        }
        if (mValues == null) {
            mValues = new float[9];
        }
        getValues(mValues);
    }

    private boolean commitValues() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeRedirect, false, 30249);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Only a null cached array or an exception from setValues yields false.
        if (mValues == null) {
            return false;
        }
        try {
            setValues(mValues);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static ChangeQuickRedirect changeRedirect;
}
