/*
 * Freehand stroke action: a stroke id, a brush colour and width, an ordered list of points and a
 * start point. StrokePoint holds one sampled point with position, time, pressure, size and radii,
 * and PointList wraps a list of such points. clone delegates to copy, which gives the copy its own
 * point list while the point objects stay shared.
 */
package com.edu.classroom.doodle.model.action;

import edu.drariza.board.ActionType;

import java.util.ArrayList;
import java.util.List;

public class StrokeAction extends BaseAction {
    private String strokeId;
    private String brushColor; //颜色
    private float brushWidth; //线宽
    private List<StrokePoint> points; //笔画中的点信息
    private StrokePoint startPoint; //起始点信息

    public StrokePoint getStartPoint() {
        return this.startPoint;
    }

    public List<StrokePoint> getPoints() {
        return this.points;
    }

    public float getBrushWidth() {
        return this.brushWidth;
    }

    public String getColor() {
        return this.brushColor;
    }

    public String getStrokeId() {
        return this.strokeId;
    }

    public Object clone() throws CloneNotSupportedException {
        // Delegates to copy, so clone and copy give the same result.
        return copy();
    }

    public StrokeAction() {
        super(ActionType.ActionType_Stroke);
        this.points = new ArrayList();
    }

    public StrokeAction copy() throws CloneNotSupportedException {
        StrokeAction item = null;
        try {
            item = (StrokeAction) super.clone();
            item.points = new ArrayList();
            // The fresh list holds the same point objects: appending to the copy leaves the
            // original alone, but changing a point's fields is seen by both; startPoint stays
            // shared.
            item.points.addAll(this.points);
        } catch (Exception e) {
        }
        // Null only when super.clone throws, because that exception is swallowed.
        return item;
    }

    public void setStrokeId(String strokeId) {
        this.strokeId = strokeId;
    }

    public void setBrushWidth(float brushWidth) {
        this.brushWidth = brushWidth;
    }

    public void setStartPoint(StrokePoint startPoint) {
        this.startPoint = startPoint;
    }

    public void setColor(String color) {
        this.brushColor = color;
    }

    public void addPoint(StrokePoint point) {
        // Null points are dropped silently, so this method never adds a null to the list.
        if (point != null)
            this.points.add(point);
    }

    public void setPoints(List<StrokePoint> points) {
        // Keeps the caller's list itself, unlike the full constructor, which copies it.
        this.points = points;
    }

    /**
     * Colour and brush width stay at null and 0 unless their setters are called.
     */
    public StrokeAction(long time, String strokeId, String owner, String user, long serial, String page, long index, List<StrokePoint> list, StrokePoint startPoint, int zOrder) {
        super(ActionType.ActionType_Stroke, time, owner, user, serial, page, index, zOrder);
        this.points = new ArrayList();
        this.strokeId = strokeId;
        // A null list leaves the stroke with an empty point list rather than null.
        if (list != null)
            this.points.addAll(list);
        this.startPoint = startPoint;
    }

    public static class PointList {
        private List<StrokeAction.StrokePoint> points;

        public List<StrokeAction.StrokePoint> getPoints() {
            return this.points;
        }

        /**
         * Wraps the given list without copying it.
         */
        public PointList(List<StrokeAction.StrokePoint> points) {
            this.points = points;
        }
    }

    public static class StrokePoint {
        public float radiusX;
        public float radiusY;
        public long timestamp;
        public float posX;
        public float posY;
        public float pressure;
        public float width;
        public float height;
        public int index = 0;

        public float getPosX() {
            return this.posX;
        }

        public float getPosY() {
            return this.posY;
        }

        public String toString() {
            return "XY: x = " + this.posX +
                    " y = " + this.posY +
                    " ts = " + this.timestamp +
                    " pressure = " + this.pressure +
                    " width = " + this.width +
                    " radius_x = " + this.radiusX +
                    " radius_y = " + this.radiusY;
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof StrokePoint)) {
                return false;
            }
            StrokePoint p = (StrokePoint) obj;
            // Two points match when x and y each differ by less than 0.001 and the timestamps are
            // equal, ignoring pressure, size and radii; (1.0, 2.0, ts 5) equals (1.0005, 2.0, ts
            // 5).
            return (Math.abs(p.posX - this.posX) < 0.001F) &&
                    (Math.abs(p.posY - this.posY) < 0.001F) &&
                    (p.timestamp == this.timestamp);
        }

        public StrokePoint(float posX, float posY) {
            // Fills -1 for timestamp, pressure, width, height and both radii, and 0 for index.
            this(posX, posY, -1L, -1.0F, -1.0F, -1.0F, 0, -1.0F, -1.0F);
        }

        public StrokePoint(float posX, float posY, long timestamp, float pressure, float width, float height, int index) {
            // Same as the full constructor with both radii set to -1.
            this(posX, posY, timestamp, pressure, width, height, index, -1.0F, -1.0F);
        }

        public StrokePoint(float posX, float posY, long timestamp, float pressure, float width, float height, int index, float radiusX, float radiusY) {
            this.posX = posX;
            this.posY = posY;
            this.timestamp = timestamp;
            this.pressure = pressure;
            this.width = width;
            this.height = height;
            this.index = index;
            this.radiusX = radiusX;
            this.radiusY = radiusY;
        }
    }
}
