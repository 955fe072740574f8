/*
 * Holds a transcoding layout and turns it into JSON by hand in toString. The result is a flat
 * object of audio, video, background and watermark settings plus a transcodingUsers array. Regions
 * are kept in a LinkedHashMap keyed by uid, so each uid appears once and the array follows
 * insertion order. The nested config objects are public and mutable, and toString reads their
 * current values on every call.
 */
package com.ss.video.rtc.oner.video;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Settings for mixing the room's streams into one pushed to a CDN url: audio and video encoding,
 * background, watermark and one region per transcoded user. User positions and sizes are
 * fractions of the output canvas.
 */
public class OnerLiveTranscoding {

    /**
     * Written by name, so the JSON carries "H264" or "ByteVC1", and renaming a constant changes
     * the output.
     */
    public enum CodecType {
        H264,
        ByteVC1
    }

    public enum RenderMode {
        /**
         * toString writes getValue(), which starts at 1, not the ordinal, which starts at 0.
         */
        RENDER_MODE_HIDDEN(1),
        RENDER_MODE_FIT(2),
        RENDER_MODE_ADAPTIVE(3);

        private final int value;

        RenderMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static class AudioConfig {
        public String codec = "AAC";
        public String aacProfile = "LC";
        public int kBitRate = 64;
        public int channels = 2;
        public int sampleRate = 48000;
    }

    public static class VideoConfig {
        public CodecType codec = CodecType.H264;
        public int kBitRate = 500;
        public int fps = 15;
        public int gop = 60;
        public boolean lowLatency = true;
        public int width = 360;
        public int height = 640;
    }

    public static class Image {
        public String url = "";
        /**
         * Image placement uses int fields, while TranscodingUser positions are doubles.
         */
        public int x;
        public int y;
        public int width;
        public int height;
    }

    public static class TranscodingUser {
        public String uid = "";
        /**
         * Fractions of the canvas: on the default 360x640 canvas, x 0.5 with width 0.5 covers
         * pixels 180 to 360 across.
         */
        public double x;
        public double y;
        public double width;
        public double height;
        public int zOrder;
        public float alpha = 1.0f;
        public boolean audioChannel = true;
        public RenderMode renderMode = RenderMode.RENDER_MODE_HIDDEN;
    }

    public AudioConfig audioConfig = new AudioConfig();
    public VideoConfig videoConfig = new VideoConfig();
    public Image watermark = new Image();
    public Image backgroundImage = new Image();
    public int backgroundColor = 0;
    public String metadata = "";
    public String userConfigExtraInfo = "";
    public boolean updateLayout = false;

    public String url = "";
    /**
     * getTranscodingUsers returns this live map, so changes made through it alter what toString
     * writes.
     */
    private final Map<String, TranscodingUser> transcodingUsers = new LinkedHashMap<>();

    public String getUrl() {
        return url;
    }

    /**
     * A user added again under the same uid replaces the earlier region.
     */
    public void addUser(TranscodingUser user) {
        if (user != null) {
            // Replacing an existing uid keeps that uid's first place in the array order; a null
            // uid is stored under the map's single null key.
            transcodingUsers.put(user.uid, user);
        }
    }

    public void removeUser(String uid) {
        transcodingUsers.remove(uid);
    }

    public Map<String, TranscodingUser> getTranscodingUsers() {
        return transcodingUsers;
    }

    /**
     * The settings as JSON text, the form the native engine parses.
     */
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("url", url);
            json.put("audioCodec", audioConfig.codec);
            json.put("audioCodecProfile", audioConfig.aacProfile);
            json.put("audioBitrate", audioConfig.kBitRate);
            json.put("audioChannels", audioConfig.channels);
            json.put("audioSampleRate", audioConfig.sampleRate);
            // The codec is written as the enum constant's name.
            json.put("videoCodecType", videoConfig.codec.name());
            json.put("videoBitrate", videoConfig.kBitRate);
            json.put("videoFramerate", videoConfig.fps);
            json.put("videoGop", videoConfig.gop);
            json.put("lowLatency", videoConfig.lowLatency);
            json.put("width", videoConfig.width);
            json.put("height", videoConfig.height);
            json.put("backgroundColor", backgroundColor);
            json.put("metadata", metadata);
            json.put("transcodingExtraInfo", userConfigExtraInfo);
            json.put("watermark", imageJson(watermark));
            json.put("backgroundImage", imageJson(backgroundImage));
            JSONArray users = new JSONArray();
            for (TranscodingUser user : transcodingUsers.values()) {
                JSONObject item = new JSONObject();
                item.put("uid", user.uid);
                item.put("x", user.x);
                item.put("y", user.y);
                item.put("width", user.width);
                item.put("height", user.height);
                item.put("zOrder", user.zOrder);
                item.put("alpha", user.alpha);
                // Written as 1 or 0 rather than as a JSON boolean.
                item.put("audioChannel", user.audioChannel ? 1 : 0);
                // The numeric render mode from getValue, so RENDER_MODE_FIT is written as 2.
                item.put("renderMode", user.renderMode.getValue());
                users.put(item);
            }
            json.put("transcodingUsers", users);
        } catch (JSONException e) {
            // JSONObject.put throws JSONException here for a non-finite double, such as a NaN or
            // infinite x, width or alpha. The whole result then becomes "{}" and every other
            // setting is lost with it.
            return "{}";
        }
        return json.toString();
    }

    private static JSONObject imageJson(Image image) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("url", image.url);
        json.put("x", image.x);
        json.put("y", image.y);
        json.put("width", image.width);
        json.put("height", image.height);
        return json;
    }
}
