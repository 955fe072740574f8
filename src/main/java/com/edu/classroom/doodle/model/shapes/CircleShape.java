/*
 * Circle outline that keeps its center and radius in raw board units and converts them to pixels
 * from the current stroke-layer size every time it draws or hit-tests. draw paints the ring plus a
 * filled center dot, or hands off to a linked parent; drawOverlay skips the drawable and parent
 * checks and paints whenever visible. intersects reports whether a segment crosses the outline.
 */
package com.edu.classroom.doodle.model.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.edu.classroom.doodle.callback.state.DoodleViewState;
import com.edu.classroom.doodle.converter.DisplayUtils;
import com.edu.classroom.doodle.model.DoodleConfig;
import com.edu.classroom.doodle.model.action.CircleAction;

public class CircleShape extends Shape2 {
    /**
     * The raw fields are assigned only by the constructor; radius and the center are pixel results
     * overwritten by each drawCircle and hitCircle call.
     */
    private int rawRadius;
    private int radius;
    private int rawX;
    private int rawY;
    private int centerX;
    private int centerY;

    @Override
    public void drawOverlay(Canvas canvas) {
        if (canvas == null) return;
        if (visible) {
            drawCircle(canvas);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (!isDrawable()) {
            return;
        }
        if (canvas == null) {
            return;
        }
        if (parent != null) {
            parent.draw(canvas);
            return;
        }
        drawCircle(canvas);
    }

    // Raw coordinates are stored in units of 1/10000 of the board size.
    private void drawCircle(Canvas canvas) {
        int scaleBoundWidth = context.getStrokes().getWidth();
        int scaleBoundHeight = context.getStrokes().getHeight();
        // Example: rawX 2500 on a board 800 px wide gives centerX 200. The radius scales by width
        // alone, so rawRadius 1000 gives 80 px whatever the height.
        centerX = (int) (rawX * scaleBoundWidth / 10000f);
        centerY = (int) (rawY * scaleBoundHeight / 10000f);
        radius = (int) (rawRadius * scaleBoundWidth / 10000f);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(centerX, centerY, radius, paint);

        // The second pass fills a dot whose radius is half the stroke width, marking the center.
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(centerX, centerY, paint.getStrokeWidth() / 2, paint);
    }

    public CircleShape(CircleAction circleShape, DoodleViewState context) {
        super(circleShape.getZOrder(), circleShape.getTime(), circleShape.getPage()
                , parseColor(circleShape.getColor()), dpToPx(circleShape.getWidth()), context);

        this.rawX = circleShape.getCenterX();
        this.rawY = circleShape.getCenterY();
        this.rawRadius = circleShape.getRadius();
        // Stroke width is recomputed by DisplayUtils.scaleForLevel from shapeType and the dp
        // width, replacing the width Shape2 stored on the paint.
        paint.setStrokeWidth(DisplayUtils.scaleForLevel(DoodleConfig.get().getContext(), shapeType, width));
    }

    private boolean hitCircle(float x, float y) {
        int scaleBoundWidth = context.getStrokes().getWidth();
        int scaleBoundHeight = context.getStrokes().getHeight();
        centerX = (int) (rawX * scaleBoundWidth / 10000f);
        centerY = (int) (rawY * scaleBoundHeight / 10000f);
        radius = (int) (rawRadius * scaleBoundWidth / 10000f);
        int s = (int) ((x - centerX) * (x - centerX) + (y - centerY) * (y - centerY));
        // Strict less-than, so a point exactly on the circle counts as outside. With radius 80, a
        // point 60 px away gives 3600 < 6400 and is inside.
        return s < (radius * radius);
    }

    // A segment crosses the outline when exactly one of its ends lies inside the circle.
    @Override
    public boolean intersects(float x1, float y1, float x2, float y2) {

        // Editable shapes are left out of hit tests; a linked parent answers in this shape's
        // place.
        if (isEditable()) {
            return false;
        }
        if (parent != null) {
            return parent.intersects(x1, y1, x2, y2);
        }

        int scaleBoundWidth = context.getStrokes().getWidth();
        int scaleBoundHeight = context.getStrokes().getHeight();

        // Segment ends arrive in the same raw units as the center, so they are scaled the same way
        // before testing.
        float scaleX1 = x1 * scaleBoundWidth / 10000f;
        float scaleY1 = y1 * scaleBoundHeight / 10000f;
        float scaleX2 = x2 * scaleBoundWidth / 10000f;
        float scaleY2 = y2 * scaleBoundHeight / 10000f;

        // A segment with both ends outside misses even if it passes through the ring twice, and
        // one wholly inside misses too.
        return hitCircle(scaleX1, scaleY1) ^ hitCircle(scaleX2, scaleY2);
    }

}
