/*
 * Carries the connect settings of one channel, built through its Builder. Each setter stores one
 * field and returns the builder, build() copies the builder's current fields into a new WsAppInfo,
 * and the getters hand those fields back. Equality and hashing cover all thirteen fields,
 * comparing the list and the map by their contents. Unset strings default to empty, numbers to
 * zero, and the list and map to empty ones.
 */
package com.edu.classroom.wschannel.api;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * What a channel connects with: the app's identity (aid, fpid, app key and version, device and
 * install ids, platform, SDK type), the channel id, its addresses and domain, the extra headers and
 * the extra query (params joined as "a=1&b=2"). Two equal infos connect the same way.
 */
public final class WsAppInfo {
    private final int aid;
    private final String deviceId;
    private final String installId;
    private final int fpid;
    private final String appKey;
    private final int platform;
    private final int appVersion;
    private final int sdkType;
    private final int channelId;
    private final String domain;
    /**
     * The query text exactly as passed to setParams; nothing here parses, joins or escapes it.
     */
    private final String extra;
    /**
     * urls and headerExtra are stored by reference from the builder. If the caller later changes
     * the list or map it passed, the change shows through the getters and alters equals and
     * hashCode.
     */
    private final List<String> urls;
    private final Map<String, String> headerExtra;

    /**
     * Reads the builder's fields at this moment. Changes to a reused builder do not reach infos
     * built earlier, except through the shared list and map.
     */
    private WsAppInfo(Builder builder) {
        aid = builder.aid;
        deviceId = builder.deviceId;
        installId = builder.installId;
        fpid = builder.fpid;
        appKey = builder.appKey;
        platform = builder.platform;
        appVersion = builder.appVersion;
        sdkType = builder.sdkType;
        channelId = builder.channelId;
        domain = builder.domain;
        extra = builder.extra;
        urls = builder.urls;
        headerExtra = builder.headerExtra;
    }

    public int getAid() {
        return aid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getInstallId() {
        return installId;
    }

    public int getFpid() {
        return fpid;
    }

    public String getAppKey() {
        return appKey;
    }

    public int getPlatform() {
        return platform;
    }

    public int getAppVersion() {
        return appVersion;
    }

    public int getSdkType() {
        return sdkType;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getDomain() {
        return domain;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * Returns the stored list itself. When setUrls was never called, this is the empty list from
     * Collections, which rejects changes.
     */
    public List<String> getUrls() {
        return urls;
    }

    /**
     * Returns the stored map itself. When setHeaderExtra was never called, this is the empty map
     * from Collections, which rejects put.
     */
    public Map<String, String> getHeaderExtra() {
        return headerExtra;
    }

    @Override
    public boolean equals(Object o) {
        // The instanceof check also returns false for null, and because the class is final no
        // subclass can make equality one-sided.
        if (this == o) return true;
        if (!(o instanceof WsAppInfo)) return false;
        WsAppInfo that = (WsAppInfo) o;
        // The primitive fields are compared first, then the objects through Objects.equals, which
        // treats two nulls as equal, so a field set to null does not throw here.
        return aid == that.aid && fpid == that.fpid && platform == that.platform && appVersion == that.appVersion
                && sdkType == that.sdkType && channelId == that.channelId && Objects.equals(deviceId, that.deviceId)
                && Objects.equals(installId, that.installId) && Objects.equals(appKey, that.appKey)
                && Objects.equals(domain, that.domain) && Objects.equals(extra, that.extra)
                && Objects.equals(urls, that.urls) && Objects.equals(headerExtra, that.headerExtra);
    }

    @Override
    public int hashCode() {
        // Uses the same thirteen fields as equals, so equal infos hash alike. Adding a field to
        // only one of the two methods would break lookups in hash maps and sets.
        return Objects.hash(aid, deviceId, installId, fpid, appKey, platform, appVersion, sdkType, channelId, domain, extra, urls, headerExtra);
    }

    @Override
    public String toString() {
        // deviceId, installId, appKey, platform, sdkType, domain and the headers are left out of
        // this text.
        return "WsAppInfo{aid=" + aid + ", fpid=" + fpid + ", appVersion=" + appVersion + ", channelId=" + channelId
                + ", urls=" + urls + ", extra='" + extra + "'}";
    }

    public static final class Builder {
        /**
         * Defaults are zero for numbers, empty strings, and the empty list and map, so build()
         * with no setter calls still gives an info with no null fields.
         */
        private int aid;
        private String deviceId = "";
        private String installId = "";
        private int fpid;
        private String appKey = "";
        private int platform;
        private int appVersion;
        private int sdkType;
        private int channelId;
        private String domain = "";
        private String extra = "";
        private List<String> urls = Collections.emptyList();
        private Map<String, String> headerExtra = Collections.emptyMap();

        /**
         * Named setAppId, but it fills aid, the value that getAid returns.
         */
        public Builder setAppId(int aid) {
            this.aid = aid;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setInstallId(String installId) {
            this.installId = installId;
            return this;
        }

        public Builder setFpid(int fpid) {
            this.fpid = fpid;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setPlatform(int platform) {
            this.platform = platform;
            return this;
        }

        public Builder setAppVersion(int appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setSdkType(int sdkType) {
            this.sdkType = sdkType;
            return this;
        }

        public Builder setChannelId(int channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder setDomain(String domain) {
            this.domain = domain;
            return this;
        }

        /**
         * Named setParams, but it fills extra, the value that getExtra returns.
         */
        public Builder setParams(String params) {
            this.extra = params;
            return this;
        }

        public Builder setUrls(List<String> urls) {
            this.urls = urls;
            return this;
        }

        public Builder setHeaderExtra(Map<String, String> headerExtra) {
            this.headerExtra = headerExtra;
            return this;
        }

        /**
         * Each call makes a new info from the current fields, so one builder can yield several
         * infos, for example with only setChannelId changed between calls.
         */
        public WsAppInfo build() {
            return new WsAppInfo(this);
        }
    }
}
