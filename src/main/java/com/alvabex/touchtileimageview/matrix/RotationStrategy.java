/*
 * Computes display matrices for an image turned in quarter steps. initialize prebuilds one matrix
 * per rotation plus FitCenterTransform, CenterCropTransform and TranslateTransform candidates,
 * each paired with a provider from RotationMatrixUtils. getMatrixForRotation returns the prebuilt
 * matrix, updateMatrices rescales the translate pair from unchanged source copies, and
 * chooseMatrix steps through candidates ordered by scale. initialize must run first, as every
 * method but getSteps and getMatrices reads its fields.
 */
package com.alvabex.touchtileimageview.matrix;

import android.graphics.Matrix;
import android.graphics.RectF;

import androidx.core.util.Pair;

import com.alvabex.touchtileimageview.ImageRotateDegrees;
import com.alvabex.touchtileimageview.c.CenterCropTransform;
import com.alvabex.touchtileimageview.c.FitCenterTransform;
import com.alvabex.touchtileimageview.c.MatrixProvider;
import com.alvabex.touchtileimageview.c.ScaleTransform;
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

public class RotationStrategy implements MatrixStrategy {

    protected MatrixProvider fitWidthMatrix;

    protected MatrixProvider rotate90Matrix;
    protected MatrixProvider rotate180Matrix;
    protected MatrixProvider rotate270Matrix;
    protected MatrixProvider fitWidthScale;
    protected MatrixProvider fitWidthBaseScale;
    /**
     * Copy of imageRect, not vwRect; its center is the pivot in updateMatrices.
     */
    protected RectF viewBounds;
    protected MatrixProvider normalMatrix;
    protected MatrixProvider normalTarget;
    /**
     * normalSource and rotateBaseSource stay as initialize built them, so repeated rescaling never
     * compounds.
     */
    protected MatrixProvider normalSource;
    protected MatrixProvider rotateBaseSource;
    protected MatrixProvider scaledTarget;
    protected MatrixProvider fitWidthSource;

    @Override
    public PullDownDismissStrategy[] getSteps() {
        PullDownDismissStrategy f = new FadeDismissStrategy();
        return new PullDownDismissStrategy[]{f};
    }

    @Override
    public Matrix[] getMatrices(ImageRotateDegrees degrees) {
        // This strategy offers no fixed matrix list, so callers get an empty array rather than
        // null.
        return new Matrix[0];
    }

    @Override
    public Matrix getFitWidthMatrix(ImageRotateDegrees degrees) {
        return RotationMatrixUtils.applyRotation(fitWidthMatrix.getMatrix(), fitWidthScale.getMatrix(), viewBounds, degrees);
    }

    @Override
    public PullDownDismissStrategy getFitWidthTransform(ImageRotateDegrees degrees) {
        Matrix m = RotationMatrixUtils.applyRotation(fitWidthMatrix.getMatrix(), fitWidthScale.getMatrix(), viewBounds, degrees);
        return new ScaleThresholdDismissStrategy(m);
    }

    @Override
    public Matrix getMatrixForRotation(ImageRotateDegrees degrees) {
        // A null degrees throws NullPointerException from the switch itself before default is
        // reached.
        switch (degrees) {
            case ROTATE_NORMAL:
                return normalMatrix.getMatrix();
            case ROTATE_90:
                // For ROTATE_90 and ROTATE_270 this is the stored matrix itself, not a copy, so a
                // caller that mutates it changes every later result.
                return rotate90Matrix.getMatrix();
            case ROTATE_180:
                return rotate180Matrix.getMatrix();
            case ROTATE_270:
                return rotate270Matrix.getMatrix();
            default:
                throw new IllegalArgumentException("unknown imageRotateDegrees");
        }
    }

    @Override
    public Matrix getBestFitMatrix(ImageRotateDegrees degrees) {
        Matrix m1 = RotationMatrixUtils.applyRotationCopy(fitWidthSource.getMatrix(), fitWidthBaseScale.getMatrix(), viewBounds, degrees);
        Matrix m2 = RotationMatrixUtils.applyRotationAlt(normalTarget.getMatrix(), scaledTarget.getMatrix(), viewBounds, degrees);
        float s1 = MatrixUtils.getScale(m1);
        float s2 = MatrixUtils.getScale(m2);

        // Ties go to the center-crop candidate m1; otherwise the larger scale wins.
        return s1 >= s2 ? m1 : m2;
    }

    @Override
    public void updateMatrices(Matrix fixMatrix) {
        float scaleX = MatrixUtils.getScale(fixMatrix);
        // fixMatrix must have nonzero scale, or factor is infinite. With scale 2, factor is 0.5
        // and each target becomes its source shrunk by half about the image center, the same on
        // every call.
        float factor = 1F / scaleX;
        {
            Matrix mNew = new Matrix(normalSource.getMatrix());
            mNew.preScale(factor, factor, viewBounds.centerX(), viewBounds.centerY());
            normalTarget.getMatrix().set(mNew);
        }

        {
            Matrix mNew = new Matrix(rotateBaseSource.getMatrix());
            mNew.preScale(factor, factor, viewBounds.centerX(), viewBounds.centerY());
            scaledTarget.getMatrix().set(mNew);
        }
    }

    @Override
    public void initialize(RectF vwRect, RectF imageRect) {
        fitWidthMatrix = new FitCenterTransform(vwRect, imageRect);
        normalMatrix = new ScaleTransform(vwRect, imageRect);

        fitWidthSource = new CenterCropTransform(vwRect, imageRect);
        normalTarget = new TranslateTransform(vwRect, imageRect);
        normalSource = new TranslateTransform(vwRect, imageRect);

        viewBounds = new RectF(imageRect);
        rotate90Matrix = rotate90Transform(vwRect, imageRect);
        rotate180Matrix = rotate180Transform(vwRect, imageRect);
        rotate270Matrix = rotate270Transform(vwRect, imageRect);
        fitWidthScale = RotationMatrixUtils.rotatedFitCenter(vwRect, imageRect);
        fitWidthBaseScale = RotationMatrixUtils.rotatedCenterCrop(vwRect, imageRect);
        scaledTarget = RotationMatrixUtils.rotatedTranslate(vwRect, imageRect);
        rotateBaseSource = RotationMatrixUtils.rotatedTranslate(vwRect, imageRect);
    }

    /**
     * Rotates 90 degrees about the origin, shifts the result so its top-left is at the origin,
     * then appends a CenterCropTransform built for swapped width and height. Example: a 200 by 100
     * image at the origin maps to left -100, top 0, right 0, bottom 200; the shift (100, 0) lands
     * it on 0..100 by 0..200, matching the rect given to CenterCropTransform.
     */
    private static MatrixProvider rotate90Transform(final RectF vwRect, final RectF baseRect) {
        MatrixProvider scaledMatrix = null;

        final Matrix matrix = new Matrix();
        matrix.postRotate(90);

        final RectF rect = new RectF(baseRect);
        matrix.mapRect(rect);
        matrix.postTranslate(-rect.left, -rect.top);

        float rotatedW = baseRect.height();
        float rotatedH = baseRect.width();
        CenterCropTransform ct = new CenterCropTransform(vwRect, new RectF(0, 0, rotatedW, rotatedH));

        Matrix sMatrix = ct.getMatrix();
        // postConcat applies sMatrix after the rotation and shift, so the crop acts on the already
        // upright rect.
        matrix.postConcat(sMatrix);

        scaledMatrix = new MatrixProvider() {
            @Override
            public Matrix getMatrix() {
                return matrix;
            }
        };

        return scaledMatrix;
    }

    /**
     * Unlike the 90 and 270 cases, the ScaleTransform matrix comes first and the rotation after
     * it, and the rect is mapped through the combined matrix so the shift accounts for the
     * scaling. Each step edits getMatrix's result in place, relying on it returning the same
     * instance each time.
     */
    private static MatrixProvider rotate180Transform(RectF vwRect, RectF baseRect) {
        MatrixProvider matrixProvider = new ScaleTransform(vwRect, baseRect);
        matrixProvider.getMatrix().postRotate(180);
        RectF tempRect = new RectF(baseRect);
        matrixProvider.getMatrix().mapRect(tempRect, tempRect);
        // Example: if the matrix took the image to 0..400 by 0..200, the rotation gives -400..0 by
        // -200..0 and this shift of (400, 200) restores 0..400 by 0..200.
        matrixProvider.getMatrix().postTranslate(-tempRect.left, -tempRect.top);
        return matrixProvider;
    }

    /**
     * Same steps as rotate90Transform with 270 degrees: a 200 by 100 image at the origin rotates
     * to left 0, top -200, right 100, bottom 0, so the shift is (0, 200).
     */
    private static MatrixProvider rotate270Transform(final RectF vwRect, final RectF baseRect) {
        MatrixProvider scaledMatrix = null;

        final Matrix matrix = new Matrix();
        matrix.postRotate(270);

        final RectF rect = new RectF(baseRect);
        matrix.mapRect(rect);
        matrix.postTranslate(-rect.left, -rect.top);


        float rotatedW = baseRect.height();
        float rotatedH = baseRect.width();
        CenterCropTransform ct = new CenterCropTransform(vwRect, new RectF(0, 0, rotatedW, rotatedH));
        Matrix sMatrix = ct.getMatrix();
        matrix.postConcat(sMatrix);

        scaledMatrix = new MatrixProvider() {
            @Override
            public Matrix getMatrix() {
                return matrix;
            }
        };

        return scaledMatrix;
    }

    @Override
    public Matrix chooseMatrix(Matrix currentMatrix, ImageRotateDegrees targetDegrees) {
        Matrix m1 = RotationMatrixUtils.applyRotation(fitWidthMatrix.getMatrix(), fitWidthScale.getMatrix(), viewBounds, targetDegrees);
        Matrix m2 = RotationMatrixUtils.applyRotationCopy(fitWidthSource.getMatrix(), fitWidthBaseScale.getMatrix(), viewBounds, targetDegrees);
        Matrix m3 = RotationMatrixUtils.applyRotationAlt(normalTarget.getMatrix(), scaledTarget.getMatrix(), viewBounds, targetDegrees);
        float s1 = MatrixUtils.getScale(m1);
        float s2 = MatrixUtils.getScale(m2);
        float s3 = MatrixUtils.getScale(m3);

        List<Pair<Float, Matrix>> fitMatrices = new ArrayList<>();
        fitMatrices.add(Pair.create(s1, m1));
        fitMatrices.add(Pair.create(s2, m2));
        // The translate candidate joins only when strictly larger than m1, and the stable
        // ascending sort keeps m1 before m2 on equal scales.
        if (s3 > s1) {
            fitMatrices.add(Pair.create(s3, m3));
        }

        Collections.sort(fitMatrices, new Comparator<Pair<Float, Matrix>>() {
            @Override
            public int compare(Pair<Float, Matrix> o1, Pair<Float, Matrix> o2) {
                return o1.first > o2.first ? 1 : (o1.first < o2.first ? -1 : 0);
            }
        });

        float currentScale = MatrixUtils.getScale(currentMatrix);
        // Returns the smallest candidate larger than the current scale; with 1.0, 1.5 and 3.0 and
        // a current 1.2 that is 1.5.
        for (int i = 0; i < fitMatrices.size(); i++) {
            Pair<Float, Matrix> currentPair = fitMatrices.get(i);
            if (FloatCompare.isGreaterNotPrecise(currentPair.first, currentScale)) {
                return currentPair.second;
            }
        }

        // When none is larger, e.g. current 4.0, it wraps to the smallest candidate, 1.0.
        return fitMatrices.get(0).second;

    }
}
