package com.ss.ttvideoengine;

import com.ss.ttvideoengine.utils.Error;

/** Stand-in for the video engine's preload result: key 2 ended well, key 3 failed (with its error). */
public class PreLoaderItemCallBackInfo {
    public static final int KEY_IS_PRELOAD_END_SUCCEED = 2;
    public static final int KEY_IS_PRELOAD_END_FAIL = 3;

    private final int key;
    public Object preloadDataInfo;
    public Error preloadError;

    public PreLoaderItemCallBackInfo(int key, Error error) {
        this.key = key;
        this.preloadError = error;
    }

    public int getKey() {
        return key;
    }
}
