package com.alvabex.touchtileimageview.drawable;

/**
 * The tile-aligned part of the image that is visible, at one sample scale; never changed once
 * published.
 */
class VisibleTileRange {
    final int left;
    final int top;
    final int right;
    final int bottom;
    final int scale;

    VisibleTileRange(int left, int top, int right, int bottom, int scale) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.scale = scale;
    }
}
