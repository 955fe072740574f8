package com.alvabex.touchtileimageview.c;

import android.graphics.Matrix;

/**
 * 一个矩阵提供者
 */
public interface MatrixProvider {
    /**
     * 获取矩阵
     * @return 矩阵
     */
    Matrix getMatrix();
}
