package com.ss.video.rtc.oner.video;

/**
 * The value of one node of a video effect.
 */
public class OnerVideoEffectInfo {
    public String section;
    public String key;
    public float value;

    public OnerVideoEffectInfo(String section, String key, float value) {
        this.section = section;
        this.key = key;
        this.value = value;
    }
}
