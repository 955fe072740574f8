package com.ss.video.rtc.oner.handler;

/**
 * Audio device event handler
 *
 */
public class OnerAudioDeviceEventHandler {
    private static final String TAG = "OnerAudioDeviceEventHandler";
    /**
     * Set through setHandlerProxy. The default is null until a proxy is supplied.
     */
    private OnerEngineHandlerProxy mHandlerProxy = null;

    /**
     * Replaces any earlier proxy. Null is accepted.
     */
    public void setHandlerProxy(OnerEngineHandlerProxy proxy) {
        mHandlerProxy = proxy;
    }

    /**
     * <p>Triggered when the audio playback device is started.</p>
     */
    public void onAudioDevicePlayoutStart() {}

    /**
     * <p>Triggered when the audio playback device is stopped.</p>
     */
    public void onAudioDevicePlayoutStop() {}

    /**
     * <p>Triggered when the audio recording device is started.</p>
     */
    public void onAudioDeviceRecordStart() {}

    /**
     * <p>Triggered when the audio recording device is stopped.</p>
     */
    public void onAudioDeviceRecordStop() {}
}
