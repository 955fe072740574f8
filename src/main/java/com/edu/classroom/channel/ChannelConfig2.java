/*
 * Holds the settings for a channel connection: channel id, token, host, URL list and message
 * decoder. Instances are built only through the nested Builder. A value left unset, passed as null
 * or given as an empty string falls back to its field default: an empty string, an empty list, or
 * a JsonChannelDecoder.
 */
package com.edu.classroom.channel;

import android.text.TextUtils;

import com.edu.classroom.channel.decoder.ChannelDecoder;
import com.edu.classroom.channel.decoder.JsonChannelDecoder;

import java.util.ArrayList;

public class ChannelConfig2 {

    private String channelId = "";
    private String token = "";
    private String host = "";
    private ArrayList<String> urls = new ArrayList<>();
    private ChannelDecoder decoder = new JsonChannelDecoder();

    public String getChannelId() {
        return channelId;
    }

    public String getToken() {
        return token;
    }

    public String getHost() {
        return host;
    }

    public ArrayList<String> getUrls() {
        return urls;
    }

    public ChannelDecoder getDecoder() {
        return decoder;
    }

    /**
     * Each argument replaces its default only when present. Builder fields that were never set
     * arrive as null and keep their defaults, and setToken("") likewise leaves token as the empty
     * default.
     */
    private ChannelConfig2(String channelId, String token, String host, ArrayList<String> urls, ChannelDecoder decoder) {
        if (!TextUtils.isEmpty(channelId)) {
            this.channelId = channelId;
        }
        if (!TextUtils.isEmpty(token)) {
            this.token = token;
        }
        if (!TextUtils.isEmpty(host)) {
            this.host = host;
        }
        if (urls != null) {
            // The list is stored as given, not copied, so later changes made by the caller show
            // through getUrls.
            this.urls = urls;
        }
        if (decoder != null) {
            this.decoder = decoder;
        }

    }

    public static class Builder {
        private String channelId;
        private String token;
        private String host;
        private ArrayList<String> urls;
        private ChannelDecoder decoder;

        /**
         * The constructor is private, so building starts from Builder.builder(). Each setter
         * returns the same Builder for chaining.
         */
        private Builder() {

        }

        public static Builder builder() {
            return new Builder();
        }

        public ChannelConfig2 build() {
            return new ChannelConfig2(channelId, token, host, urls, decoder);
        }

        public Builder setDecoder(ChannelDecoder decoder) {
            this.decoder = decoder;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setHost(String host) {
            this.host = host;
            return this;
        }

        public Builder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder setUrls(ArrayList<String> urls) {
            this.urls = urls;
            return this;
        }
    }

}
