/*
 * Holds the settings for one playback request, filled in through chained setters that each return
 * this so calls can be strung together. equals and hashCode treat two configs as the same request
 * when their identifying fields match (play key, vid, url, preloader item, file source, local
 * path, header info, auth token, cover url and the long sourceTag), and equals also compares
 * videoModel. Flags and options such as muted, looping, settings, extras, width and height are
 * ignored, so two configs that differ only in those are equal.
 */
package com.ss.android.videoshop.entity;

import android.os.Bundle;
import android.text.TextUtils;

import com.ss.android.videoshop.settings.VideoSettings;
import com.ss.ttvideoengine.DataSource;
import com.ss.ttvideoengine.model.VideoModel;
import com.ss.ttvideoengine.preloader.TTAVPreloaderItem;

/**
 * 播放配置类
 */

public class PlayConfig {
    private String playKey;
    private String vid;
    private String url;
    private TTAVPreloaderItem preloaderItem;
    private DataSource dataSource;
    private VideoModel videoModel;
    private FileSource2 fileSource;
    private boolean muted;
    private boolean looping;
    private Bundle extras;
    /**
     * Starts at the shared default settings; setSettings replaces the reference as given,
     * including with null.
     */
    private VideoSettings settings = VideoSettings.getDefault();
    private int bufferMode = 0;
    private String localPath;
    private String headerInfo;
    private long seekTime = 0;
    private String cacheKey = null;
    private long startTime = 0;
    /**
     * Stays -1 unless setPreloadSize is called.
     */
    private long preloadSize = -1;
    private String authToken;
    private String coverUrl;
    private int width;
    private int height;

    private String title;

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getAuthToken() {
        return authToken;
    }

    public long getPreloadSize() {
        return preloadSize;
    }

    private int priority;
    private String cdnHost;
    private String proxyHost;
    private String referer;

    private String keyA;
    private String keyB;
    private String keyC;

    private String mediaTitle;

    public Bundle getExtras() {
        return extras;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Whether the video is taller than wide (a vertical video). */
    public boolean isVerticalVideo() {
        // The comparison is strict, so a square video or an unset size (both 0) counts as not
        // vertical; 720 wide by 1280 high gives true.
        return height > width;
    }

    /** {@link #isVerticalVideo()} under the short name its short-named callers use. */
    public boolean t() {
        return isVerticalVideo();
    }

    public String getTitle() {
        return title;
    }

    public String getMediaTitle() {
        return mediaTitle;
    }

    public int getPriority() { return priority; }

    public String getCdnHost() { return cdnHost; }

    public String getProxyHost() { return proxyHost; }

    public String getReferer() { return referer; }

    public String getKeyA() { return keyA; }

    public String getKeyB() { return keyB; }

    public String getKeyC() { return keyC; }

    public VideoSettings getSettings() {
        return settings;
    }

    public boolean isLooping() {
        return looping;
    }

    public FileSource2 getFileSource() {
        return fileSource;
    }

    public boolean isMuted() {
        return muted;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getHeaderInfo() {
        return headerInfo;
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public VideoModel getVideoModel() {
        return videoModel;
    }

    public TTAVPreloaderItem getPreloaderItem() {
        return preloaderItem;
    }

    /**
     * Returns vid, the field setSourceTag writes; it is separate from the long sourceTag field
     * used in equals and hashCode.
     */
    public String getSourceTag() {
        return vid;
    }

    /**
     * Returns url, the field setBufferMode writes, so it reads back whatever string was stored
     * there.
     */
    public String getBufferMode() {
        return url;
    }

    public boolean hasLocalPath() {
        // TextUtils.isEmpty is true for null and for an empty string, so both count as having no
        // local path.
        return !TextUtils.isEmpty(localPath);
    }

    @Override
    public int hashCode() {
        // Null fields contribute 0, and each further field is mixed in with the usual 31
        // multiplier. videoModel is left out, but equal configs still hash alike because equals
        // compares a superset of these fields.
        int result = playKey != null ? playKey.hashCode() : 0;
        result = 31 * result + (vid != null ? vid.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (preloaderItem != null ? preloaderItem.hashCode() : 0);
        result = 31 * result + (fileSource != null ? fileSource.hashCode() : 0);
        result = 31 * result + (localPath != null ? localPath.hashCode() : 0);
        result = 31 * result + (headerInfo != null ? headerInfo.hashCode() : 0);
        result = 31 * result + (authToken != null ? authToken.hashCode() : 0);
        result = 31 * result + (coverUrl != null ? coverUrl.hashCode() : 0);
        // The long is multiplied by 31 before the int cast, which keeps only the low 32 bits; a
        // sourceTag of 2 adds 62 to the result.
        result = 31 * result + (int) (31 * sourceTag);
        return result;
    }

    /**
     * Compared as a number in equals and folded into hashCode; setSourceTag writes vid, not this
     * field.
     */
    private long sourceTag;

    public PlayConfig() {
    }

    public String getPlayKey() {
        return playKey;
    }

    public PlayConfig setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public PlayConfig setCdnHost(final String cdnHost) {
        this.cdnHost = cdnHost;
        return this;
    }

    public PlayConfig setKeyB(final String keyB) {
        this.keyB = keyB;
        return this;
    }

    public PlayConfig setKeyC(final String keyC) {
        this.keyC = keyC;
        return this;
    }

    public PlayConfig setLocalPath(String localPath) {
        this.localPath = localPath;
        return this;
    }

    public PlayConfig setPreloadSize(long preloadSize) {
        this.preloadSize = preloadSize;
        return this;
    }

    public PlayConfig setSourceTag(String sourceTag) {
        // Stores into vid, so the value takes part in equals and hashCode through vid.
        vid = sourceTag;
        return this;
    }

    public PlayConfig setBufferMode(String bufferMode) {
        // Stores into url, the same field getBufferMode returns.
        url = bufferMode;
        return this;
    }

    public PlayConfig setMuted(boolean muted) {
        this.muted = muted;
        return this;
    }

    public PlayConfig setExtras(Bundle extras) {
        this.extras = extras;
        return this;
    }

    public PlayConfig setSettings(VideoSettings settings) {
        this.settings = settings;
        return this;
    }

    public PlayConfig setVideoModel(VideoModel videoModel) {
        this.videoModel = videoModel;
        return this;
    }

    public PlayConfig setPlayKey(final String playKey) {
        this.playKey = playKey;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Using getClass rather than instanceof means an instance of a subclass is never equal to
        // a plain PlayConfig.
        if (o == null || getClass() != o.getClass()) return false;

        PlayConfig that = (PlayConfig) o;

        // The primitive comparison runs first, as the cheapest mismatch check.
        if (sourceTag != that.sourceTag) return false;
        if (!isEqual(playKey, that.playKey)) return false;
        if (!isEqual(videoModel, that.videoModel)) return false;
        if (!isEqual(vid, that.vid)) return false;
        if (!isEqual(url, that.url)) return false;
        if (!isEqual(fileSource, that.fileSource)) return false;
        if (!isEqual(localPath, that.localPath)) return false;
        if (!isEqual(headerInfo, that.headerInfo)) return false;
        if (!isEqual(authToken, that.authToken)) return false;
        if (!isEqual(coverUrl, that.coverUrl)) return false;
        return isEqual(preloaderItem, that.preloaderItem);
    }

    public PlayConfig setLooping(boolean looping) {
        this.looping = looping;
        return this;
    }

    /**
     * Null-safe comparison: null matches only null; otherwise the first object's equals decides.
     */
    private boolean isEqual(Object o1, Object o2) {
        if (o1 == null) {
            return o2 == null;
        } else {
            return o1.equals(o2);
        }
    }
}
