/*
 * Abstract base for board shapes: identity by sequence number, a paint created at construction,
 * position, color and width, a link to the DrawOperation that owns the shape, and an optional
 * parent that draws and hit-tests in its place. Whether a shape paints depends on that operation's
 * flags and draw mode; whether it may be edited depends on the smoothing setting and its edit
 * state. Static helpers convert dp, parse color strings and test segments against each other and
 * against rectangles for subclass hit testing.
 */
package com.edu.classroom.doodle.model.shapes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;

import com.edu.classroom.doodle.callback.state.DoodleViewState;
import com.edu.classroom.doodle.converter.DisplayUtils;
import com.edu.classroom.doodle.model.DoodleConfig;
import com.edu.classroom.doodle.model.operations.DrawOperation;

import edu.drariza.board.EditState;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class Shape2 implements Cloneable {
    protected final String simpleName = this.getClass().getSimpleName();
    public boolean visible = false;
    /**
     * When set, edit state here and drawing and hit tests in the shown subclasses come from this
     * shape instead; DrawOperation.reset clears it.
     */
    protected Shape2 parent;
    protected long sequence;
    protected int shapeType;
    protected DoodleViewState context;
    protected float x;
    protected float y;
    protected Paint paint;
    protected DashPathEffect dashEffect;

    private AtomicBoolean initialized;
    private boolean dirty;
    protected int color;
    protected float width;
    private String colorHex;

    /**
     * Must be set through setOperation before isDrawable or toString runs, since both read it
     * without a null check.
     */
    private DrawOperation operation;

    protected Object extra;


    Paint.Style style;

    public void setParent(Shape2 parent) {
        this.parent = parent;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean hasParent() {
        return this.parent != null;
    }

    /**
     * Links the shape to the one that draws in its place (a scaled copy); the link lasts until the
     * operation is reset.
     */
    public void linkTo(Shape2 other) {
        this.parent = other;
    }

    public void translate(int dx, int dy) {
        // Shifts only x and y.
        this.x += dx;
        this.y += dy;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Both routes give the same shallow Object.clone copy that shares paint, context, parent
        // and operation with the source; DrawOperation.clone re-points the copy's operation
        // afterwards.
        return copy();
    }

    public Shape2 copy() throws CloneNotSupportedException {
        return (Shape2) super.clone();
    }

    @Override
    public int hashCode() {
        // The hash comes only from sequence, matching equals: sequence 5 gives 5 * 31 = 155.
        return (int) (sequence ^ (sequence >>> 32)) * 31;
    }

    public boolean isDrawable() {
        // Paints only while the owning operation's drawable and pending flags are both false and
        // its draw mode is 2, the value DrawOperation.reset sets.
        return !operation.isDrawable() && !this.operation.isPending()
                && (operation.getDrawMode() == 2);
    }

    public void init() {
        // Runs from the constructor, so paint exists before subclass constructors adjust it; the
        // dash pattern repeats 10 on and 4 off.
        initialized = new AtomicBoolean(true);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);

        dashEffect = new DashPathEffect(new float[]{10, 4, 10, 4}, 0);
    }

    public abstract void draw(Canvas canvas);

    public abstract void drawOverlay(Canvas canvas);

    public boolean intersects(float x1, float y1, float x2, float y2) {
        // Shapes without their own test are never hit.
        return false;
    }

    public boolean isEditable() {
        // Smoothing turns editing off for every shape; otherwise a linked parent decides, and a
        // standalone shape is editable only in the draft state.
        if (DoodleConfig.get().isSmoothEnabled()) {
            return false;
        }
        if (parent != null) {
            return parent.isEditable();
        }
        return editState == EditState.EditState_Draft.getValue();
    }

    /**
     * Starts at the unknown state; isEditable is true only once setEditState stores the draft
     * value.
     */
    private int editState = EditState.EditState_Unknown.getValue();

    @Override
    public String toString() {
        return "BaseShape{" +
                "shapeSequence=" + sequence +
                ", drawable=" + isDrawable() +
                '\'' +
                '}';
    }

    public void setEditState(int editState) {
        this.editState = editState;
    }

    public void onSizeChanged(int w, int h) {

    }


    public static float dpToPx(float dp) {
        return DisplayUtils.dpToPx(DoodleConfig.get().getContext(), dp);
    }

    public static int parseColor(String color) {
        int parsed;
        try {
            // The leading # is added here, so callers pass bare hex digits; any parse failure,
            // null included, falls back to a fixed color.
            parsed = Color.parseColor("#" + color);
        } catch (Throwable ex) {
            parsed = Color.parseColor("#FD3042");
        }
        return parsed;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Equality rests on sequence alone, matching hashCode; the argument is cast without a type
        // check, so it must be a non-null Shape2.
        Shape2 anotherShape = (Shape2) obj;
        if (sequence == anotherShape.sequence) {
            return true;
        }
        return false;
    }

    public void setStyle(Paint.Style style) {
        this.style = style;
        // Needs paint, which init creates during construction.
        paint.setStyle(style);
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public void setOperation(DrawOperation operation) {
        this.operation = operation;
    }

    public static boolean intersectsRect(RectF rect, float x1, float y1, float x2, float y2) {
        // Tests the segment against the four edges in turn and stops at the first hit; a segment
        // lying wholly inside the rectangle touches no edge and returns false.
        return segmentsIntersect(x1, y1, x2, y2, rect.left, rect.top, rect.right, rect.top)
                || segmentsIntersect(x1, y1, x2, y2, rect.left, rect.top, rect.left, rect.bottom)
                || segmentsIntersect(x1, y1, x2, y2, rect.left, rect.bottom, rect.right, rect.bottom)
                || segmentsIntersect(x1, y1, x2, y2, rect.right, rect.bottom, rect.right, rect.top);
    }

    // Bounding-box rejection first, then a cross-product test that each segment straddles the other.
    protected static boolean segmentsIntersect(float x1, float y1, float x2, float y2,
                                               float x3, float y3, float x4, float y4) {

        // Reject when the boxes around the two segments fail to overlap on x or on y; boxes that
        // merely touch go on to the cross-product test.
        if (((x1 > x2) ? x1 : x2) < ((x3 < x4) ? x3 : x4)
                || ((y1 > y2) ? y1 : y2) < ((y3 < y4) ? y3 : y4)
                || ((x3 > x4) ? x3 : x4) < ((x1 < x2) ? x1 : x2)
                || ((y3 > y4) ? y3 : y4) < ((y1 < y2) ? y1 : y2))
            return false;
        else {

            // Each product is zero or negative when the two ends lie on opposite sides of, or on,
            // the other line, so touching and collinear overlaps count as hits. Example:
            // (0,0)-(10,10) against (0,10)-(10,0) gives 100 and -100 in the first test and -100
            // and 100 in the second, so both pass and the segments intersect.
            if ((((x1 - x3) * (y4 - y3) - (y1 - y3) * (x4 - x3)) * ((x2 - x3) * (y4 - y3) - (y2 - y3) * (x4 - x3))) > 0)
                return false;
            else if ((((x3 - x1) * (y2 - y1) - (y3 - y1) * (x2 - x1)) * ((x4 - x1) * (y2 - y1) - (y4 - y1) * (x2 - x1))) > 0)
                return false;
            else
                return true;
        }
    }

    public Shape2(int shapeType, long sequence, String colorHex, int color, float strokeWidth, DoodleViewState context) {
        // Shorthand for shapes placed by their own data; x and y start at 0.
        this(shapeType, sequence, 0, 0, colorHex, color, strokeWidth, context);
    }


    public Shape2(int shapeType, long sequence, float x, float y, String colorHex, int color, float strokeWidth, DoodleViewState context) {
        this.sequence = sequence;
        this.shapeType = shapeType;
        this.x = x;
        this.y = y;
        this.dirty = false;
        this.color = color;
        this.width = strokeWidth;
        this.colorHex = colorHex;
        this.context = context;
        // Called last so the new paint takes the color assigned above.
        init();
    }

}
