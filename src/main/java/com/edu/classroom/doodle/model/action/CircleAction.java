/*
 * A circle drawing action carrying a colour, a stroke width, an integer centre and a radius.
 */
package com.edu.classroom.doodle.model.action;

import edu.drariza.board.ActionType;

public class CircleAction extends BaseAction {
    private String color;
    /**
     * The stroke width is a float, while the centre and radius are whole numbers.
     */
    private float width;
    private int centerX;
    private int centerY;
    private int radius;

    public float getWidth() {
        return this.width;
    }

    public String getColor() {
        return this.color;
    }

    public int getRadius() {
        return this.radius;
    }

    public int getCenterX() {
        return this.centerX;
    }

    public int getCenterY() {
        return this.centerY;
    }

    public CircleAction() {
        super(ActionType.ActionType_Circle);
    }

    @Override
    public boolean isValid() {
        // All three values must be strictly positive; a centre at x = 0, y = 40 with radius 10 is
        // invalid because 0 fails the x check.
        return (this.centerX > 0) && (this.centerY > 0) && (this.radius > 0);
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setCenterX(int centerX) {
        this.centerX = centerX;
    }

    public void setCenterY(int centerY) {
        this.centerY = centerY;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
}
