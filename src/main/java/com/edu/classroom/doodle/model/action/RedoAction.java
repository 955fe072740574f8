/*
 * Redo action listing, by brief info, the shapes it restores; it must name at least one shape to
 * be valid.
 */
package com.edu.classroom.doodle.model.action;

import com.edu.classroom.doodle.model.shapes.ShapeBriefInfo;
import edu.drariza.board.ActionType;

import java.util.ArrayList;
import java.util.List;

public class RedoAction extends BaseAction {
    private List<ShapeBriefInfo> shapes;
    
    public List<ShapeBriefInfo> getShapes() {
        return this.shapes;
    }

    /**
     * Starts empty and stays invalid until addShape is called.
     */
    public RedoAction() {
        super(ActionType.ActionType_Redo);
        this.shapes = new ArrayList<>();
    }

    @Override
    public boolean isValid() {
        return shapes.size() > 0;
    }

    public void addShape(ShapeBriefInfo s) {
        shapes.add(s);
    }

    public RedoAction(long time, String owner, String user, long serial, String page, long index, String shapeOperator, long shapeSeq, int zOrder) {
        super(ActionType.ActionType_Redo, time, owner, user, serial, page, index, zOrder);
        this.shapes = new ArrayList<>();
        // Seeds the list with one shape built from shapeOperator and shapeSeq, so an action made
        // this way is valid at once.
        this.shapes.add(new ShapeBriefInfo(shapeOperator, shapeSeq));
    }
}
