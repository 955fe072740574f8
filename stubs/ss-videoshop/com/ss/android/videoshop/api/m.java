package com.ss.android.videoshop.api;

import com.ss.android.videoshop.context.VideoContext;

/**
 * Stand-in for the player library's orientation handler of a video context
 * ({@code VideoContext.a(m)}): told of a screen rotation (the orientation the sensor or a request
 * gives), it decides whether the operator turns the player to it. The stand-in has no sensor
 * rotation, so it never calls it.
 */
public interface m {
    void a(VideoContext context, com.ss.android.videoshop.fullscreen.a_2 operator, int orientation, int requestOrientation,
            boolean fromAutoOrientation);
}
