/*
 * Erase operation carrying the VisibilityAction that describes the erased area; clone copies that
 * area through its own clone.
 */
package com.edu.classroom.doodle.model.operations;

import com.edu.classroom.doodle.model.action.VisibilityAction;

public class EraseOperation extends TypedOperation {
    private VisibilityAction area;

    @Override
    public Object clone() throws CloneNotSupportedException {
        EraseOperation obj = null;
        try {
            obj = (EraseOperation) super.clone();
            // If area is null or its clone throws, the catch returns the shallow clone still
            // sharing this area.
            obj.area = (VisibilityAction) this.area.clone();
        } catch (Exception ex) {
        }
        return obj;
    }

    public VisibilityAction getArea() {
        return area;
    }


    public EraseOperation(long timestamp, String operator, VisibilityAction area, long endTime) {
        super(timestamp, OperationType.ERASE, operator, endTime);
        this.area = area;
    }
}
