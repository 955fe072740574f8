/*
 * Holds the crop area's drawing values with getters only and no setters, so every instance returns
 * the defaults set below.
 */
package com.bytedance.ep.imagecropper.config;

import android.graphics.Color;

/**
 * How the crop screen draws its crop area: corner marks, the rule-of-thirds grid and the outline.
 */
public class CropIwaConfig {
    private float cornerStrokeWidth = 6f;
    private int cornerColor = Color.WHITE;
    /**
     * 0x80FFFFFF is white with alpha 0x80 (128 of 255), so the grid lines are about half
     * transparent.
     */
    private int gridColor = 0x80FFFFFF;
    private float gridStrokeWidth = 2f;
    private int outlineColor = Color.WHITE;
    private float outlineStrokeWidth = 2f;
    /**
     * By default the grid is drawn and the rectangle outline is not.
     */
    private boolean gridEnabled = true;
    private boolean rectOutlineEnabled = false;

    public float getCornerStrokeWidth() {
        return cornerStrokeWidth;
    }

    public int getCornerColor() {
        return cornerColor;
    }

    public int getGridColor() {
        return gridColor;
    }

    public float getGridStrokeWidth() {
        return gridStrokeWidth;
    }

    public int getOutlineColor() {
        return outlineColor;
    }

    public float getOutlineStrokeWidth() {
        return outlineStrokeWidth;
    }

    public boolean isGridEnabled() {
        return gridEnabled;
    }

    public boolean isRectOutlineEnabled() {
        return rectOutlineEnabled;
    }
}
