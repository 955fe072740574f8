/*
 * Pull-down dismissal driven by drag distance. Progress is the drag divided by the image height,
 * capped at 1, and dismissal fires once the drag reaches a tenth of the rect height.
 */
package com.alvabex.touchtileimageview.d.a;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.alvabex.touchtileimageview.PullDownToDismissStyle;
import com.alvabex.touchtileimageview.d.FloatCompare;
import com.alvabex.touchtileimageview.d.MatrixUtils;
import com.alvabex.touchtileimageview.d.PullDownDismissStrategy;

/**
 * 图片关闭策略
 */
public class FadeDismissStrategy extends PullDownDismissStrategy {
    // 初始缩放量
    private float initialScale = 0;

    public FadeDismissStrategy() {
        // matrix stays null until matchesMatrix runs, and that call also sets the initialScale
        // that computeDismissScale reads.
        super(null);
    }

    @Override
    public boolean matchesMatrix(Matrix matrix) {
        // Accepts any matrix and adopts it as the baseline.
        this.matrix = matrix;
        // 初始缩放量取自图片矩阵
        this.initialScale = MatrixUtils.getScale(this.matrix);
        return true;
    }

    @Override
    public float computeScale(float scale, float baseScale, RectF viewRect, RectF imageRect, float currentValue) {
        float length = imageRect.height() * 1f;
        // Example: a height of 1000 and a drag of 250 give ratio 0.25 and return 0.75, and drags
        // of 1000 or more return 0.
        float lengthRatio = Math.min(1f, Math.abs(currentValue) / length);
        return 1f - lengthRatio;
    }

    @Override
    public float computeDismissScale(float scale, float baseScale, RectF viewRect, RectF imageRect, float currentValue) {
        float length = imageRect.height() * 1f;
        float lengthRatio = Math.min(1f, Math.abs(currentValue) / length);
        // Moves from initialScale toward baseScale: initial 2 and base 1 at ratio 0.25 give 1.75.
        return initialScale + (baseScale - initialScale) * lengthRatio;
    }

    @Override
    public boolean shouldDismiss(PullDownToDismissStyle touchPhase, float scale, RectF viewRect, RectF invertedScaledRect, float currentValue) {
        // With the tolerance of 1, a height of 1000 dismisses from a drag just over 99.
        return FloatCompare.isGreaterOrNearlyEqual(Math.abs(currentValue), invertedScaledRect.height() * 0.1f);
    }
}
