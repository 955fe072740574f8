/*
 * Pairs a display that shows a video size and takes a callback with the two button handlers of
 * that callback.
 */
package com.bytedance.ep.m_video_lesson.video.layer.traffictip;

public interface TrafficTipContract {

    interface TrafficTipDisplay {

        void show(long videoSize);

        void setCallback(TrafficTipCallback callback);

    }

    interface TrafficTipCallback {

        void onPrimaryClick();

        void onSecondaryClick();

    }
}
