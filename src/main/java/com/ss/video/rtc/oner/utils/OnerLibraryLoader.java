package com.ss.video.rtc.oner.utils;

/**
 * Loads the native libraries the engines need. A library that cannot be loaded is logged; the
 * class that binds to it fails on its own first use.
 */
public class OnerLibraryLoader {
    private static final String TAG = "OnerLibraryLoader";

    public static void loadByteAudioLibrary() {
        load("byteaudio");
    }

    public static void loadByteLibrary() {
        load("bytertc");
    }

    public static void loadOnerrtcLibrary() {
        load("onerrtc");
    }

    private static void load(String name) {
        try {
            LibraryLoaderHelper.loadLibrary(name);
        } catch (Throwable throwable) {
            OnerLogUtil.w(TAG, "load library " + name + " failed : " + throwable);
        }
    }
}
