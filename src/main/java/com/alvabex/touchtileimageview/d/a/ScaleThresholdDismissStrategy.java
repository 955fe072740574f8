/*
 * Pull-down dismissal driven by image scale. The constructor records the starting matrix's scale
 * and half of it, shouldDismiss fires once the current scale falls to 80 percent of the stored
 * matrix's scale, and computeScale maps the scale to a progress from 0 to 1.
 */
package com.alvabex.touchtileimageview.d.a;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.alvabex.touchtileimageview.PullDownToDismissStyle;
import com.alvabex.touchtileimageview.d.FloatCompare;
import com.alvabex.touchtileimageview.d.MatrixUtils;
import com.alvabex.touchtileimageview.d.PullDownDismissStrategy;

/**
 * 基于缩放阈值进行关闭策略
 */
public class ScaleThresholdDismissStrategy extends PullDownDismissStrategy {
    private float baseScale;
    private float thresholdScale;

    public ScaleThresholdDismissStrategy(Matrix matrix) {
        super(matrix);
        baseScale = MatrixUtils.getScale(this.matrix);
        thresholdScale = baseScale * 0.5f;
    }

    @Override
    public boolean shouldDismiss(PullDownToDismissStyle touchPhase, float scale, RectF viewRect, RectF invertedScaledRect, float currentValue) {
        // The matrix scale is read again on each call: a matrix scale of 2 dismisses at 1.6 or
        // below, within 0.001.
        if (FloatCompare.isLessOrPreciseEqual(scale, MatrixUtils.getScale(matrix) * 0.8f)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public float computeScale(float scale, float baseScale, RectF viewRect, RectF invertedScaledRect, float currentValue) {
        // The baseScale parameter shadows the field, and only the check through this.baseScale
        // below reads the field.
        float effectiveMaxScale = Math.max(thresholdScale, baseScale);
        if (FloatCompare.isLessOrPreciseEqual(scale, effectiveMaxScale)) {
            return 0f;
        } else {
            if (FloatCompare.isGreaterNotPrecise(scale, this.baseScale)) {
                return 1f;
            } else {
                // Example: a field baseScale of 2, a threshold of 1 and a parameter of 1.5 give
                // effectiveMaxScale 1.5; scale 1.8 returns 0.2, 1.2 returns 0 and 2.5 returns 1.
                return Math.abs((scale - effectiveMaxScale) / effectiveMaxScale);
            }
        }
    }
}
