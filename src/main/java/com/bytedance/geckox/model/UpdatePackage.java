/*
 * Describes one channel's package. Gson fills it from the check answer. CheckUpdateInterceptor
 * then sets the access key from the answer's map key, and the download step uses the access key,
 * channel and version to name its folders and files.
 */
package com.bytedance.geckox.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A channel's package as the check answer names it: the version to have and where to get it.
 */
public class UpdatePackage {
    /**
     * Overwritten from the key of the answer's data map before any download.
     */
    @SerializedName("access_key")
    private String accessKey;
    @SerializedName("channel")
    private String channel;
    @SerializedName("group_name")
    private String groupName;
    /**
     * Used as both the zip name and the version folder name. For example, 7 gives "7.zip" and the
     * folder "7".
     */
    @SerializedName("version")
    private long version;
    @SerializedName("package")
    private Content content;

    /**
     * Marked transient, so Gson neither reads nor writes it. It is set only in code.
     */
    private transient long localVersion;

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getGroupName() {
        return groupName;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public long getLocalVersion() {
        return localVersion;
    }

    public void setLocalVersion(long localVersion) {
        this.localVersion = localVersion;
    }

    public Content getContent() {
        return content;
    }

    /**
     * Used in the error logs of the download step.
     */
    @Override
    public String toString() {
        return "UpdatePackage{accessKey=" + accessKey + ", channel=" + channel + ", version=" + version
                + ", localVersion=" + localVersion + "}";
    }

    /**
     * The package file: its download urls, tried in order, its md5 and its size in bytes.
     */
    public static class Content {
        @SerializedName("url_list")
        public List<String> urlList;
        /**
         * May be null. When it is, the download step skips the md5 check.
         */
        @SerializedName("md5")
        public String md5;
        @SerializedName("length")
        public long length;
    }
}
