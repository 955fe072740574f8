/*
 * A single-method listener interface that is notified once SDK teardown has finished.
 */
package com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.callback;

/**
 * SDK 销毁回调
 */

public interface ZegoLiveRoomEngineDestroyCompletionCallback {

    void onDestroyCompletion();
}
