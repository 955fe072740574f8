package com.ss.android.videoshop.api;

import android.content.Context;

import com.ss.android.videoshop.entity.PlayConfig;
import com.ss.ttvideoengine.TTVideoEngine;

/**
 * Stand-in for the player library's engine factory (the maker's videoshop is not published): the
 * app makes the video engine a media view plays an entity with.
 */
public interface IVideoEngineFactory {
    TTVideoEngine newVideoEngine(Context context, int engineType, PlayConfig playEntity);
}
