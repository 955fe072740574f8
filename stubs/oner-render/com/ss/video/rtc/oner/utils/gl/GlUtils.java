package com.ss.video.rtc.oner.utils.gl;

/*
 * Stand-in for the SDK's GL helper that makes an offscreen EGL context for a vendor engine.
 * There is no GL here: no context is made, so the context is null and the engines use none.
 */
public class GlUtils {
    public enum EglVersion {
        EGL10,
        EGL14
    }

    private final EglVersion mVersion;
    private boolean mReleased = false;

    private GlUtils(EglVersion version) {
        mVersion = version;
    }

    public static GlUtils create(EglVersion version) {
        return new GlUtils(version);
    }

    public EglVersion getEglVersion() {
        return mVersion;
    }

    public Object getEglContext() {
        return null;
    }

    public void release() {
        mReleased = true;
    }
}
