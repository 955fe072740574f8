/*
 * A single shared instance keeps the event handlers (each at most once), the local-audio switch
 * and the configuration text; releasing a stream only stops it.
 */
package com.bytedance.bae;

import java.util.concurrent.CopyOnWriteArrayList;

/*
 * Stand-in for the app maker's audio engine library, which is not to be had here. There is no
 * audio device: streams keep their format and sink and count what passes through them.
 */
public class IByteAudioEngine {
    private static final IByteAudioEngine INSTANCE = new IByteAudioEngine();

    private final CopyOnWriteArrayList<ByteAudioEventHandler> handlers = new CopyOnWriteArrayList<>();
    private volatile boolean localAudioEnabled = true;
    private volatile String serverConfigure = "";

    public static IByteAudioEngine getInstance() {
        return INSTANCE;
    }

    public void addEventHandler(ByteAudioEventHandler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public void removeEventHandler(ByteAudioEventHandler handler) {
        handlers.remove(handler);
    }

    public void enableLocalAudio(boolean enable) {
        localAudioEnabled = enable;
    }

    public boolean isLocalAudioEnabled() {
        return localAudioEnabled;
    }

    public void setServerConfigure(String configure) {
        serverConfigure = configure == null ? "" : configure;
    }

    public ByteAudioInputStream createInputStream(String streamId) {
        return new ByteAudioInputStream(streamId);
    }

    public ByteAudioOutputStream createOutputStream(String streamId) {
        return new ByteAudioOutputStream(streamId);
    }

    public void releaseInputStream(ByteAudioInputStream stream) {
        if (stream != null) {
            stream.stopStream();
        }
    }

    public void releaseOutputStream(ByteAudioOutputStream stream) {
        if (stream != null) {
            stream.stopStream();
        }
    }
}
