/*
 * Maps animation progress through a cubic Bezier timing curve whose ends are fixed at (0,0) and
 * (1,1) and whose two inner control points come from the constructor. getInterpolation treats its
 * input as the curve's x, finds the curve parameter t with solveT, and returns the curve's y at
 * that t. solveT tries Newton steps first, narrowing a [0, 1] bracket as it goes, then bisects
 * inside that bracket if Newton has not converged.
 */
package com.bytedance.ies.bullet.service.popup.anim;

import android.graphics.PointF;
import android.view.animation.Interpolator;

public class BezierInterpolator implements Interpolator {
    protected PointF startPoint;
    protected PointF endPoint;
    protected PointF scratchA;
    protected PointF scratchB;
    protected PointF scratchC;

    /**
     * Evaluates one coordinate by De Casteljau's repeated lerps over control values 0, startValue,
     * endValue, 1; for t=0.5, start 0.4 and end 0.6 this gives 0.2, 0.5, 0.8, then 0.35, 0.65,
     * then 0.5.
     */
    private float cubicBezier(float t, float startValue, float endValue) {
        // The ends return t directly, so they match the fixed end points exactly.
        if (t == 0.0f || t == 1.0f) {
            return t;
        }

        float ab = lerp(0, startValue, t);
        float bc = lerp(startValue, endValue, t);
        float cd = lerp(endValue, 1, t);

        float abbc = lerp(ab, bc, t);
        float bccd = lerp(bc, cd, t);

        return lerp(abbc, bccd, t);
    }

    private float lerp(float a, float b, float p) {
        return a + p * (b - a);
    }

    private float sampleX(float t) {
        return cubicBezier(t, startPoint.x, endPoint.x);
    }

    private float sampleY(float t) {
        return cubicBezier(t, startPoint.y, endPoint.y);
    }

    @Override
    public float getInterpolation(float x) {
        return sampleY(solveT(x));
    }

    /**
     * Only x is checked, so y may leave [0, 1] and the output may overshoot.
     */
    private boolean isInRange(PointF point) {
        return point.x >= 0f && point.x <= 1f;
    }

    private float solveT(float x) {
        final float EPSILON = 1e-6f;
        final int MAX_ITERATIONS = 8;

        if (x <= 0) {
            return 0;
        }
        if (x >= 1) {
            return 1;
        }

        float guessForT = x;
        float lowerBound = 0;
        float upperBound = 1;
        float currentX = 0;

        // Newton's method, 8 rounds
        for (int i = 0; i < 8; i++) {
            double currentSlope;
            currentX = sampleX(guessForT);
            // The slope is a forward difference with step EPSILON rather than an exact derivative.
            currentSlope = (sampleX(guessForT + EPSILON) - currentX) / EPSILON;
            float diff = currentX - x;
            if (Math.abs(diff) < EPSILON) {
                return guessForT;
            }
            if (Math.abs(currentSlope) < EPSILON) {
                break;
            }
            // Records which side each guess fell on, so the bisection below starts from a narrowed
            // bracket.
            if (currentX < x) {
                lowerBound = guessForT;
            } else {
                upperBound = guessForT;
            }
            guessForT = (float) (guessForT - diff / currentSlope);
        }

        // Fall back to bisection; the first check uses the last sampled value
        for (int i = 0; Math.abs(currentX - x) > EPSILON && i < MAX_ITERATIONS; currentX = sampleX(guessForT), i++) {
            // Moves halfway toward the bound on the other side of x; the loop's update step
            // resamples currentX after each move.
            if (currentX < x) {
                lowerBound = guessForT;
                guessForT = (upperBound + guessForT) / 2;
            } else {
                upperBound = guessForT;
                guessForT = (lowerBound + guessForT) / 2;
            }
        }

        // If eight bisection steps do not reach EPSILON, the last midpoint is returned as an
        // approximation.
        return guessForT;
    }

    public BezierInterpolator(PointF startPoint,
                              PointF endPoint) {
        if (!isInRange(startPoint)) {
            throw new RuntimeException("startX should be in [0, 1]");
        }

        if (!isInRange(endPoint)) {
            throw new RuntimeException("endX should be in [0, 1]");
        }

        // The points are stored as passed, so later edits to them change the curve.
        this.startPoint = startPoint;
        this.endPoint = endPoint;

        this.scratchA = new PointF();
        this.scratchB = new PointF();
        this.scratchC = new PointF();
    }

    public BezierInterpolator(float startX, float startY, float endX, float endY) {
        this(new PointF(startX, startY), new PointF(endX, endY));
    }

    public BezierInterpolator(double startX, double startY, double endX, double endY) {
        this(new PointF((float) startX, (float) startY), new PointF((float) endX, (float) endY));
    }
}
