package com.alvabex.touchtileimageview.d;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.alvabex.touchtileimageview.PullDownToDismissStyle;

/**
 * 下拉关闭策略
 */
public abstract class PullDownDismissStrategy {
    /**
     * Public and mutable. Subclasses may replace it later, as FadeDismissStrategy does in
     * matchesMatrix.
     */
    public Matrix matrix;

    public PullDownDismissStrategy(Matrix matrix) {
        this.matrix = matrix;
    }

    /**
     * 是否与图片矩阵相等
     * @param matrix 图片矩阵
     * @return 如果相等则为true
     */
    public boolean matchesMatrix(Matrix matrix) {
        // Each of the nine entries is compared with a tolerance of 1, through
        // MatrixUtils.isMatrixEqual.
        return MatrixUtils.isMatrixEqual(this.matrix, matrix);
    }

    /**
     * 计算缩放比例
     * @param scale 当前图片缩放比例
     * @param baseScale 基准缩放比例
     * @param viewRect View的矩形
     * @param imageRect 图片的矩形
     * @param currentValue 当前值
     * @return 当前缩放比例
     */
    public abstract float computeScale(float scale, float baseScale, RectF viewRect, RectF imageRect, float currentValue);

    /**
     * 计算回退缩放比例，默认返回-1
     * @param viewRect View的矩形
     * @param imageRect 图片的矩形
     * @return 回退缩放比例
     */
    public float computeFallbackScale(RectF viewRect, RectF imageRect) {
        // By default -1 is returned, and no fallback scale is computed.
        return -1;
    }

    /**
     * 判断图片是否应该消失
     * @param touchPhase 下拉关闭的样式
     * @param scale 当前图片缩放比例
     * @param viewRect View的矩形
     * @param imageRect 图片的矩形
     * @param currentValue 当前值
     * @return 如果要消失则为true
     */
    public boolean shouldDismiss(PullDownToDismissStyle touchPhase, float scale, RectF viewRect, RectF imageRect, float currentValue) {
        // By default the strategy never dismisses, so subclasses must override this to allow
        // closing.
        return false;
    }

    /**
     * 计算在消失时的缩放比例
     * @param scale 当前图片缩放比例
     * @param baseScale 基准缩放比例
     * @param viewRect View的矩形
     * @param imageRect 图片的矩形
     * @param currentValue 当前值
     * @return 消失时的缩放比例
     */
    public float computeDismissScale(float scale, float baseScale, RectF viewRect, RectF imageRect, float currentValue) {
        // By default this returns 1 whatever the inputs are.
        return 1f;
    }
}
