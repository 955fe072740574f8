package com.ss.android.videoshop.api.stub;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.LifecycleOwner;

import com.bytedance.common.utility.NetworkUtils;
import com.ss.android.videoshop.api.j;
import com.ss.android.videoshop.context.VideoContext;

/**
 * Stand-in for the player library's default lifecycle listener of a video context (the maker's
 * videoshop is not published): a pause of the screen pauses the video that plays there and a
 * later resume plays it again; a destroy releases the player. Subclasses add to each step.
 */
public class a_2 implements j {
    protected final VideoContext videoContext;
    private boolean pausedByLifecycle;

    public a_2(VideoContext videoContext) {
        this.videoContext = videoContext;
    }

    /** Resumed: plays again what the pause stopped. */
    @Override
    public void a(LifecycleOwner owner, VideoContext context) {
        if (pausedByLifecycle && context != null) {
            pausedByLifecycle = false;
            context.u();
        }
    }

    /** Paused: pauses what plays, to play it again on resume. */
    @Override
    public void b(LifecycleOwner owner, VideoContext context) {
        if (context != null && context.z()) {
            pausedByLifecycle = true;
            context.K();
        }
    }

    @Override
    public void c(LifecycleOwner owner, VideoContext context) {
    }

    @Override
    public void d(LifecycleOwner owner, VideoContext context) {
    }

    @Override
    public void e(LifecycleOwner owner, VideoContext context) {
    }

    /** Destroyed: the player lets go of what it plays. */
    @Override
    public void f(LifecycleOwner owner, VideoContext context) {
        pausedByLifecycle = false;
        if (context != null && context.r() != null) {
            context.r().release();
        }
    }

    @Override
    public void a(NetworkUtils.NetworkType type, VideoContext context, Context androidContext, Intent intent) {
    }

    @Override
    public boolean a(VideoContext context) {
        return false;
    }

    @Override
    public void a(VideoContext context, boolean fullScreen) {
    }

    @Override
    public void b(VideoContext context, boolean fullScreen) {
    }

    @Override
    public void b(VideoContext context) {
    }

    @Override
    public void c(VideoContext context) {
    }

    @Override
    public void a(boolean fullScreen, int playerType, boolean playFailed) {
    }

    @Override
    public boolean b(boolean fullScreen, int playerType, boolean playFailed) {
        return false;
    }
}
