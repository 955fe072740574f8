/*
 * Routes engine frames to one registered adapter per user, with camera and screen registrations in
 * separate maps so one user can have both. A single shared instance holds the maps and the two
 * local uids. A frame with a null or empty uid is looked up under the matching local uid, and a
 * frame with no registered adapter is dropped.
 */
package com.ss.video.rtc.oner.video;

import com.onerrtc.base.VideoFrame;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide router of frames from the engine to the sinks registered per user, camera and
 * screen apart. The local user's frames arrive under the local uids set here.
 */
public class VideoFrameDeliver {
    private static final VideoFrameDeliver INSTANCE = new VideoFrameDeliver();

    private final Map<String, VideoSinkAdapter> mVideoObservers = new ConcurrentHashMap<>();
    private final Map<String, VideoSinkAdapter> mScreenObservers = new ConcurrentHashMap<>();
    private volatile String mVideoLocalUid = "";
    private volatile String mScreenLocalUid = "";

    public static VideoFrameDeliver instance() {
        return INSTANCE;
    }

    public void setVideoLocalUid(String uid) {
        // Null is stored as empty, so the key built in the deliver methods is never null, which
        // ConcurrentHashMap would reject.
        mVideoLocalUid = uid == null ? "" : uid;
    }

    public void setScreenLocalUid(String uid) {
        mScreenLocalUid = uid == null ? "" : uid;
    }

    public void registerVideoFrameObserver(String uid, VideoSinkAdapter observer) {
        if (uid != null && observer != null) {
            // Registering again for the same uid replaces the earlier adapter without stopping or
            // disposing it.
            mVideoObservers.put(uid, observer);
        }
    }

    public void registerScreenFrameObserver(String uid, VideoSinkAdapter observer) {
        if (uid != null && observer != null) {
            mScreenObservers.put(uid, observer);
        }
    }

    public void deregisterVideoFrameObserver(String uid) {
        if (uid != null) {
            mVideoObservers.remove(uid);
        }
    }

    public void deregisterScreenFrameObserver(String uid) {
        if (uid != null) {
            mScreenObservers.remove(uid);
        }
    }

    public void clearObservers() {
        mVideoObservers.clear();
        mScreenObservers.clear();
    }

    /**
     * An empty uid stands for the local user.
     */
    public void deliverVideoFrame(String roomId, String uid, VideoFrame frame) {
        // Example: after setVideoLocalUid("u1"), a frame with uid "" goes to the adapter under
        // "u1", while uid "u2" goes to the adapter under "u2".
        String key = uid == null || uid.isEmpty() ? mVideoLocalUid : uid;
        VideoSinkAdapter observer = mVideoObservers.get(key);
        if (observer != null) {
            observer.onFrame(frame);
        }
    }

    public void deliverScreenFrame(String uid, VideoFrame frame) {
        String key = uid == null || uid.isEmpty() ? mScreenLocalUid : uid;
        VideoSinkAdapter observer = mScreenObservers.get(key);
        if (observer != null) {
            observer.onFrame(frame);
        }
    }
}
