/*
 * Computes display matrices for an image whose default is a centered fit. initialize builds
 * providers from the view and image rects, each base provider paired with a second one from
 * RotationMatrixUtils, and every matrix getter hands such a pair to RotationMatrixUtils with the
 * image bounds and the target rotation. updateMatrices rescales the translate pair from untouched
 * source copies, and chooseMatrix steps through candidates ordered by scale. initialize must run
 * before every method except getSteps, since the rest read its fields.
 */
package com.alvabex.touchtileimageview.matrix;

import android.graphics.Matrix;
import android.graphics.RectF;

import androidx.core.util.Pair;

import com.alvabex.touchtileimageview.ImageRotateDegrees;
import com.alvabex.touchtileimageview.c.CenterCropTransform;
import com.alvabex.touchtileimageview.c.FitCenterTransform;
import com.alvabex.touchtileimageview.c.MatrixProvider;
import com.alvabex.touchtileimageview.c.TranslateTransform;
import com.alvabex.touchtileimageview.d.FloatCompare;
import com.alvabex.touchtileimageview.d.MatrixUtils;
import com.alvabex.touchtileimageview.d.PullDownDismissStrategy;
import com.alvabex.touchtileimageview.d.RotationMatrixUtils;
import com.alvabex.touchtileimageview.d.a.FadeDismissStrategy;
import com.alvabex.touchtileimageview.d.a.ScaleThresholdDismissStrategy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FitCenterStrategy implements MatrixStrategy {

    protected MatrixProvider centerFit;
    protected MatrixProvider widthFit;
    protected MatrixProvider centerFitScale;
    protected MatrixProvider widthFitScale;
    /**
     * Copy of imageRect, not vwRect; its center is the pivot used by updateMatrices.
     */
    protected RectF viewBounds;
    protected MatrixProvider rotatedFit;
    protected MatrixProvider rotatedFitScale;
    /**
     * Left as built by initialize, so updateMatrices always rescales from the original rather than
     * from an already scaled matrix.
     */
    protected MatrixProvider rotatedFitSource;
    protected MatrixProvider rotatedFitScaleSource;

    @Override
    public PullDownDismissStrategy[] getSteps() {
        PullDownDismissStrategy f = new FadeDismissStrategy();
        return new PullDownDismissStrategy[]{f};
    }

    @Override
    public Matrix getMatrixForRotation(ImageRotateDegrees degrees) {
        return RotationMatrixUtils.applyRotation(centerFit.getMatrix(), centerFitScale.getMatrix(), viewBounds, degrees);
    }

    @Override
    public Matrix getFitWidthMatrix(ImageRotateDegrees degrees) {
        // In this strategy the fit-width result is the same center-fit matrix that
        // getMatrixForRotation returns.
        return RotationMatrixUtils.applyRotation(centerFit.getMatrix(), centerFitScale.getMatrix(), viewBounds, degrees);
    }

    @Override
    public Matrix[] getMatrices(ImageRotateDegrees degrees) {
        Matrix m = RotationMatrixUtils.applyRotation(centerFit.getMatrix(), centerFitScale.getMatrix(), viewBounds, degrees);
        return new Matrix[]{m};
    }

    @Override
    public PullDownDismissStrategy getFitWidthTransform(ImageRotateDegrees degrees) {
        Matrix m = RotationMatrixUtils.applyRotation(centerFit.getMatrix(), centerFitScale.getMatrix(), viewBounds, degrees);
        return new ScaleThresholdDismissStrategy(m);
    }

    @Override
    public Matrix getBestFitMatrix(ImageRotateDegrees degrees) {
        // Ties go to the width-fit candidate m1; otherwise the larger scale wins.
        Matrix m1 = RotationMatrixUtils.applyRotationCopy(widthFit.getMatrix(), widthFitScale.getMatrix(), viewBounds, degrees);
        Matrix m2 = RotationMatrixUtils.applyRotationAlt(rotatedFit.getMatrix(), rotatedFitScale.getMatrix(), viewBounds, degrees);
        float s1 = MatrixUtils.getScale(m1);
        float s2 = MatrixUtils.getScale(m2);

        return s1 >= s2 ? m1 : m2;
    }

    @Override
    public void updateMatrices(Matrix fixMatrix) {
        float scaleX = MatrixUtils.getScale(fixMatrix);
        // fixMatrix must have a nonzero scale, or factor is infinite. Example: a scale of 2 gives
        // factor 0.5, so each target becomes its source shrunk by half about the image center;
        // calling again with 2 still yields half, not a quarter, because each call starts from a
        // fresh copy of the source.
        float factor = 1F / scaleX;
        {
            Matrix mNew = new Matrix(rotatedFitSource.getMatrix());
            mNew.preScale(factor, factor, viewBounds.centerX(), viewBounds.centerY());
            rotatedFit.getMatrix().set(mNew);
        }

        {
            Matrix mNew = new Matrix(rotatedFitScaleSource.getMatrix());
            mNew.preScale(factor, factor, viewBounds.centerX(), viewBounds.centerY());
            rotatedFitScale.getMatrix().set(mNew);
        }
    }

    @Override
    public void initialize(RectF vwRect, RectF imageRect) {
        // Copied so later edits to the caller's imageRect do not move the pivot.
        viewBounds = new RectF(imageRect);
        centerFit = new FitCenterTransform(vwRect, imageRect);
        widthFit = new CenterCropTransform(vwRect, imageRect);

        // rotatedFit and rotatedFitSource start identical; only rotatedFit is overwritten later.
        rotatedFit = new TranslateTransform(vwRect, imageRect);
        rotatedFitSource = new TranslateTransform(vwRect, imageRect);

        centerFitScale = RotationMatrixUtils.rotatedFitCenter(vwRect, imageRect);
        widthFitScale = RotationMatrixUtils.rotatedCenterCrop(vwRect, imageRect);

        rotatedFitScale = RotationMatrixUtils.rotatedTranslate(vwRect, imageRect);
        rotatedFitScaleSource = RotationMatrixUtils.rotatedTranslate(vwRect, imageRect);
    }

    @Override
    public Matrix chooseMatrix(Matrix currentMatrix, ImageRotateDegrees targetDegrees) {
        Matrix m1 = RotationMatrixUtils.applyRotation(centerFit.getMatrix(), centerFitScale.getMatrix(), viewBounds, targetDegrees);
        Matrix m2 = RotationMatrixUtils.applyRotationCopy(widthFit.getMatrix(), widthFitScale.getMatrix(), viewBounds, targetDegrees);
        Matrix m3 = RotationMatrixUtils.applyRotationAlt(rotatedFit.getMatrix(), rotatedFitScale.getMatrix(), viewBounds, targetDegrees);
        float s1 = MatrixUtils.getScale(m1);
        float s2 = MatrixUtils.getScale(m2);
        float s3 = MatrixUtils.getScale(m3);

        // The translate candidate joins only when it is strictly larger than the center fit, so a
        // smaller or equal one is never offered.
        List<Pair<Float, Matrix>> fitMatrices = new ArrayList<>();
        fitMatrices.add(Pair.create(s1, m1));
        fitMatrices.add(Pair.create(s2, m2));
        if (s3 > s1) {
            fitMatrices.add(Pair.create(s3, m3));
        }

        // Sorts ascending by scale; equal scales compare as 0 and Collections.sort is stable, so
        // m1 stays ahead of m2 on a tie.
        Collections.sort(fitMatrices, new Comparator<Pair<Float, Matrix>>() {
            @Override
            public int compare(Pair<Float, Matrix> o1, Pair<Float, Matrix> o2) {
                return o1.first > o2.first ? 1 : (o1.first < o2.first ? -1 : 0);
            }
        });

        float currentScale = MatrixUtils.getScale(currentMatrix);
        // Returns the smallest candidate larger than the current scale, so repeated calls step up
        // the list. Example: candidates 1.0, 1.5 and 3.0 with a current scale of 1.2 give the 1.5
        // matrix.
        for (int i = 0; i < fitMatrices.size(); i++) {
            Pair<Float, Matrix> currentPair = fitMatrices.get(i);
            if (FloatCompare.isGreaterNotPrecise(currentPair.first, currentScale)) {
                return currentPair.second;
            }
        }

        // No candidate exceeds the current scale, e.g. 4.0 against those three, so it wraps around
        // to the smallest, 1.0.
        return fitMatrices.get(0).second;
    }
}
