package com.ss.android.videoshop.entity;

import android.os.Bundle;

import com.ss.android.videoshop.i.a_2;
import com.ss.ttvideoengine.model.VideoModel;

/**
 * Stand-in for the player library's play entity under its short name (the maker's videoshop is not
 * published): a {@link PlayConfig} that also carries the play settings ({@link a_2}) and what the
 * app tells the player about the video (scene, subtitle, definition, trace id, source, business
 * type, partner tag, offline, start position). The media view stand-in starts it at its start
 * position. Only the members the app calls are here.
 */
public class b_2 extends PlayConfig {
    private a_2 playSettings = new a_2.a_3().a();
    private boolean offline;
    private String sceneName;
    private String subtitle;
    private int definition;
    private String traceId;
    private String videoSource;
    private String bizType;
    private String partnerTag;
    private long startPosition;

    /** Sets the extras bundle. */
    public b_2 a(Bundle extras) {
        setExtras(extras);
        return this;
    }

    /** Sets the play settings. */
    public b_2 a(a_2 settings) {
        playSettings = settings;
        return this;
    }

    /** The play settings. */
    public a_2 s() {
        return playSettings;
    }

    /** Sets the video model. */
    public b_2 a(VideoModel videoModel) {
        setVideoModel(videoModel);
        return this;
    }

    /** Whether it plays from this device (offline). */
    public b_2 a(boolean offline) {
        this.offline = offline;
        return this;
    }

    /** Sets the scene name. */
    public b_2 a(String sceneName) {
        this.sceneName = sceneName;
        return this;
    }

    public String getSceneName() {
        return sceneName;
    }

    /** Sets the subtitle. */
    public b_2 d(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /** Sets the definition. */
    public b_2 a(int definition) {
        this.definition = definition;
        return this;
    }

    public int getDefinition() {
        return definition;
    }

    /** Sets the trace id. */
    public b_2 b(String traceId) {
        this.traceId = traceId;
        return this;
    }

    public String getTraceId() {
        return traceId;
    }

    /** Sets the video source. */
    public b_2 c(String videoSource) {
        this.videoSource = videoSource;
        return this;
    }

    public String getVideoSource() {
        return videoSource;
    }

    /** Sets the business type. */
    public b_2 e(String bizType) {
        this.bizType = bizType;
        return this;
    }

    public String getBizType() {
        return bizType;
    }

    /** Sets the partner tag. */
    public b_2 f(String partnerTag) {
        this.partnerTag = partnerTag;
        return this;
    }

    public String getPartnerTag() {
        return partnerTag;
    }

    /** Sets whether it plays again from the start at its end. */
    public b_2 b(boolean looping) {
        setLooping(looping);
        return this;
    }

    /** Sets where it starts, in ms. */
    public b_2 a(long startPosition) {
        this.startPosition = startPosition;
        return this;
    }

    public long getStartPosition() {
        return startPosition;
    }
}
