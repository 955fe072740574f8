package com.ss.android.videoshop.api;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.LifecycleOwner;

import com.bytedance.common.utility.NetworkUtils;
import com.ss.android.videoshop.context.VideoContext;

/**
 * Stand-in for the player library's video context listener under its plain names (the maker's
 * videoshop is not published): registered with a lifecycle
 * ({@code VideoContext.registerLifecycleListener}), it hears the lifecycle's steps and network
 * changes; the stand-in makes none of the other callbacks.
 */
public interface VideoContextListener {
    void onCreate(LifecycleOwner owner, VideoContext videoContext);

    void onStart(LifecycleOwner owner, VideoContext videoContext);

    void onResume(LifecycleOwner owner, VideoContext videoContext);

    void onPause(LifecycleOwner owner, VideoContext videoContext);

    void onStop(LifecycleOwner owner, VideoContext videoContext);

    void onLifecycleDestroy(LifecycleOwner owner, VideoContext videoContext);

    void onNetworkChanged(NetworkUtils.NetworkType networkType, VideoContext videoContext, Context context, Intent intent);

    void onFocusAcquired(VideoContext videoContext, boolean shouldResume);

    void onPlayPause(VideoContext videoContext, boolean isComplete);

    void onVideoReleased(VideoContext videoContext);

    void onVideoRelease(VideoContext videoContext);

    void onPlayerStateChanged(boolean playbackState, int playWhenReady, boolean isBuffering);

    boolean shouldAutoPlay(boolean playbackState, int playWhenReady, boolean isBuffering);

    boolean shouldInterceptPlay(VideoContext videoContext);
}
