/*
 * Operation that owns one shape of type T and a draw mode; Shape2.isDrawable lets the shape paint
 * only while the mode is 2.
 */
package com.edu.classroom.doodle.model.operations;

import com.edu.classroom.doodle.model.shapes.Shape2;

public class DrawOperation<T extends Shape2> extends BaseOperation {
    private T shape;

    private int drawMode;

    public T getShape() {
        return shape;
    }

    public int getDrawMode() {
        return drawMode;
    }

    @Override
    public void reset() {
        super.reset();
        // Mode 2 is the value Shape2.isDrawable requires; clearing the parent makes the shape draw
        // and hit-test for itself again.
        this.drawMode = 2;
        if (shape != null) shape.setParent(null);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        DrawOperation obj = null;
        try {
            obj = (DrawOperation) super.clone();
            // The copy is re-pointed at the cloned operation so it refers back to its own owner;
            // if copying throws, the empty catch returns the shallow clone still sharing the
            // original shape, or null if the shallow clone itself failed.
            obj.shape = (T) getShape().copy();
            obj.shape.setOperation(obj);
        } catch (Exception ex) {
        }
        return obj;
    }

    public void setDrawMode(int drawMode) {
        this.drawMode = drawMode;
    }

    public void setShape(T shape) {
        this.shape = shape;
    }

    public DrawOperation(long timestamp, String operator, T shape, long endTime) {
        super(timestamp, OperationType.DRAW, operator, endTime);
        setShape(shape);
        // Ending in reset means a new operation starts with mode 2, both flags cleared and no
        // parent on its shape.
        reset();
    }
}
