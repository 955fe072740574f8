/*
 * Undo operation holding brief descriptors of the affected shapes; it matches RedoOperation apart
 * from its type.
 */
package com.edu.classroom.doodle.model.operations;

import com.edu.classroom.doodle.model.shapes.ShapeBriefInfo;

import java.util.ArrayList;
import java.util.List;

public class UndoOperation extends TypedOperation {
    private List<ShapeBriefInfo> shapes;

    @Override
    public void reset() {
        super.reset();
    }

    public List<ShapeBriefInfo> getShapes() {
        return shapes;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        UndoOperation obj = null;
        try {
            obj = (UndoOperation) super.clone();
            obj.shapes = new ArrayList<>();
            // The copy gets a fresh list with the same descriptors; a null list makes addAll throw
            // and the copy keeps an empty list.
            obj.shapes.addAll(this.shapes);
        } catch (Exception ex) {
        }
        return obj;
    }


    public UndoOperation(long timestamp, String operator, long endTime, List<ShapeBriefInfo> shapes) {
        super(timestamp, OperationType.UNDO, operator, endTime);
        // The caller's list is kept, so later changes to it show through getShapes.
        this.shapes = shapes;
    }
}
