/*
 * Scale operation holding a list of ScaleAction.ScaleTarget entries; clone copies each entry
 * through its own clone, so the copy's list and entries can be changed without touching this one.
 */
package com.edu.classroom.doodle.model.operations;

import com.edu.classroom.doodle.model.action.ScaleAction;

import java.util.ArrayList;
import java.util.List;

public class ScaleOperation extends TypedOperation {

    private List<ScaleAction.ScaleTarget> transforms;

    @Override
    public void reset() {
        // Adds nothing to BaseOperation.reset, which clears the drawable and pending flags.
        super.reset();
    }

    public List<ScaleAction.ScaleTarget> getTransforms() {
        return transforms;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        try {
            ScaleOperation obj = (ScaleOperation) super.clone();
            List<ScaleAction.ScaleTarget> list = new ArrayList<>();
            // A null list clones to an empty list; any exception from an element's clone makes the
            // whole method return null.
            if (transforms != null) {
                for (ScaleAction.ScaleTarget element : transforms) {
                    list.add((ScaleAction.ScaleTarget) element.clone());
                }
            }
            obj.transforms = list;
            return obj;
        } catch (Exception ex) {
            return null;
        }
    }

    public ScaleOperation(long timestamp, String operator, long endTime, List<ScaleAction.ScaleTarget> transforms) {
        super(timestamp, OperationType.SCALE, operator, endTime);
        // The caller's list is kept as given, so later changes to it show through getTransforms.
        this.transforms = transforms;
    }
}
