/*
 * Reads a uniform scale out of a matrix and compares two matrices loosely, both from the matrices'
 * nine raw values.
 */
package com.alvabex.touchtileimageview.d;

import android.graphics.Matrix;

/**
 * 矩阵计算方法
 */
public class MatrixUtils {
    /**
     * 计算矩阵的缩放量
     * @param matrix 矩阵
     * @return 缩放量
     */
    public static float getScale(Matrix matrix) {
        final float[] values = new float[9];
        // Using the first column keeps rotation out of the result: a 90 degree turn at scale 2 has
        // MSCALE_X 0 and MSKEW_Y 2, giving 2.
        matrix.getValues(values);
        // 获取横向缩放
        float scaleX = values[Matrix.MSCALE_X];
        // 获取纵向倾斜分量
        float scaleY = values[Matrix.MSKEW_Y];
        // 取第一列向量的模作为缩放量
        return (float) Math.sqrt(scaleX * scaleX + scaleY * scaleY);
    }

    /**
     * 是否两个矩阵相等
     * @param matrix 矩阵
     * @param other 其它矩阵
     * @return 如果相等则为true
     */
    public static boolean isMatrixEqual(Matrix matrix, Matrix other) {
        float[] values = new float[9];
        matrix.getValues(values);
        float[] otherValues = new float[9];
        other.getValues(otherValues);
        for (int i = 0; i < 9; i++) {
            // Entries count as equal when they differ by less than 1, the loose tolerance of
            // FloatCompare, so 100.0 and 100.9 match.
            if (!FloatCompare.isNearlyEqual(values[i], otherValues[i])) {
                return false;
            }
        }
        return true;
    }
}
