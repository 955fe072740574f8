/*
 * Builds display matrices for images turned by 0, 90, 180 or 270 degrees. The three rotated*
 * factories share one recipe: turn a quarter about the origin, shift the turned bounds back to
 * start at (0,0), then append a fit-center, center-crop or center-translate placement computed for
 * a rectangle with width and height swapped. rotateMatrixByDegrees takes a normal and a
 * quarter-turn matrix and derives the other two angles by spinning them 180 degrees about the
 * image's displayed center; the apply* methods delegate to it.
 */
package com.alvabex.touchtileimageview.d;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.alvabex.touchtileimageview.ImageRotateDegrees;
import com.alvabex.touchtileimageview.c.CenterCropTransform;
import com.alvabex.touchtileimageview.c.FitCenterTransform;
import com.alvabex.touchtileimageview.c.MatrixProvider;
import com.alvabex.touchtileimageview.c.TranslateTransform;

/**
 * 旋转矩阵计算工具
 */
public class RotationMatrixUtils {
    /**
     * 在fit center下，图片旋转90度后的矩阵
     * @param viewRect 视图的矩形
     * @param imageRect 图片的矩形
     * @return 旋转后矩阵提供者
     */
    public static MatrixProvider rotatedFitCenter(RectF viewRect, RectF imageRect) {
        // Each call makes its own matrix, and the returned provider keeps it and hands it out on
        // every getMatrix.
        final Matrix matrix = new Matrix();
        // 先旋转
        matrix.postRotate(90f);
        // 将旋转90度后的位置停靠在0位置
        final RectF rotatedImageRect = new RectF(imageRect);
        // Example: a 90 degree turn sends (x,y) to (-y,x), so image (0,0,400,300) maps to
        // (-300,0,0,400), and the translate by (300,0) places it at (0,0,300,400).
        matrix.mapRect(rotatedImageRect);
        matrix.postTranslate(-rotatedImageRect.left, -rotatedImageRect.top);
        // 最后进行适应
        final RectF rotatedRect = new RectF(0, 0, imageRect.height(), imageRect.width());
        // postConcat applies the placement after the turn and shift, so it sees the image exactly
        // as the swapped rectangle describes it.
        matrix.postConcat(new FitCenterTransform(viewRect, rotatedRect).getMatrix());

        return new MatrixProvider() {
            @Override
            public Matrix getMatrix() {
                return matrix;
            }
        };
    }

    /**
     * 在centerCrop下，图片旋转90度后的矩阵
     * @param viewRect 视图的矩形
     * @param imageRect 图片的矩形
     * @return 旋转后矩阵提供者
     */
    public static MatrixProvider rotatedCenterCrop(RectF viewRect, RectF imageRect) {
        final Matrix matrix = new Matrix();
        // 先旋转
        matrix.postRotate(90f);
        // 将旋转90度后的位置停靠在0位置
        final RectF rotatedImageRect = new RectF(imageRect);
        matrix.mapRect(rotatedImageRect);
        matrix.postTranslate(-rotatedImageRect.left, -rotatedImageRect.top);
        // 最后进行适应
        final RectF rotatedRect = new RectF(0, 0, imageRect.height(), imageRect.width());
        // The recipe is the same as rotatedFitCenter, but the turned image is scaled to cover the
        // view and may be cropped.
        matrix.postConcat(new CenterCropTransform(viewRect, rotatedRect).getMatrix());

        return new MatrixProvider() {
            @Override
            public Matrix getMatrix() {
                return matrix;
            }
        };
    }

    /**
     * 在translate下，图片旋转90度后的矩阵
     * @param viewRect 视图的矩形
     * @param imageRect 图片的矩形
     * @return 旋转后矩阵提供者
     */
    public static MatrixProvider rotatedTranslate(RectF viewRect, RectF imageRect) {
        final Matrix matrix = new Matrix();
        // 先旋转
        matrix.postRotate(90f);
        // 将旋转90度后的位置停靠在0位置
        final RectF rotatedImageRect = new RectF(imageRect);
        matrix.mapRect(rotatedImageRect);
        matrix.postTranslate(-rotatedImageRect.left, -rotatedImageRect.top);
        // 最后进行适应
        final RectF rotatedRect = new RectF(0, 0, imageRect.height(), imageRect.width());
        // Here the turned image keeps its size, and only its center moves onto the view's center.
        matrix.postConcat(new TranslateTransform(viewRect, rotatedRect).getMatrix());

        return new MatrixProvider() {
            @Override
            public Matrix getMatrix() {
                return matrix;
            }
        };
    }

    /**
     * 依据旋转角度选择正常变换矩阵或者旋转90度后的矩阵
     * @param normal 正常的矩阵
     * @param rotate90 旋转90度的矩阵
     * @param originImageRect 原始图片矩形
     * @param degrees 旋转角度
     * @return 旋转变换矩阵
     */
    public static Matrix applyRotation(Matrix normal, Matrix rotate90, RectF originImageRect, ImageRotateDegrees degrees) {
        return rotateMatrixByDegrees(normal, rotate90, originImageRect, degrees);
    }

    /**
     * Delegates to rotateMatrixByDegrees with identical arguments, like applyRotation and
     * applyRotationAlt.
     */
    public static Matrix applyRotationCopy(Matrix normal, Matrix rotate90, RectF originImageRect, ImageRotateDegrees degrees) {
        return rotateMatrixByDegrees(normal, rotate90, originImageRect, degrees);
    }

    public static Matrix applyRotationAlt(Matrix normal, Matrix rotate90, RectF originImageRect, ImageRotateDegrees degrees) {
        return rotateMatrixByDegrees(normal, rotate90, originImageRect, degrees);
    }

    /**
     * 依据旋转角度选择正常变换矩阵或者旋转90度后的矩阵
     * @param normal 正常的矩阵
     * @param rotate90 旋转90度的矩阵
     * @param originImageRect 原始图片矩形
     * @param degrees 旋转角度
     * @return 旋转变换矩阵
     */
    public static Matrix rotateMatrixByDegrees(Matrix normal, Matrix rotate90, RectF originImageRect, ImageRotateDegrees degrees) {
        // Every branch returns a new Matrix, so the normal and rotate90 arguments are never
        // modified.
        switch (degrees) {
            case ROTATE_NORMAL:
                return new Matrix(normal);
            case ROTATE_90:
                return new Matrix(rotate90);
            case ROTATE_180:
                final Matrix rotateResult180 = new Matrix(normal);
                RectF rectF180 = new RectF();
                // Mapping the original rect through the base matrix finds where the image sits in
                // the view, so the spin keeps it there; a rect shown at (100,200,500,500) turns
                // about (300,350).
                rotateResult180.mapRect(rectF180, originImageRect);
                rotateResult180.postRotate(180f, rectF180.centerX(), rectF180.centerY());
                return rotateResult180;
            case ROTATE_270:
                final Matrix rotateResult270 = new Matrix(rotate90);
                RectF rectF270 = new RectF();
                rotateResult270.mapRect(rectF270, originImageRect);
                // A quarter turn plus 180 degrees gives 270 while the image stays on the same
                // screen area.
                rotateResult270.postRotate(180f, rectF270.centerX(), rectF270.centerY());
                return rotateResult270;
            default:
                // Any constant other than the four listed lands here.
                throw new IllegalArgumentException("unknown imageRotateDegrees");
        }
    }
}
