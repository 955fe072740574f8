package com.bytedance.ep.uikit.gesture;

/**
 * What a resize listener is told of a two-finger gesture on a TextureVideoView: the view, and
 * the scale, rotation and translation the gesture has brought it to so far.
 */
public class GestureInfo {
    public final TextureVideoView view;
    public final float scale;
    public final float rotation;
    public final float translationX;
    public final float translationY;

    GestureInfo(TextureVideoView view) {
        this.view = view;
        this.scale = view.getScaleX();
        this.rotation = view.getRotation();
        this.translationX = view.getTranslationX();
        this.translationY = view.getTranslationY();
    }
}
