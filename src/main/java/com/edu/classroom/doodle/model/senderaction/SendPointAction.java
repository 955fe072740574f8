/*
 * Pointer action carrying a point id, position and pressure, plus a radius and the stroke width
 * derived from it once setRadius is called; x and y may be changed after construction.
 */
package com.edu.classroom.doodle.model.senderaction;

import android.content.Context;

import com.edu.classroom.doodle.converter.DisplayUtils;
import com.edu.classroom.doodle.model.DoodleConfig;

public class SendPointAction extends SendAction {
    private String pointId;

    private float x;
    private float y;
    private float pressure;

    private float radius;
    private float strokeWidth;
    /**
     * Captured from DoodleConfig when the object is built, so DoodleConfig must already hold a
     * context at that moment.
     */
    private Context context = DoodleConfig.get().getContext();

    public String getPointId() {
        return pointId;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getPressure() {
        return pressure;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public float getRadius() {
        return radius;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setRadius(float radius) {
        // Stroke width is a fifth of the radius, converted from dp to pixels: a radius of 10
        // passes 2 dp to dpToPx. Until this is called both values stay 0.
        this.strokeWidth = DisplayUtils.dpToPx(context, radius * 0.2F);
        this.radius = radius;
    }

    public SendPointAction(SendActionType type, long timestamp, String pointId, String operator, String shapeId, long seqNo,
                           float x, float y, float pressure) {
        super(type, timestamp, operator, shapeId, seqNo);
        this.pointId = pointId;
        this.x = x;
        this.y = y;
        this.pressure = pressure;
    }
}
