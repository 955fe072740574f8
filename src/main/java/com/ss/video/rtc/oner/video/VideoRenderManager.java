/*
 * Keeps one RenderVideoStallStatistics per user id and fans global video settings out to all of
 * them. The manager-wide flags (enable video, mute all, networking, default mute) are stored here,
 * so a user added later starts with the current values. Per-user setters reach only that user's
 * entry, and calls for ids that were never added do nothing. Every entry reports video state
 * changes through one shared listener, which forwards them to the vendor handler.
 */
package com.ss.video.rtc.oner.video;

import com.ss.video.rtc.oner.rtcvendor.RtcVendorInternalEventHandler;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

public class VideoRenderManager {

    public interface IVideoStateChangedListener {
        void onVideoStatsChanged(String uid, int state, int stats);
    }

    /**
     * Keyed by user id. ConcurrentHashMap lets the setters iterate values() while other calls add
     * or remove users, without a ConcurrentModificationException.
     */
    private ConcurrentHashMap<String, RenderVideoStallStatistics> mVideoStallManager = null;
    private boolean mEnableVideo = true;
    private boolean mMuteAllVideo = false;
    private boolean mNetWorking = true;
    private boolean mDefaultMuteAllVideo = false;
    private WeakReference<RtcVendorInternalEventHandler> mRtcVenderHandler = null;
    /**
     * Shared by every entry created in addUser. Events are forwarded only while the weakly held
     * vendor handler is still reachable; once it has been collected they are dropped.
     */
    private IVideoStateChangedListener mStateChangedListener = new IVideoStateChangedListener() {
        @Override
        public void onVideoStatsChanged(String roomId, final int state, final int stats) {
            if (mRtcVenderHandler != null && mRtcVenderHandler.get() != null) {
                mRtcVenderHandler.get().onVideoStateChanged("", roomId, state, stats);
            }
        }
    };

    /**
     * The handler is held through a WeakReference, so this manager does not keep it alive.
     */
    public VideoRenderManager(RtcVendorInternalEventHandler handler) {
        mVideoStallManager = new ConcurrentHashMap<>();
        mRtcVenderHandler = new WeakReference<RtcVendorInternalEventHandler>(handler);
    }

    public void addUser(String uid) {
        // A duplicate add keeps the existing entry and its per-user state untouched, rather than
        // resetting it to the current global flags.
        if (mVideoStallManager.containsKey(uid)) {
            return;
        }
        RenderVideoStallStatistics render =new RenderVideoStallStatistics(uid, mStateChangedListener);
        render.setEnableVideo(mEnableVideo);
        // Both arguments carry the current mute-all flag, the same pair that setMuteAllVideo sends
        // to existing entries.
        render.setMuteAllVideo(mMuteAllVideo, mMuteAllVideo);
        render.setNetWorking(mNetWorking);
        // At creation both arguments carry the current default. setDefaultMuteAllVideo instead
        // passes false as the second argument to entries that already exist.
        render.setDefaultMuteAllVideo(mDefaultMuteAllVideo, mDefaultMuteAllVideo);
        mVideoStallManager.put(uid, render);
    }

    public void removeUser(String uid) {
        RenderVideoStallStatistics render = mVideoStallManager.get(uid);
        if (render != null) {
            // Statistics are stopped before the entry is dropped from the map; removing an unknown
            // id only performs a no-op remove.
            render.stopStatistics();
        }
        mVideoStallManager.remove(uid);
    }

    public void clearAll() {
        // Each entry is stopped before the map is emptied, so no entry is left counting after
        // clearAll.
        for (RenderVideoStallStatistics renderStat : mVideoStallManager.values()) {
            renderStat.stopStatistics();
        }
        mVideoStallManager.clear();
    }

    public void start(String uid) {
        RenderVideoStallStatistics render = mVideoStallManager.get(uid);
        if (render != null) {
            render.startStatistics();
        }
    }

    public void stop(String uid) {
        RenderVideoStallStatistics render = mVideoStallManager.get(uid);
        if (render != null) {
            render.stopStatistics();
        }
    }

    /**
     * Frames for ids that have not been added are ignored.
     */
    public void renderFrame(String uid) {
        RenderVideoStallStatistics render = mVideoStallManager.get(uid);
        if (render != null) {
            render.rendVideoFrame();
        }
    }

    public void setEnableVideo(boolean enable) {
        mEnableVideo = enable;
        for (RenderVideoStallStatistics renderStat : mVideoStallManager.values()) {
            renderStat.setEnableVideo(enable);
        }
    }

    public void setUserEnableVideo(String uid, boolean enable) {
        RenderVideoStallStatistics render = mVideoStallManager.get(uid);
        if (render != null) {
            render.setUserEnableVideo(enable);
        }
    }

    public void setUserEnableLocalVideo(String uid, boolean enable) {
        RenderVideoStallStatistics render = mVideoStallManager.get(uid);
        if (render != null) {
            render.setUserEnableLocalVideo(enable);
        }
    }

    public void setUserMuteSelfVideo(String uid, boolean mute) {
        RenderVideoStallStatistics render = mVideoStallManager.get(uid);
        if (render != null) {
            render.setUserMuteSelfVideo(mute);
        }
    }

    public void setMuteUserVideo(String uid, boolean mute) {
        RenderVideoStallStatistics render = mVideoStallManager.get(uid);
        if (render != null) {
            render.setMuteUserVideo(mute);
        }
    }

    public void setMuteAllVideo(boolean mute) {
        mMuteAllVideo = mute;
        for (RenderVideoStallStatistics renderStat : mVideoStallManager.values()) {
            renderStat.setMuteAllVideo(mute, mute);
        }
    }

    public void setNetWorking(boolean networking) {
        mNetWorking = networking;
        for (RenderVideoStallStatistics render : mVideoStallManager.values()) {
            render.setNetWorking(networking);
        }
    }

    public void setDefaultMuteAllVideo(boolean mute) {
        mDefaultMuteAllVideo = mute;
        for (RenderVideoStallStatistics renderStat : mVideoStallManager.values()) {
            // Unlike addUser, existing entries receive false as the second argument, not the new
            // value.
            renderStat.setDefaultMuteAllVideo(mute, false);
        }
    }
}
