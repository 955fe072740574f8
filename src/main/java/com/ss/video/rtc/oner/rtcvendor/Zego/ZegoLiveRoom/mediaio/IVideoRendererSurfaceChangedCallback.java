/*
 * Receives a renderer's new Surface together with the user whose video it shows.
 */
package com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.mediaio;

import android.view.Surface;

import com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.manager.entity.ZegoUser;

public interface IVideoRendererSurfaceChangedCallback {
    void onVideoRendererSurfaceChanged(Surface surface, ZegoUser user);
}
