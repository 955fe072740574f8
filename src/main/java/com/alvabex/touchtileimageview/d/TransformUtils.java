package com.alvabex.touchtileimageview.d;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * 变换工具类
 */
public class TransformUtils {

    /**
     * 获得Drawable的矩形
     * @param drawable 图片
     * @return 图片矩形
     */
    public static RectF getDrawableRect(Drawable drawable) {
        // getIntrinsicWidth and getIntrinsicHeight return -1 when the drawable has no intrinsic
        // size. That gives a rect with negative width and height.
        return new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    /**
     * 创建一个依据左上角适配图片到View的矩阵
     * @param imageRect 图片矩形
     * @param viewRect view矩形
     * @return 变换矩阵
     */
    public static Matrix createFitTopLeftMatrix(RectF imageRect, RectF viewRect) {
        // Uses the smaller ratio, so the whole image fits. It scales about (0, 0) and never
        // translates, so the image stays pinned to the top-left.
        float scale = Math.min(viewRect.width() / imageRect.width(), viewRect.height() / imageRect.height());
        Matrix matrix = new Matrix();
        // 以左上角为原点缩放图片
        matrix.setScale(scale, scale, 0, 0);
        return matrix;
    }

    /**
     * 创建一个依据中心居中裁剪图片到View的矩阵
     * @param imageRect 图片矩形
     * @param viewRect view矩形
     * @return 变换矩阵
     */
    public static Matrix createCenterCropMatrix(RectF imageRect, RectF viewRect) {
        // The larger ratio makes the image cover the whole view, and any overflow is cropped
        // equally on both sides. For a 100x200 view and a 50x50 image the scale is 4.
        float scale = Math.max(viewRect.width() / imageRect.width(), viewRect.height() / imageRect.height());
        Matrix matrix = new Matrix();
        // 将图片通过中心缩放
        matrix.setScale(scale, scale, imageRect.centerX(), imageRect.centerY());
        // 将图片移动到视图中心
        matrix.postTranslate(viewRect.centerX() - imageRect.centerX(), viewRect.centerY() - imageRect.centerY());
        return matrix;
    }

    /**
     * 创建一个依据中心居中适配图片到View的矩阵
     * @param imageRect 图片矩形
     * @param viewRect view矩形
     * @return 变换矩阵
     */
    public static Matrix createFitCenterMatrix(RectF imageRect, RectF viewRect) {
        // Same steps as createCenterCropMatrix, but with the smaller ratio, so the image fits
        // inside the view.
        float scale = Math.min(viewRect.width() / imageRect.width(), viewRect.height() / imageRect.height());
        Matrix matrix = new Matrix();
        // 将图片通过中心缩放
        matrix.setScale(scale, scale, imageRect.centerX(), imageRect.centerY());
        // 将图片移动到视图中心
        matrix.postTranslate(viewRect.centerX() - imageRect.centerX(), viewRect.centerY() - imageRect.centerY());
        return matrix;
    }
}
