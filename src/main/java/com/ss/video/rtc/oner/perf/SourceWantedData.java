package com.ss.video.rtc.oner.perf;

/**
 * The capture size and frame rate the engine asks for when the device cannot keep up.
 */
public class SourceWantedData {
    public int width;
    public int height;
    public int frameRate;
}
