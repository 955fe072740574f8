/*
 * Redo operation holding brief descriptors of the shapes it applies to; clone gives the copy its
 * own list with the same elements.
 */
package com.edu.classroom.doodle.model.operations;

import com.edu.classroom.doodle.model.shapes.ShapeBriefInfo;

import java.util.ArrayList;
import java.util.List;

public class RedoOperation extends TypedOperation {
    private List<ShapeBriefInfo> shapes;

    public List<ShapeBriefInfo> getShapes() {
        return shapes;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        RedoOperation obj = null;
        try {
            obj = (RedoOperation) super.clone();
            obj.shapes = new ArrayList<>();
            // If shapes is null, addAll throws and the catch leaves the copy with an empty list
            // rather than null.
            obj.shapes.addAll(this.shapes);
        } catch (Exception ex) {
        }
        return obj;
    }

    public RedoOperation(long timestamp, String operator, long endTime, List<ShapeBriefInfo> shapes) {
        super(timestamp, OperationType.REDO, operator, endTime);
        // The caller's list is stored as given, not copied.
        this.shapes = shapes;
    }
}
