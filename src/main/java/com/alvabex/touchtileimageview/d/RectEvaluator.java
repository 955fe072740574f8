/*
 * Interpolates integer rectangles for property animations edge by edge, writing either into a new
 * Rect per call or into the one Rect given at construction.
 */
package com.alvabex.touchtileimageview.d;

import android.animation.TypeEvaluator;
import android.graphics.Rect;

/**
 * 矩形计算插值
 */
public class RectEvaluator implements TypeEvaluator {
    // 结果矩形，如果此字段存在，则结果将存储在此字段中
    private Rect rect;

    public RectEvaluator() {
    }

    public RectEvaluator(Rect rect) {
        this.rect = rect;
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        return evaluateRect(fraction, (Rect) startValue, (Rect) endValue);
    }

    /**
     * 计算两个矩形之间的中间值
     * @param fraction 比例
     * @param startRect 起始矩形
     * @param endRect 结束矩形
     * @return 结果矩形
     */
    public Rect evaluateRect(float fraction, Rect startRect, Rect endRect) {
        // The cast truncates toward zero: left 0 to 10 at fraction 0.55 gives 5, and left 10 to 0
        // gives 10 - 5 = 5.
        int left = startRect.left + (int) (fraction * (endRect.left - startRect.left));
        int top = startRect.top + (int) (fraction * (endRect.top - startRect.top));
        int right = startRect.right + (int) (fraction * (endRect.right - startRect.right));
        int bottom = startRect.bottom + (int) (fraction * (endRect.bottom - startRect.bottom));
        // With a shared rect, every call returns the same instance, so its earlier values are
        // overwritten.
        if (rect == null) {
            return new Rect(left, top, right, bottom);
        } else {
            rect.set(left, top, right, bottom);
            return rect;
        }
    }
}
