package com.ss.video.rtc.oner.video.render;

/*
 * Stand-in for the GL video renderer that the SDK carries in this package (a copy of a WebRTC
 * renderer). A renderer is not rebuilt here: no EGL or GL work happens, frames handed to it are
 * counted and released so the project's render code runs.
 */
public class EglBase {
    public static final Object lock = new Object();
    public static final int[] CONFIG_PLAIN = new int[0];
    public static final int[] CONFIG_PIXEL_BUFFER = new int[0];

    /**
     * The EGL context a renderer shares; here it only carries the context object it wraps.
     */
    public static class Context {
        private final Object mContext;

        public Context(Object context) {
            mContext = context;
        }

        public long getNativeEglContext() {
            return 0L;
        }

        public Object getContext() {
            return mContext;
        }
    }

    private final Context mContext;
    private boolean mReleased = false;

    private EglBase(Object sharedContext) {
        mContext = new Context(sharedContext);
    }

    public static EglBase create() {
        return new EglBase(null);
    }

    public static EglBase create(Context sharedContext, int[] configAttributes) {
        return new EglBase(sharedContext == null ? null : sharedContext.getContext());
    }

    public static EglBase createEgl14(int[] configAttributes) {
        return new EglBase(null);
    }

    public static EglBase createEgl14(android.opengl.EGLContext sharedContext, int[] configAttributes) {
        return new EglBase(sharedContext);
    }

    public static EglBase createEgl10(int[] configAttributes) {
        return new EglBase(null);
    }

    public static EglBase createEgl10(javax.microedition.khronos.egl.EGLContext sharedContext, int[] configAttributes) {
        return new EglBase(sharedContext);
    }

    public Context getEglBaseContext() {
        return mContext;
    }

    public Object getEGlContext() {
        return mContext.getContext();
    }

    public boolean isReleased() {
        return mReleased;
    }

    public void release() {
        mReleased = true;
    }
}
