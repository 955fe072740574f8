/*
 * Holds a snapshot of one remote user's received video statistics, converted from the shared
 * RemoteVideoStats so the uid becomes an int. It covers frame size, received bitrate, decoder and
 * renderer frame rates, stream type, loss, stalls, delays, round-trip time and whether the stream
 * is a screen share, each with a getter and a setter. The constructor is the only place the source
 * object is read. After it returns, the copy changes only through the setters.
 */
package com.ss.video.rtc.oner.rtcvendor.agora;

import com.ss.video.rtc.oner.stats.RemoteVideoStats;

public class InternalAgoraRemoteVideoStats {
    private int uid;
    private int width;
    private int height;
    private float receivedKBitrate;
    private int decoderOutputFrameRate;
    private int rendererOutputFrameRate;
    /**
     * Kept as the raw integer from the source; this class gives its values no meaning.
     */
    private int rxStreamType;
    private float videoLossRate;
    private int stallCount;
    private int stallDuration;
    private int statsInterval;
    /**
     * The only long field; loss rate and bitrate are floats, and the rest are ints or the isScreen
     * flag.
     */
    private long e2eDelay;
    private boolean isScreen;
    private int totalFrozenTime;
    private int networkTransportDelay;
    private int rtt;
    public int getDecoderOutputFrameRate() {
        return decoderOutputFrameRate;
    }
    public long getE2eDelay() {
        return e2eDelay;
    }
    public int getHeight() {
        return height;
    }
    /**
     * The getter is getIsScreen and the setter setIsScreen, matching the field name rather than
     * the usual boolean is-prefix.
     */
    public boolean getIsScreen() {
        return isScreen;
    }
    public int getNetworkTransportDelay() {
        return networkTransportDelay;
    }
    public float getReceivedKBitrate() {
        return receivedKBitrate;
    }
    public int getRendererOutputFrameRate() {
        return rendererOutputFrameRate;
    }
    public int getRtt() {
        return rtt;
    }
    public int getRxStreamType() {
        return rxStreamType;
    }
    public int getStallCount() {
        return stallCount;
    }
    public int getStallDuration() {
        return stallDuration;
    }
    public int getStatsInterval() {
        return statsInterval;
    }
    public int getTotalFrozenTime() {
        return totalFrozenTime;
    }
    public int getUid() {
        return uid;
    }
    public float getVideoLossRate() {
        return videoLossRate;
    }
    public int getWidth() {
        return width;
    }
    public void setDecoderOutputFrameRate(int decoderOutputFrameRate) {
        this.decoderOutputFrameRate = decoderOutputFrameRate;
    }
    public void setE2eDelay(long e2eDelay) {
        this.e2eDelay = e2eDelay;
    }
    public void setHeight(int height) {
        this.height = height;
    }
    public void setIsScreen(boolean isScreen) {
        this.isScreen = isScreen;
    }
    public void setNetworkTransportDelay(int networkTransportDelay) {
        this.networkTransportDelay = networkTransportDelay;
    }
    public void setReceivedKBitrate(float receivedKBitrate) {
        this.receivedKBitrate = receivedKBitrate;
    }
    public void setRendererOutputFrameRate(int rendererOutputFrameRate) {
        this.rendererOutputFrameRate = rendererOutputFrameRate;
    }
    public void setRtt(int rtt) {
        this.rtt = rtt;
    }
    public void setRxStreamType(int rxStreamType) {
        this.rxStreamType = rxStreamType;
    }
    public void setStallCount(int stallCount) {
        this.stallCount = stallCount;
    }
    public void setStallDuration(int stallDuration) {
        this.stallDuration = stallDuration;
    }
    public void setStatsInterval(int statsInterval) {
        this.statsInterval = statsInterval;
    }
    public void setTotalFrozenTime(int totalFrozenTime) {
        this.totalFrozenTime = totalFrozenTime;
    }
    public void setUid(int uid) {
        this.uid = uid;
    }
    public void setVideoLossRate(float videoLossRate) {
        this.videoLossRate = videoLossRate;
    }
    public void setWidth(int width) {
        this.width = width;
    }
    public InternalAgoraRemoteVideoStats(RemoteVideoStats stats) {
        // Defaults are set first and then overwritten field by field below; width and height
        // default to 0 here, unlike the -1 the local video stats start with.
        this.uid = -1;
        this.width = 0;
        this.height = 0;
        this.receivedKBitrate = 0;
        this.decoderOutputFrameRate = 0;
        this.rendererOutputFrameRate = 0;
        this.rxStreamType = 0;
        this.videoLossRate = 0;
        this.stallCount = 0;
        this.stallDuration = 0;
        this.statsInterval = 0;
        this.e2eDelay = 0;
        this.isScreen = false;
        this.totalFrozenTime = 0;
        this.networkTransportDelay = 0;
        this.rtt = 0;
        // parseInt turns a string uid like "2002" into 2002 and throws NumberFormatException for a
        // non-numeric or out-of-range id, so such stats cannot be wrapped.
        this.uid = Integer.parseInt(stats.uid);
        this.width = stats.width;
        this.height = stats.height;
        this.receivedKBitrate = stats.receivedKBitrate;
        this.decoderOutputFrameRate = stats.decoderOutputFrameRate;
        this.rendererOutputFrameRate = stats.rendererOutputFrameRate;
        // Copied unchanged, with no range check against known stream types.
        this.rxStreamType = stats.rxStreamType;
        this.videoLossRate = stats.videoLossRate;
        this.stallCount = stats.stallCount;
        this.stallDuration = stats.stallDuration;
        this.statsInterval = stats.statsInterval;
        this.e2eDelay = stats.e2eDelay;
        // Copied as given, so the flag reflects only what the source reports.
        this.isScreen = stats.isScreen;
        this.totalFrozenTime = stats.totalFrozenTime;
        this.networkTransportDelay = stats.networkTransportDelay;
        this.rtt = stats.rtt;
    }
}
