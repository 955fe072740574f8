/*
 * Passes every argument to BaseOperation; the clean, erase, undo, redo and scale operations extend
 * it.
 */
package com.edu.classroom.doodle.model.operations;

public class TypedOperation extends BaseOperation {
    public TypedOperation(long timestamp, OperationType type, String operator, long endTime) {
        super(timestamp, type, operator, endTime);
    }
}
