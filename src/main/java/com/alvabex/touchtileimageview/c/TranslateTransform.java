/*
 * Builds a matrix that only moves the image's center onto the view's center, keeping the image at
 * its original size.
 */
package com.alvabex.touchtileimageview.c;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * 将图片中心点平移到View的中心点，不进行缩放，用矩阵的形式表示。
 */
public class TranslateTransform implements MatrixProvider {
    private final Matrix matrix;

    public TranslateTransform(RectF viewRect, RectF imageRect) {
        // Example: a 1080x1920 view and a 500x500 image give dx 290 and dy 710.
        float dx = viewRect.centerX() - imageRect.centerX();
        float dy = viewRect.centerY() - imageRect.centerY();

        matrix = new Matrix();
        matrix.postTranslate(dx, dy);
    }

    @Override
    public Matrix getMatrix() {
        return matrix;
    }
}
