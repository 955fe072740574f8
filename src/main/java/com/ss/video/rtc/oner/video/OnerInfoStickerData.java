/*
 * Mutable holder of an info sticker's placement. Position, scale and bounding box are each set as
 * a group through one setter and read back one field at a time, while rotation and z-order are set
 * alone. Every value starts at zero until it is set.
 */
package com.ss.video.rtc.oner.video;

/**
 * Placement of an info sticker as the video effect reports it.
 */
public class OnerInfoStickerData {
    private float positionX;
    private float positionY;
    private float scaleX;
    private float scaleY;
    private float rotation;
    private int zOrder;
    private float left;
    private float top;
    private float right;
    private float bottom;

    /**
     * Stored exactly as given, with no range checks or unit conversion.
     */
    public void setPosition(float x, float y) {
        positionX = x;
        positionY = y;
    }

    public float getPositionX() {
        return positionX;
    }

    public float getPositionY() {
        return positionY;
    }

    public void setScale(float x, float y) {
        scaleX = x;
        scaleY = y;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getRotation() {
        return rotation;
    }

    public void setZOrder(int zOrder) {
        this.zOrder = zOrder;
    }

    public int getZOrder() {
        return zOrder;
    }

    /**
     * Nothing checks that left is below right or top below bottom; the four edges are kept as
     * passed.
     */
    public void setBoundingBox(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getRight() {
        return right;
    }

    public float getBottom() {
        return bottom;
    }
}
