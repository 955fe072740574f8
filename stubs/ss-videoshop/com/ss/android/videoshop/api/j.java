package com.ss.android.videoshop.api;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.LifecycleOwner;

import com.bytedance.common.utility.NetworkUtils;
import com.ss.android.videoshop.context.VideoContext;

/**
 * Stand-in for the player library's lifecycle listener of a video context (the maker's videoshop is
 * not published), registered with the screen's lifecycle ({@code VideoContext.a(Lifecycle, j)}):
 * the video context hands it the lifecycle's steps (a resume, b pause, c stop, d create, e start,
 * f destroy). Only the members the app implements are here.
 */
public interface j {
    /** The screen was resumed. */
    void a(LifecycleOwner owner, VideoContext videoContext);

    /** The screen was paused. */
    void b(LifecycleOwner owner, VideoContext videoContext);

    /** The screen was stopped. */
    void c(LifecycleOwner owner, VideoContext videoContext);

    /** The screen was created. */
    void d(LifecycleOwner owner, VideoContext videoContext);

    /** The screen was started. */
    void e(LifecycleOwner owner, VideoContext videoContext);

    /** The screen was destroyed. */
    void f(LifecycleOwner owner, VideoContext videoContext);

    // The library's other callbacks (network, back, full screen): the stand-in makes none of them.
    void a(NetworkUtils.NetworkType type, VideoContext videoContext, Context context, Intent intent);

    boolean a(VideoContext videoContext);

    void a(VideoContext videoContext, boolean fullScreen);

    void b(VideoContext videoContext, boolean fullScreen);

    void b(VideoContext videoContext);

    void c(VideoContext videoContext);

    void a(boolean fullScreen, int playerType, boolean playFailed);

    boolean b(boolean fullScreen, int playerType, boolean playFailed);
}
