/*
 * Draws a triangle from three points stored in 1/10000 units of the stroke canvas, and hit-tests
 * its sides against a dragged box. The constructor copies the action's points and sets up a
 * rounded stroke paint. When a parent shape is set, draw and intersects defer to it; otherwise
 * every point is scaled by the current canvas width and height. Any point count other than three
 * draws nothing and leaves hit-testing to the base class.
 */
package com.edu.classroom.doodle.model.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.edu.classroom.doodle.callback.state.DoodleViewState;
import com.edu.classroom.doodle.converter.DisplayUtils;
import com.edu.classroom.doodle.converter.RectPool;
import com.edu.classroom.doodle.model.DoodleConfig;
import com.edu.classroom.doodle.model.action.StrokeAction;
import com.edu.classroom.doodle.model.action.TriangleAction;

import java.util.ArrayList;
import java.util.List;

public class TriangleShape extends Shape2 {
    /**
     * The shape's own list, copied from the action; only a list of exactly three entries is drawn
     * or tested as a triangle.
     */
    private List<StrokeAction.StrokePoint> points;

    @Override
    public void draw(Canvas canvas) {
        if (!isDrawable()) {
            return;
        }
        if (canvas != null) {
            // With a parent set, the parent draws in place of this triangle.
            if (parent != null) {
                parent.draw(canvas);
            } else {
                int width = context.getStrokes().getWidth();
                int height = context.getStrokes().getHeight();
                // Draws only with exactly three points; an empty or longer list draws nothing.
                if (points.size() == 3) {
                    // Scale from 1/10000 units to pixels: posY 5000 on a 600 px tall canvas gives
                    // 300 px.
                    float firstX = points.get(0).posX * width / 10000.0F;
                    float firstY = points.get(0).posY * height / 10000.0F;
                    float secondX = points.get(1).posX * width / 10000.0F;
                    float secondY = points.get(1).posY * height / 10000.0F;
                    float thirdX = points.get(2).posX * width / 10000.0F;
                    float thirdY = points.get(2).posY * height / 10000.0F;

                    // Draw the three side of the triangle
                    canvas.drawLine(firstX, firstY, secondX, secondY, paint);
                    canvas.drawLine(secondX, secondY, thirdX, thirdY, paint);
                    // The third side closes the shape, running from the first point to the third.
                    canvas.drawLine(firstX, firstY, thirdX, thirdY, paint);
                }
            }
        }
    }

    @Override
    public void drawOverlay(Canvas canvas) {
        if (canvas != null) {
            // The overlay skips isDrawable and the parent check; it only needs visible to be true.
            if (!visible) {
                return;
            }
            int width = context.getStrokes().getWidth();
            int height = context.getStrokes().getHeight();

            if (points.size() == 3) {
                float firstX = points.get(0).posX * width / 10000.0F;
                float firstY = points.get(0).posY * height / 10000.0F;
                float secondX = points.get(1).posX * width / 10000.0F;
                float secondY = points.get(1).posY * height / 10000.0F;
                float thirdX = points.get(2).posX * width / 10000.0F;
                float thirdY = points.get(2).posY * height / 10000.0F;

                // Draw the three sides of the triangle
                canvas.drawLine(firstX, firstY, secondX, secondY, paint);
                canvas.drawLine(secondX, secondY, thirdX, thirdY, paint);
                canvas.drawLine(firstX, firstY, thirdX, thirdY, paint);
            }
        }
    }

    public TriangleShape(TriangleAction action, DoodleViewState state) {
        super(action.getZOrder(), action.getTime(), action.getPage(), parseColor(action.getColor()),
                dpToPx(action.getWidth()), state);
        points = new ArrayList<>();
        // A null point list leaves the shape empty, so it draws nothing.
        if (action.getPoints() != null) {
            points.addAll(action.getPoints());
        }
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

        paint.setColor(color);
        // Stroke width is scaled by DisplayUtils.scaleForLevel from the shape type and the pixel
        // width passed to the superclass.
        paint.setStrokeWidth(DisplayUtils.scaleForLevel(DoodleConfig.get().getContext(), shapeType, width));
    }

    @Override
    public boolean intersects(float startX, float startY, float endX, float endY) {
        // Returns false as soon as isEditable is true, before any geometry is checked.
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
            // Order the corners so that a drag in any direction gives left <= right and top <=
            // bottom.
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

            // A box thinner than 4 px grows by 2 px on each side; a tap at y = 50 becomes a box
            // from 48 to 52.
            if (right - left < 4.0f) {
                left -= 2.0f;
                right += 2.0f;
            }

            if (bottom - top < 4.0f) {
                bottom += 2.0f;
                top -= 2.0f;
            }

            // The frame is taken from the pool and recycled on both the hit and the miss path.
            RectF frame = RectPool.obtain(left, top, right, bottom);

            // Test each side of the triangle against the frame
            if (points.size() == 3) {
                float firstX = points.get(0).posX * width / 10000.0F;
                float firstY = points.get(0).posY * height / 10000.0F;
                float secondX = points.get(1).posX * width / 10000.0F;
                float secondY = points.get(1).posY * height / 10000.0F;
                float thirdX = points.get(2).posX * width / 10000.0F;
                float thirdY = points.get(2).posY * height / 10000.0F;

                // The three calls cover sides 0-1, 0-2 and 2-1; the frame is recycled here so the
                // pool gets it back on the hit path too.
                if (intersectsRect(frame, firstX, firstY, secondX, secondY)
                        || intersectsRect(frame, firstX, firstY, thirdX, thirdY)
                        || intersectsRect(frame, thirdX, thirdY, secondX, secondY)) {
                    RectPool.recycle(frame);
                    return true;
                }
            }
            // Reached on a miss or when there are not three points; the base test then receives
            // the already scaled coordinates.
            RectPool.recycle(frame);

            // fall back to the base hit test
            return super.intersects(startX, startY, endX, endY);
        }
    }
}
