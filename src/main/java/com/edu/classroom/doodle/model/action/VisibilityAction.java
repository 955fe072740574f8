/*
 * Shows or hides a list of shapes, named by brief info, according to an integer visibility value.
 * Its clone gives the copy its own list of cloned ShapeBriefInfo objects, so the copy can be
 * changed without touching the original.
 */
package com.edu.classroom.doodle.model.action;

import com.edu.classroom.doodle.model.shapes.ShapeBriefInfo;
import edu.drariza.board.ActionType;
import edu.drariza.board.Visible;

import java.util.ArrayList;
import java.util.List;

public class VisibilityAction extends BaseAction {
    /**
     * Takes the value of Visible_Hide when the no-argument constructor is used.
     */
    private int visibility = Visible.Visible_Hide.getValue();
    private List<ShapeBriefInfo> shapes;

    public List<ShapeBriefInfo> getShapes() {
        return this.shapes;
    }

    public int getVisibility() {
        return this.visibility;
    }

    public VisibilityAction() {
        super(ActionType.ActionType_Visibility);
        this.shapes = (new ArrayList());
    }

    public Object clone() throws CloneNotSupportedException {
        VisibilityAction item = null;
        try {
            item = (VisibilityAction) super.clone();
            item.shapes = new ArrayList();
            for (ShapeBriefInfo shape : this.shapes) {
                // Each shape is cloned one at a time; if one of these clones throws, the exception
                // is swallowed and the copy is returned holding only the shapes cloned so far.
                item.shapes.add((ShapeBriefInfo) shape.clone());
            }
        } catch (Exception e) {
        }
        // Null only when super.clone itself throws.
        return item;
    }

    public String toString() {
        // Labels itself DisplayAction and prints the visibility as its raw integer.
        return "DisplayAction{display = " + this.visibility +
                ",shapes = " + this.shapes + '}';
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public void addShape(ShapeBriefInfo shape) {
        this.shapes.add(shape);
    }

    public VisibilityAction(long time, String owner, String user, long serial, String page, long index, String shapeOperator, long shapeSeq, int visibility, int zOrder) {
        super(ActionType.ActionType_Visibility, time, owner, user, serial, page, index, zOrder);
        this.shapes = new ArrayList();
        // Sets the given visibility and seeds the list with one shape built from shapeOperator and
        // shapeSeq.
        this.visibility = visibility;
        this.shapes.add(new ShapeBriefInfo(shapeOperator, shapeSeq));
    }
}
