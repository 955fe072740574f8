package com.edu.classroom.doodle.model.operations;

/**
 * What an operation on the board does: draw a shape, clean the board, undo or redo shapes, erase
 * (hide) shapes, or scale them.
 */
public enum OperationType {
    DRAW,
    CLEAN,
    UNDO,
    REDO,
    ERASE,
    SCALE
}
