/*
 * Rectangle drawing action defined by a colour, a width and a list of stroke points rather than
 * fixed corners.
 */
package com.edu.classroom.doodle.model.action;

import com.edu.classroom.doodle.model.action.StrokeAction.StrokePoint;
import edu.drariza.board.ActionType;

import java.util.ArrayList;
import java.util.List;

public class RectangleAction extends BaseAction {
    private String color;
    private float width;
    private List<StrokePoint> points;

    public List<StrokePoint> getPoints() {
        return this.points;
    }

    public float getWidth() {
        return this.width;
    }

    public String getColor() {
        return this.color;
    }

    public RectangleAction() {
        super(ActionType.ActionType_Rectangle);
        // Starts empty, so a new rectangle is invalid until points are set.
        this.points = new ArrayList();
    }

    @Override
    public boolean isValid() {
        // A list of 2 points fails, while 3 or 4 points pass.
        return this.points.size() >= 3;
    }

    public String toString() {
        return "RectangleAction{color='" + this.color + '\'' +
                ", width=" + this.width +
                ", pointList=" + this.points + '}';
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up here; a null list
     * makes isValid throw.
     */
    public void setPoints(List<StrokePoint> pointList) {
        this.points = pointList;
    }
}
