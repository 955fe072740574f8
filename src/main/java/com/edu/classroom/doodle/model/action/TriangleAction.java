/*
 * Triangle drawing action: a colour, a width and a list of stroke points as its corners.
 */
package com.edu.classroom.doodle.model.action;

import com.edu.classroom.doodle.model.action.StrokeAction.StrokePoint;
import edu.drariza.board.ActionType;

import java.util.ArrayList;
import java.util.List;

public class TriangleAction extends BaseAction {
    private String color;
    private float width;
    private List<StrokePoint> points; //长度为3

    public List<StrokePoint> getPoints() {
        return this.points;
    }

    public float getWidth() {
        return this.width;
    }

    public String getColor() {
        return this.color;
    }

    public TriangleAction() {
        super(ActionType.ActionType_Triangle);
        // Starts empty, so a new triangle is invalid until its three points are set.
        this.points = new ArrayList();
    }

    @Override
    public boolean isValid() {
        // Exactly three points pass; two or four fail.
        return this.points.size() == 3;
    }

    public String toString() {
        return "TriangleAction{color='" + this.color + '\'' +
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
     * Stores the caller's list itself, so later edits to that list change this action and its
     * validity.
     */
    public void setPoints(List<StrokePoint> pointList) {
        this.points = pointList;
    }
}
