package com.ss.ttvideoengine.preloader;

/** Stand-in for the video engine's preloaded item: the media URL it was preloaded from. */
public class TTAVPreloaderItem {
    public final String url;

    public TTAVPreloaderItem(String url) {
        this.url = url;
    }
}
