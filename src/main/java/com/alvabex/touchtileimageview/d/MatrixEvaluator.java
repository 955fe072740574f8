/*
 * Lets a property animator interpolate between two matrices by blending each of their nine entries
 * linearly; the start and end matrices are only read.
 */
package com.alvabex.touchtileimageview.d;

import android.animation.TypeEvaluator;
import android.graphics.Matrix;

/**
 * 矩阵插值计算，用于动画的插值计算
 */
public class MatrixEvaluator implements TypeEvaluator {
    // 起始值
    private float[] startValues = new float[9];
    // 结束值
    private float[] endValues = new float[9];

    /**
     * Every call reuses and returns this one matrix, so a result kept by a caller changes on the
     * next evaluation.
     */
    private Matrix resultMatrix = new Matrix();


    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        return evaluateMatrix(fraction, (Matrix) startValue, (Matrix) endValue);
    }

    /**
     * 计算两个矩阵之间的插值
     * @param fraction 比例
     * @param startValue 起始矩阵
     * @param endValue 结束矩阵
     * @return 结果矩阵
     */
    public Matrix evaluateMatrix(float fraction, Matrix startValue, Matrix endValue) {
        startValue.getValues(startValues);
        endValue.getValues(endValues);

        for (int i = 0; i < 9; i++) {
            // endValues doubles as the output buffer: at fraction 0.5, a scale entry going from 1
            // to 3 becomes 2.
            endValues[i] = startValues[i] + (endValues[i] - startValues[i]) * fraction;
        }
        resultMatrix.setValues(endValues);
        return resultMatrix;
    }
}
