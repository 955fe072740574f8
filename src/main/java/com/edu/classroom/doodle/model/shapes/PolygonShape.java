/*
 * Draws a closed outline through points stored in 1/10000 units of the stroke canvas, and
 * hit-tests that outline against a dragged box. The constructor copies the action's points and
 * sets up a rounded stroke paint. When a parent shape is set, draw and intersects hand off to it.
 * Otherwise each point is scaled by the canvas width and height at call time, and the outline is
 * drawn and tested edge by edge, with the last point joined back to the first.
 */
package com.edu.classroom.doodle.model.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.edu.classroom.doodle.callback.state.DoodleViewState;
import com.edu.classroom.doodle.converter.DisplayUtils;
import com.edu.classroom.doodle.converter.RectPool;
import com.edu.classroom.doodle.model.DoodleConfig;
import com.edu.classroom.doodle.model.action.RectangleAction;
import com.edu.classroom.doodle.model.action.StrokeAction;

import java.util.ArrayList;
import java.util.List;

public class PolygonShape extends Shape2 {
    /**
     * The shape's own list, filled from the action; it stays empty when the action had no points,
     * and then nothing is drawn.
     */
    private List<StrokeAction.StrokePoint> points;

    @Override
    public void drawOverlay(Canvas canvas) {
        if (canvas != null) {
            // Unlike draw, the overlay ignores isDrawable and any parent, and checks only visible.
            if (!visible) {
                return;
            }
            drawOutline(canvas);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (!isDrawable()) {
            return;
        }
        if (canvas != null) {
            // With a parent set, the parent draws in place of this outline.
            if (parent != null) {
                parent.draw(canvas);
            } else {
                drawOutline(canvas);
            }
        }
    }

    private void drawOutline(Canvas canvas) {
        int width = context.getStrokes().getWidth();
        int height = context.getStrokes().getHeight();

        int pointCount = points.size();
        // Fewer than three points cannot close a polygon, so nothing is drawn.
        if (pointCount < 3) {
            return;
        }

        // Connect each point to the next one, closing the outline back to the first point
        for (int i = 0; i < pointCount; i++) {
            int nextIndex = i + 1;
            // Wrap the last index to zero; with 4 points, i = 3 draws the edge from point 3 back
            // to point 0.
            if (nextIndex == pointCount) {
                nextIndex = 0;
            }
            // Positions are in units of 1/10000 of the canvas: posX 2500 on an 800 px wide canvas
            // gives 2500 * 800 / 10000 = 200 px.
            canvas.drawLine(
                    points
                            .get(i).posX * width / 10000.0F,
                    points
                            .get(i).posY * height / 10000.0F,
                    points
                            .get(nextIndex).posX * width / 10000.0F,
                    points
                            .get(nextIndex).posY * height / 10000.0F, paint);
        }
    }

    public PolygonShape(RectangleAction action, DoodleViewState state) {
        super(action.getZOrder(), action.getTime(), action.getPage(), parseColor(action.getColor()),
                dpToPx(action.getWidth()), state);
        points = new ArrayList<>();
        if (action.getPoints() != null) {
            points.addAll(action.getPoints());
        }
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

        paint.setColor(color);
        // Stroke width comes from DisplayUtils.scaleForLevel, using the shape type and the pixel
        // width passed to the superclass.
        paint.setStrokeWidth(DisplayUtils.scaleForLevel(DoodleConfig.get().getContext(), shapeType, width));
    }

    @Override
    public boolean intersects(float startX, float startY, float endX, float endY) {
        if (isEditable()) {
            return false;
        }

        if (parent != null) {
            return parent.intersects(startX, startY, endX, endY);
        } else {
            int width = context.getStrokes().getWidth();
            int height = context.getStrokes().getHeight();

            // Convert from percentage to actual pixel location
            startX = startX * width / 10000.0F;
            startY = startY * height / 10000.0F;
            endX = endX * width / 10000.0F;
            endY = endY * height / 10000.0F;

            // sort left/right
            float left;
            float right;
            if (startX < endX) {
                left = startX;
                right = endX;
            } else {
                left = endX;
                right = startX;
            }

            // sort top/bottom
            float top;
            float bottom;
            if (startY < endY) {
                top = startY;
                bottom = endY;
            } else {
                top = endY;
                bottom = startY;
            }

            // Widen a thin box to at least 4 px so a tap or a straight drag can still hit: start
            // and end both at x = 100 give left 98 and right 102.
            if (right - left < 4.0f) {
                left -= 2.0f;
                right += 2.0f;
            }

            if (bottom - top < 4.0f) {
                bottom += 2.0f;
                top -= 2.0f;
            }

            // The frame is returned to the pool on both the hit and the miss path.
            RectF frame = RectPool.obtain(left, top, right, bottom);

            boolean result = false;
            int pointCount = points.size();


            // Every edge is tested, including the closing edge; result stays true once any edge
            // meets the frame.
            for (int i = 0; i < pointCount; i++) {
                int nextIndex = i + 1;
                if (nextIndex == pointCount) {
                    nextIndex = 0;
                }
                if (intersectsRect(frame, points.get(i).posX * width / 10000.0F, points.get(i).posY * height / 10000.0F,
                        points.get(nextIndex).posX * width / 10000.0F, points.get(nextIndex).posY * height / 10000.0F)) {
                    result = true;
                }
            }
            RectPool.recycle(frame);
            if (result) {
                return result;
            }

            // fall back to the base hit test
            return super.intersects(startX, startY, endX, endY);
        }
    }
}
