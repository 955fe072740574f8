package io.agora.rtc.gl;

/*
 * Stand-in for the Agora RTC SDK (io.agora.rtc, 3.x API). No such version is served here and its
 * engine is native code; in this project only the native oner engine drives it. Called members
 * only: settings are kept, nothing is sent or received.
 */
public class EglBase {
    public static final int[] CONFIG_PLAIN = new int[0];

    public static class Context {
        private final Object context;

        public Context(Object context) {
            this.context = context;
        }

        public Object getContext() {
            return context;
        }
    }

    private final Context context;

    private EglBase(Object shared) {
        context = new Context(shared);
    }

    public static EglBase createEgl14(android.opengl.EGLContext sharedContext, int[] configAttributes) {
        return new EglBase(sharedContext);
    }

    public static EglBase createEgl10(javax.microedition.khronos.egl.EGLContext sharedContext, int[] configAttributes) {
        return new EglBase(sharedContext);
    }

    public Context getEglBaseContext() {
        return context;
    }

    public void release() {
    }
}
