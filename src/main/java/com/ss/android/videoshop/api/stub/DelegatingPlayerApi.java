/*
 * Adapts a PlayerController to the VideoPlayer interface by forwarding each query to the
 * controller passed to the constructor. When the controller is null, every getter returns a fixed
 * fallback instead of throwing: 0 for numeric values, false for flags, null for objects, and an
 * empty string for the play URL.
 */
package com.ss.android.videoshop.api.stub;

import android.content.Context;
import android.util.SparseArray;

import com.ss.android.videoshop.api.VideoPlayer;
import com.ss.android.videoshop.context.VideoContext;
import com.ss.android.videoshop.controller.PlayerController;
import com.ss.ttm.player.PlaybackParams;
import com.ss.ttvideoengine.Resolution;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.model.VideoInfo;
import com.ss.ttvideoengine.model.VideoModel;

public class DelegatingPlayerApi implements VideoPlayer {

    /**
     * Assigned only in the constructor and may be null; every method checks it before calling
     * through, so a null controller yields the fallbacks rather than a NullPointerException.
     */
    private PlayerController controller;

    @Override
    public float getLeftVolume() {
        return controller != null ? controller.getLeftVolume() : 0;
    }

    @Override
    public float getRightVolume() {
        return controller != null ? controller.getRightVolume() : 0;
    }

    @Override
    public int getVideoWidth() {
        return controller != null ? controller.getVideoWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        return controller != null ? controller.getVideoHeight() : 0;
    }

    @Override
    public boolean isPlaying() {
        // The && short-circuit gives false with no controller, so callers cannot tell a missing
        // controller from a player that is simply not playing; the same holds for the other
        // boolean getters.
        return controller != null && controller.isPlaying();
    }

    @Override
    public boolean isPaused() {
        return controller != null && controller.isPaused();
    }

    @Override
    public boolean isLooping() {
        return controller != null && controller.isLooping();
    }

    @Override
    public boolean isMuted() {
        return controller != null && controller.isMuted();
    }

    @Override
    public boolean isPrepared() {
        return controller != null && controller.isPrepared();
    }

    @Override
    public boolean isStarted() {
        return controller != null && controller.isStarted();
    }

    @Override
    public boolean isFullScreen() {
        return controller != null && controller.isFullScreen();
    }

    @Override
    public boolean isCompleted() {
        return controller != null && controller.isCompleted();
    }

    @Override
    public boolean isError() {
        return controller != null && controller.isError();
    }

    @Override
    public boolean isStalled() {
        return controller != null && controller.isStalled();
    }

    @Override
    public long getCurrentPosition() {
        // Returns 0 with no controller, which looks the same as being at the start of the video.
        return controller != null ? controller.getCurrentPosition() : 0;
    }

    @Override
    public SparseArray<VideoInfo> getVideoInfoList() {
        // Gives null rather than an empty SparseArray when there is no controller, so callers must
        // null-check before iterating.
        return controller != null ? controller.getVideoInfoList() : null;
    }

    @Override
    public VideoInfo getCurrentVideoInfo() {
        return controller != null ? controller.getCurrentVideoInfo() : null;
    }

    @Override
    public Resolution getResolution() {
        return controller != null ? controller.getResolution() : null;
    }

    @Override
    public PlaybackParams getPlaybackParams() {
        return controller != null ? controller.getPlaybackParams() : null;
    }

    @Override
    public Context getContext() {
        return controller != null ? controller.getContext() : null;
    }

    @Override
    public VideoContext getVideoContext() {
        return controller != null ? controller.getVideoContext() : null;
    }

    @Override
    public VideoModel getVideoModel() {
        return controller != null ? controller.getVideoModel() : null;
    }

    @Override
    public boolean isReleased() {
        return controller != null && controller.isReleased();
    }

    @Override
    public String getPlayUrl() {
        // Unlike the other object getters, falls back to an empty string rather than null.
        return controller != null ? controller.getPlayUrl() : "";
    }

    @Override
    public TTVideoEngine getTTVideoEngine() {
        return controller != null ? controller.getTTVideoEngine() : null;
    }

    @Override
    public boolean isFullScreenAllowed() {
        return controller != null && controller.isFullScreenAllowed();
    }

    /**
     * Accepts null; the instance then answers every query with its fallback values.
     */
    public DelegatingPlayerApi(PlayerController controller) {
        this.controller = controller;
    }
}
