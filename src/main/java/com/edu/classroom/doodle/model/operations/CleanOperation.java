/*
 * Operation with its type fixed to CLEAN; it adds no state of its own.
 */
package com.edu.classroom.doodle.model.operations;

public class CleanOperation extends TypedOperation {
    public CleanOperation(long timestamp, String operator, long endTime) {
        super(timestamp, OperationType.CLEAN, operator, endTime);
    }
}
