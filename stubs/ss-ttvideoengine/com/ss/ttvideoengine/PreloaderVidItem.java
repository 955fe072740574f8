/*
 * Holds one video id's preload request; notifyCallBack hands a result to the last listener set, or
 * drops it when none is.
 */
package com.ss.ttvideoengine;

import com.ss.ttvideoengine.net.TTVNetClient;

/** Stand-in for the video engine's preload task of one video id (see {@link TTVideoEngine#addTask}). */
public class PreloaderVidItem {
    public final String mVideoId;
    public final Resolution mResolution;
    public final long mPreloadSize;
    public boolean mDashEnable;
    public boolean mHttpsEnable;
    public int mApiVersion;
    public PreloaderVidItemListener mListener;
    private TTVNetClient networkClient;
    private PreLoaderItemCallBackListener callBackListener;

    public PreloaderVidItem(String videoId, Resolution resolution, long preloadSize, boolean isH265) {
        mVideoId = videoId;
        mResolution = resolution;
        mPreloadSize = preloadSize;
    }

    public void setNetworkClient(TTVNetClient client) {
        networkClient = client;
    }

    public void setCallBackListener(PreLoaderItemCallBackListener listener) {
        callBackListener = listener;
    }

    void notifyCallBack(PreLoaderItemCallBackInfo info) {
        PreLoaderItemCallBackListener l = callBackListener;
        if (l != null) {
            l.preloadItemInfo(info);
        }
    }
}
