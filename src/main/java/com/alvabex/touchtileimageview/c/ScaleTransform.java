/*
 * Builds a matrix that scales the image uniformly about the origin by the view-to-image width
 * ratio alone, with no translation.
 */
package com.alvabex.touchtileimageview.c;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * 以左上角为原点，按View与图片的宽度比例等比缩放图片，不进行平移。
 */
public class ScaleTransform implements MatrixProvider {
    private final Matrix matrix;

    public ScaleTransform(RectF viewRect, RectF imageRect) {
        float scale = Math.min(viewRect.width() / imageRect.width(), viewRect.height() / imageRect.height());
        float dx = viewRect.centerX() - imageRect.centerX();
        float dy = viewRect.centerY() - imageRect.centerY();

        matrix = new Matrix();
        // Both axes use the width ratio, so a view 1080 wide and an image 2160 wide give 0.5, and
        // the height may over- or undershoot the view.
        matrix.setScale(viewRect.width() / imageRect.width(), viewRect.width() / imageRect.width(), 0, 0);
    }

    @Override
    public Matrix getMatrix() {
        return matrix;
    }
}
