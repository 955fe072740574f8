package com.bytedance.ep.uikit.gesture;

/**
 * Callbacks come in the order onBegin, any number of onUpdate, then onEnd for one gesture.
 */
public interface GestureListener {

    /**
     * begin of the processing of gesture
     *
     * @param info store gesture related values
     */
    void onBegin(GestureInfo info);

    /**
     * processing of the gesture is on going
     *
     * @param info store gesture related values
     */
    void onUpdate(GestureInfo info);

    /**
     * end of the processing of gesture
     *
     * @param info store gesture related values
     */
    void onEnd(GestureInfo info);
}
