/*
 * Declares the callbacks a multi-room engine can raise about local audio and video stats, device
 * and effect state, messaging, network and connection changes, performance alarms and provider
 * switching. Every method has an empty body, so a subclass overrides only the events it needs and
 * all other events are dropped. The class is abstract without any abstract methods, so callers
 * must pass a subclass instance.
 */
package com.ss.video.rtc.oner.handler;

import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.audio.AudioVolumeInfo;
import com.ss.video.rtc.oner.perf.SourceWantedData;
import com.ss.video.rtc.oner.stats.LocalAudioStats;
import com.ss.video.rtc.oner.stats.LocalVideoStats;
import com.ss.video.rtc.oner.video.OnerHandDetectResult;

import org.json.JSONObject;

public abstract class MultiRoomEngineHandler {
    public void onLocalAudioStats(LocalAudioStats stats) {}

    public void onLocalVideoStats(LocalVideoStats stats) {}

    /**
     * Each array entry is one user's volume, and totalVolume arrives as a separate argument rather
     * than being summed here.
     */
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {}

    /**
     * The log payload is a Throwable, so a handler reads both the text and the stack trace from
     * it.
     */
    public void onLoggerMessage(OnerDefines.OnerRtcLogLevel level, String tag, Throwable message) {}

    public void onNetworkTestResult(int direction, int quality, float rtt) {}

    public void onAudioDevicePlayoutStateChanged(int state, boolean muted) {}

    public void onAudioDeviceRecordStateChanged(int state, boolean muted) {}

    public void onAudioMixingFinished() {}

    public void onAudioEffectFinished(int soundId) {}

    public void onFirstLocalAudioFrame(int methodTs) {}

    public void onNetworkTypeChanged(int networkType) {}

    public void onFirstLocalVideoFrame(int width, int height, int method_ts) {
    }

    public void onLocalVideoStateChanged(int errCode, int state) {
    }

    public void onVideoEffectStateChanged(int errCode, int state) {
    }

    public void onVideoEffectHandDetectResult(OnerHandDetectResult result) {
    }

    /**
     * ext is a JSON object, so each reported event can carry its own extra fields.
     */
    public void onLogReport(String event, JSONObject ext) {}

    public void onFirstLocalScreenFrame(int width, int height, int method_ts) {
    }

    public void onScreenStreamRemove(String screenStreamId, OnerDefines.OnerRtcStreamRemoveReason reason) {
    }

    public void onRoomMessageReceived(String message) {}

    public void onUserMessageReceived(String uid, String message) {}

    public void onRoomMessageSendResult(long msgid, int error) {
    }

    public void onUserMessageSendResult(long msgid, int error) {
    }

    public void onCustomMessage(String command) {
    }

    public void onConnectionStateChanged(int state) {}

    public void onPerformanceAlarms(int mode, SourceWantedData data) {
    }

    public void onRtcProviderSwitchStart() {
    }

    public void onRtcProviderSwitchSuccess() {
    }

    public void onRtcProviderSwitchError() {
    }

    public void onWarning(int warn) {
    }

    public void onError(int err) {
    }
}
