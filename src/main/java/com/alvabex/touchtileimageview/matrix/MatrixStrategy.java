/*
 * Contract for producing image display matrices per rotation: initialize receives the view and
 * image rects, updateMatrices rescales stored targets, and the getters and chooseMatrix return
 * matrices for a target rotation. FitCenterStrategy and RotationStrategy read fields that only
 * initialize sets, so it must run first.
 */
package com.alvabex.touchtileimageview.matrix;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.alvabex.touchtileimageview.ImageRotateDegrees;
import com.alvabex.touchtileimageview.d.PullDownDismissStrategy;

public interface MatrixStrategy {

    void updateMatrices(Matrix fixMatrix);

    Matrix[] getMatrices(ImageRotateDegrees degrees);

    Matrix chooseMatrix(Matrix currentMatrix, ImageRotateDegrees targetDegrees);

    void initialize(RectF vwRect, RectF imageRect);

    PullDownDismissStrategy[] getSteps();

    Matrix getFitWidthMatrix(ImageRotateDegrees targetDegrees);

    Matrix getBestFitMatrix(ImageRotateDegrees targetDegrees);

    Matrix getMatrixForRotation(ImageRotateDegrees rotationValue);

    PullDownDismissStrategy getFitWidthTransform(ImageRotateDegrees rotationValue);
}
