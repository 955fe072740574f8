/*
 * Builds a matrix that scales the image about its center by the smaller of the width and height
 * ratios, so the whole image fits inside the view, then moves that center onto the view's center.
 */
package com.alvabex.touchtileimageview.c;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * 将图片中心对齐点对齐到View的中心点，然后进行缩放适应View，跟FitCenter一致，不过是用矩阵的形式。
 */
public class FitCenterTransform implements MatrixProvider {
    private final Matrix matrix;

    public FitCenterTransform(RectF viewRect, RectF imageRect) {
        // Example: a 1080x1920 view and a 1000x1000 image give 1.08.
        float scale = Math.min(viewRect.width() / imageRect.width(), viewRect.height() / imageRect.height());
        float dx = viewRect.centerX() - imageRect.centerX();
        float dy = viewRect.centerY() - imageRect.centerY();

        matrix = new Matrix();
        matrix.setScale(scale, scale, imageRect.centerX(), imageRect.centerY());
        matrix.postTranslate(dx, dy);
    }

    @Override
    public Matrix getMatrix() {
        return matrix;
    }
}
