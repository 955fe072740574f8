package com.ss.ttvideoengine;

/** Stand-in for the video engine's direct play item: a media URL with its expiry. */
public class TTVideoEnginePlayItem {
    public String playURL;
    public long expire;
    public Resolution resolution;
    public String vid;
}
