package com.ss.android.videoshop.i;

import android.animation.TimeInterpolator;

import com.ss.ttvideoengine.Resolution;

/**
 * Stand-in for the player library's play settings under its short name (the maker's videoshop is
 * not published), built with {@link a_3}. It holds what the app sets: whether the picture is drawn
 * on a surface, mute, playing in the background, caching, the default resolution, the full-screen
 * animation's interpolator and an engine option; the library's other values that the app only
 * copies from one settings object to the next are carried as they are. Mute, background and cache
 * may also be changed on a built object. Only the members the app calls are here.
 */
public class a_2 {
    private int engineOption;
    private boolean mute;
    private boolean surfaceEnabled;
    private Resolution resolution;
    private boolean enableCache;
    private TimeInterpolator interpolator;
    private boolean enableBackground;
    private boolean copiedFlagF;
    private boolean copiedFlagE;
    private int copiedValueB;
    private int copiedValueA;

    private a_2(a_3 builder) {
        engineOption = builder.engineOption;
        mute = builder.mute;
        surfaceEnabled = builder.surfaceEnabled;
        resolution = builder.resolution;
        enableCache = builder.enableCache;
        interpolator = builder.interpolator;
        enableBackground = builder.enableBackground;
        copiedFlagF = builder.copiedFlagF;
        copiedFlagE = builder.copiedFlagE;
        copiedValueB = builder.copiedValueB;
        copiedValueA = builder.copiedValueA;
    }

    /** The engine option. */
    public int k() {
        return engineOption;
    }

    /** Whether it plays muted. */
    public boolean h() {
        return mute;
    }

    /** Whether the picture is drawn on a surface. */
    public boolean f() {
        return surfaceEnabled;
    }

    /** The default resolution. */
    public Resolution g() {
        return resolution;
    }

    /** Whether what plays is cached. */
    public boolean d() {
        return enableCache;
    }

    /** The full-screen animation's interpolator. */
    public TimeInterpolator c() {
        return interpolator;
    }

    /** Whether it keeps playing in the background. */
    public boolean o() {
        return enableBackground;
    }

    public boolean j() {
        return copiedFlagF;
    }

    public boolean i() {
        return copiedFlagE;
    }

    public int b() {
        return copiedValueB;
    }

    public int p() {
        return copiedValueA;
    }

    /** Sets mute. */
    public void c(boolean mute) {
        this.mute = mute;
    }

    /** Sets playing in the background. */
    public void a(boolean enableBackground) {
        this.enableBackground = enableBackground;
    }

    /** Sets caching. */
    public void b(boolean enableCache) {
        this.enableCache = enableCache;
    }

    /** Builds play settings; the defaults: drawn on a surface, nothing else on. */
    public static class a_3 {
        private int engineOption;
        private boolean mute;
        private boolean surfaceEnabled = true;
        private Resolution resolution;
        private boolean enableCache;
        private TimeInterpolator interpolator;
        private boolean enableBackground;
        private boolean copiedFlagF;
        private boolean copiedFlagE;
        private int copiedValueB;
        private int copiedValueA;

        public a_3 d(int engineOption) {
            this.engineOption = engineOption;
            return this;
        }

        public a_3 d(boolean mute) {
            this.mute = mute;
            return this;
        }

        public a_3 c(boolean surfaceEnabled) {
            this.surfaceEnabled = surfaceEnabled;
            return this;
        }

        public a_3 a(Resolution resolution) {
            this.resolution = resolution;
            return this;
        }

        public a_3 b(boolean enableCache) {
            this.enableCache = enableCache;
            return this;
        }

        public a_3 a(TimeInterpolator interpolator) {
            this.interpolator = interpolator;
            return this;
        }

        public a_3 a(boolean enableBackground) {
            this.enableBackground = enableBackground;
            return this;
        }

        public a_3 f(boolean value) {
            copiedFlagF = value;
            return this;
        }

        public a_3 e(boolean value) {
            copiedFlagE = value;
            return this;
        }

        public a_3 b(int value) {
            copiedValueB = value;
            return this;
        }

        public a_3 a(int value) {
            copiedValueA = value;
            return this;
        }

        /** The settings. */
        public a_2 a() {
            return new a_2(this);
        }
    }
}
