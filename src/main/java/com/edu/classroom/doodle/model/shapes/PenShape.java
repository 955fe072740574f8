/*
 * Freehand shape made of DoodleStroke lines, each drawn into shared fill and stroke paths as it is
 * added. addLine stores a stroke and draws it at once onto the board's drawing canvas, while
 * onSizeChanged clears both paths and replays every stored line. Shape types 2 and above use
 * outlined drawing with the smoother state; lower types use basic drawing. draw and drawOverlay
 * paint only strokePath, and a linked parent draws and hit-tests in this shape's place.
 */
package com.edu.classroom.doodle.model.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.edu.classroom.doodle.callback.state.DoodleViewState;
import com.edu.classroom.doodle.converter.LogFacade;
import com.edu.classroom.doodle.model.DoodleConfig;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class PenShape extends Shape2 {
    /**
     * Becomes true once any added stroke reports itself finished, and nothing in this class sets
     * it back.
     */
    private Boolean hasFinishedLine = false;
    /**
     * Held around every add to and walk over lines, together with the path building done at those
     * times.
     */
    private final byte[] lock = new byte[1];
    private List<DoodleStroke> lines = Collections.synchronizedList(new LinkedList<DoodleStroke>());
    private ShapeState smoother;
    private Path fillPath;
    private Path strokePath;

    public boolean isFinished() {
        // A linked parent makes the shape count as finished whatever its own lines say.
        if (parent != null) return true;

        return hasFinishedLine;
    }

    private boolean isSingleDot() {
        // True only when exactly one line is stored and that line reports itself a single line.
        if (lines.size() != 1) return false;

        return lines.get(0).isSingleLine();
    }

    @Override
    public boolean isEditable() {
        if (DoodleConfig.get().isSmoothEnabled()) {
            return false;
        }
        // With smoothing on, never editable. A linked or single-dot shape follows the base
        // edit-state rule; any other pen shape stays editable until a finished stroke arrives.
        if (parent != null || isSingleDot()) {
            return super.isEditable();
        } else
            return !hasFinishedLine;
    }

    @Override
    public void drawOverlay(Canvas canvas) {
        if (canvas == null) return;

        if (visible) {
            canvas.drawPath(strokePath, paint);
        }
    }

    private void updateFinished(DoodleStroke doodleStroke) {
        if (!hasFinishedLine && doodleStroke.isFinished()) {
            hasFinishedLine = true;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (!isDrawable()) {
            return;
        }
        if (parent != null) {
            parent.draw(canvas);
        } else {
            if (canvas == null) return;
            canvas.drawPath(strokePath, paint);
        }
    }


    @Override
    public void onSizeChanged(int w, int h) {
        // Both paths are emptied before the replay so each line is built once on fresh geometry;
        // the replay passes false for batch finished and, on the outlined path, true for scaling.
        fillPath.reset();
        strokePath.reset();
        synchronized (lock) {
            for (DoodleStroke line : lines) {
                if (shapeType >= 2) {
                    line.drawOutlined(context.getBoardView().getDrawCanvas(), fillPath, false, true,
                            strokePath, smoother);
                } else {
                    line.drawBasic(context.getBoardView().getDrawCanvas(), fillPath, false, strokePath);
                }
            }
        }
    }

    public void addLine(DoodleStroke doodleStroke, boolean batchFinished, boolean needScale) {
        LogFacade.INSTANCE.monitorProperty("doodle_path", "addLine: begin");
        synchronized (lock) {
            // Strokes with fewer than two points are dropped without touching the finished flag or
            // the paths.
            if (doodleStroke != null && doodleStroke.getPoints().size() >= 2) {
                updateFinished(doodleStroke);

                // The stroke takes this shape's paint and size level before it is stored, so it
                // renders in the shape's color.
                doodleStroke.setPaint(paint);
                doodleStroke.setSizeLevel(shapeType);
                lines.add(doodleStroke);
                // A batch counts as finished only while isDrawable also holds for this shape.
                batchFinished = batchFinished && isDrawable();
                if (shapeType >= 2) {
                    doodleStroke.drawOutlined(context.getBoardView().getDrawCanvas(),
                            fillPath, batchFinished, needScale,
                            strokePath, smoother);
                } else {
                    doodleStroke.drawBasic(context.getBoardView().getDrawCanvas(),
                            fillPath, batchFinished, strokePath);
                }
            }
        }
    }

    @Override
    public boolean intersects(float x1, float y1, float x2, float y2) {
        // No lines means nothing to hit; editable shapes are skipped and a linked parent answers
        // instead.
        if (lines.size() == 0) return false;

        if (isEditable()) {
            return false;
        }
        if (parent != null) {
            return parent.intersects(x1, y1, x2, y2);
        }
        synchronized (lock) {
            // Returns true at the first line crossed; walking under the lock keeps addLine from
            // changing lines mid-loop.
            for (DoodleStroke line : lines) {
                if (line.intersects(x1, y1, x2, y2)) {
                    return true;
                }
            }
            return false;
        }
    }

    public PenShape(int shapeType, long sequence, float x, float y, int color, float width, String colorHex, DoodleViewState context) {
        super(shapeType, sequence, x, y, colorHex, color, width, context);
        paint.setDither(true);
        // Overrides the STROKE style set in Shape2.init, so strokePath is painted as a filled
        // area.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        fillPath = new Path();
        strokePath = new Path();
        // One smoother lives as long as the shape and is passed to every outlined draw, both in
        // addLine and in the replay.
        smoother = new ShapeState();
    }
}
