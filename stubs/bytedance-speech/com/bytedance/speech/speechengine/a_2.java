package com.bytedance.speech.speechengine;

import android.content.Context;

/**
 * Stand-in for the speech engine's entry point: it takes the app's environment (device, app id and
 * versions, monitor urls) and hands out one engine.
 */
public final class a_2 {
    private static SpeechEngine engine;

    private a_2() {
    }

    public static synchronized void a(Context appContext, String deviceId, String appId, String versionCode,
                                      String updateVersionCode, String settingsUrl, String collectUrl) {
        // The environment is for the real engine's monitoring; the stand-in reports nothing.
    }

    public static synchronized SpeechEngine a() {
        if (engine == null) {
            engine = new SpeechEngine();
        }
        return engine;
    }
}
