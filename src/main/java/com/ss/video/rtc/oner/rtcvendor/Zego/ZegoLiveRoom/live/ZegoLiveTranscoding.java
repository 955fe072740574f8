/*
 * Holds the settings of a mixed stream that the Zego engine pushes to a CDN: encoding, watermark
 * and background images, and the users whose regions make up the layout. Callers fill the public
 * fields directly, but users can only be added through addUser.
 */
package com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.live;

import com.ss.video.rtc.oner.video.OnerLiveTranscoding;

import java.util.ArrayList;
import java.util.List;

/**
 * The mix the Zego engine pushes to a CDN: encoding, images and one region per user, in pixels
 * of the output canvas.
 */
public class ZegoLiveTranscoding {

    public static class Image {
        public String url = "";
        public int x;
        public int y;
        public int width;
        public int height;
    }

    public static class TranscodingUser {
        public String uid;
        public int x;
        public int y;
        public int width;
        public int height;
        public int zOrder;
        public int audioChannel;
    }

    public int audioChannels;
    public int audioBitrate;
    public int width;
    public int height;
    public int videoBitrate;
    public int videoFramerate;
    public int videoGop;
    public OnerLiveTranscoding.CodecType videoCodecType;
    /**
     * Both images start as empty Image objects with an empty url, so neither field is null until a
     * caller sets it to null.
     */
    public Image watermark = new Image();
    public Image backgroundImage = new Image();
    public int backgroundColor;
    public String userConfigExtraInfo = "";
    public boolean updateLayout;
    private final List<TranscodingUser> users = new ArrayList<>();

    /**
     * A null user is dropped, so the list never holds null, but the same user or uid added twice
     * is kept twice, in call order.
     */
    public void addUser(TranscodingUser user) {
        if (user != null) {
            users.add(user);
        }
    }

    /**
     * Returns the list itself, not a copy, so changes made through it reach this object.
     */
    public List<TranscodingUser> getUsers() {
        return users;
    }
}
