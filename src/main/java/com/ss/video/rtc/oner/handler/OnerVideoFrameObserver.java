/*
 * Relays decoded camera and screen frames to the VideoFrameDeliver singleton captured when the
 * observer is built. Screen frames are routed by uid alone, while camera frames also carry the
 * room id. If the captured deliver is null, the frame is dropped and a debug log line records the
 * uid.
 */
package com.ss.video.rtc.oner.handler;

import android.util.Log;

import com.onerrtc.base.VideoFrame;
import com.ss.video.rtc.oner.video.VideoFrameDeliver;

public class OnerVideoFrameObserver {
    private static final String TAG = "OnerVideoFrameObserver";
    /**
     * Replaced in the constructor by whatever VideoFrameDeliver.instance() returns and never
     * reassigned afterwards.
     */
    private VideoFrameDeliver mVideoFrameDeliver = null;

    public OnerVideoFrameObserver() {
        this.mVideoFrameDeliver = VideoFrameDeliver.instance();
    }

    void onScreenFrame(String uid, VideoFrame videoFrame) {
        VideoFrameDeliver videoFrameDeliver = this.mVideoFrameDeliver;
        if (videoFrameDeliver != null) {
            // The early return keeps the debug log below for the case where no deliver was
            // captured.
            videoFrameDeliver.deliverScreenFrame(uid, videoFrame);
            return;
        }
        Log.d(TAG, "frame deliver is null when invoke onScreenFrame of uid: " + uid);
    }

    void onVideoFrame(String roomId, String uid, VideoFrame videoFrame) {
        VideoFrameDeliver videoFrameDeliver = this.mVideoFrameDeliver;
        if (videoFrameDeliver != null) {
            videoFrameDeliver.deliverVideoFrame(roomId, uid, videoFrame);
            return;
        }
        Log.d(TAG, "frame deliver is null when invoke OnVideoFrame of uid: " + uid);
    }
}
