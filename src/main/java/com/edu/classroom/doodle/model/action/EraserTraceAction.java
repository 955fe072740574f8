/*
 * Eraser trace made of stroke points plus one anchor point, with a copy method that gives the
 * clone its own point list.
 */
package com.edu.classroom.doodle.model.action;

import com.edu.classroom.doodle.model.action.StrokeAction.StrokePoint;
import edu.drariza.board.ActionType;

import java.util.ArrayList;
import java.util.List;

public class EraserTraceAction extends BaseAction {
    private List<StrokePoint> points;
    private StrokePoint anchorPoint;

    public StrokePoint getAnchorPoint() {
        return this.anchorPoint;
    }

    public List<StrokePoint> getPoints() {
        return this.points;
    }

    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public EraserTraceAction() {
        super(ActionType.ActionType_Eraser_Trace);
        this.points = new ArrayList();
    }

    public EraserTraceAction copy() throws CloneNotSupportedException {
        EraserTraceAction item = null;
        try {
            item = (EraserTraceAction) super.clone();
            // The new list holds the same point objects, so adding or removing points on the copy
            // leaves the original list alone, but editing a point changes both; anchorPoint stays
            // shared.
            item.points = new ArrayList();
            item.points.addAll(this.points);
        } catch (Exception e) {
        }
        // Null only when super.clone throws, because that exception is swallowed.
        return item;
    }

    public void setAnchorPoint(StrokePoint anchorPoint) {
        this.anchorPoint = anchorPoint;
    }

    public void setPoints(List<StrokePoint> points) {
        this.points = points;
    }
}
