package com.ss.video.rtc.oner.video;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The sinks set up for each user, one for the camera stream and one for the screen stream.
 */
public class VideoSinkManager {
    private final Map<String, VideoSinkAdapter> mVideoSinks = new ConcurrentHashMap<>();
    private final Map<String, VideoSinkAdapter> mScreenSinks = new ConcurrentHashMap<>();

    private Map<String, VideoSinkAdapter> map(boolean isScreen) {
        return isScreen ? mScreenSinks : mVideoSinks;
    }

    public VideoSinkAdapter get(String uid, boolean isScreen) {
        return uid == null ? null : map(isScreen).get(uid);
    }

    /**
     * A sink set up again for the same user and kind releases the earlier one.
     */
    public void add(String uid, boolean isScreen, VideoSinkAdapter adapter) {
        if (uid == null || adapter == null) {
            return;
        }
        VideoSinkAdapter old = map(isScreen).put(uid, adapter);
        if (old != null && old != adapter) {
            releaseAdapter(old);
        }
    }

    public void release(String uid, boolean isScreen) {
        if (uid == null) {
            return;
        }
        VideoSinkAdapter adapter = map(isScreen).remove(uid);
        if (adapter != null) {
            releaseAdapter(adapter);
        }
    }

    public void release() {
        for (String uid : mVideoSinks.keySet()) {
            release(uid, false);
        }
        for (String uid : mScreenSinks.keySet()) {
            release(uid, true);
        }
    }

    private static void releaseAdapter(VideoSinkAdapter adapter) {
        adapter.onStop();
        adapter.onDispose();
    }
}
