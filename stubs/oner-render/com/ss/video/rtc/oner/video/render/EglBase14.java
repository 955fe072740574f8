package com.ss.video.rtc.oner.video.render;

/*
 * Stand-in for the GL video renderer that the SDK carries in this package (a copy of a WebRTC
 * renderer). A renderer is not rebuilt here: no EGL or GL work happens, frames handed to it are
 * counted and released so the project's render code runs.
 */
public class EglBase14 {
    public static class Context extends EglBase.Context {
        public Context(android.opengl.EGLContext eglContext) {
            super(eglContext);
        }
    }
}
