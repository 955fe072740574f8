/*
 * Holds one DLNA play request as a mutable bean: the wrapper fills it from the common PlayerInfo,
 * hands it to DLNASource and keeps it for later reporting. Besides plain accessors it builds a
 * flat map of URL, local path, type and start position for event tracking. It also provides a
 * toString used in monitor payloads that hides the AES key and IV.
 */
package com.zaltatro.dlna.source.api;

import com.zaltatro.dlna.source.bean.DLNAMediaAssetBean;

import java.util.HashMap;
import java.util.Map;

public class DLNAPlayerInfo {
    private String url;
    private String localPath;
    private DLNAServiceInfo device;
    private int type;
    /**
     * Media type codes defined for the int type field; the wrapper copies type straight from
     * PlayerInfo without checking it against them.
     */
    public static final int MEDIA_TYPE_VIDEO = 0;
    public static final int MEDIA_TYPE_AUDIO = 1;
    public static final int MEDIA_TYPE_IMAGE = 2;
    public static final int MEDIA_TYPE_ARTICLE = 3;
    private long startPosition;
    private int loopMode;
    /**
     * Kept as text; the wrapper sets it from String.valueOf of the PlayerInfo speed.
     */
    private String speed;
    private DLNAMediaAssetBean dlnaMediaAssetBean;
    // 实时投屏音视频解密key
    private String aesKey;
    // 实时投屏音视频解密iv
    private String aesIV;
    private int danmaku;
    private String header;
    private String extra; // 透传信息
    private boolean useCustomizedService; // 是否使用用户自定义的投屏服务进行播放（false: SDK 内部默认的投屏服务；true：用户自定义的投屏服务）
    private boolean isRedirectUrl;

    /**
     * Codes for the loopMode field; they are private, so code outside this class passes the raw
     * int to setLoopMode.
     */
    private static final int LOOP_MODE_DEFAULT = 0;
    private static final int LOOP_MODE_SINGLE = 1;
    private static final int LOOP_MODE_ALL = 2;


    public String getAesIV() {
        return aesIV;
    }

    public String getAesKey() {
        return aesKey;
    }

    public int getDanmaku() {
        return danmaku;
    }

    public DLNAServiceInfo getDevice() {
        return device;
    }

    public String getExtra() {
        return extra;
    }

    public String getHeader() {
        return header;
    }

    public DLNAMediaAssetBean getDlnaMediaAssetBean() {
        return dlnaMediaAssetBean;
    }

    public String getLocalPath() {
        return localPath;
    }

    public int getLoopMode() {
        return loopMode;
    }

    public String getSpeed() {
        return speed;
    }

    public long getStartPosition() {
        return startPosition;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public boolean getUseCustomizedService() {
        return useCustomizedService;
    }

    public boolean isRedirectUrl() {
        return isRedirectUrl;
    }

    /**
     * Builds a new map on each call, so callers can extend it as the wrapper does with device
     * entries. Numbers are turned into strings, for example type 1 and start position 3000 give
     * "1" and "3000". A null url or localPath is stored as a null value.
     */
    public Map<String, String> getPlayerInfoMap() {
        HashMap<String, String> playerInfo = new HashMap<>();
        playerInfo.put("cast_url", url);
        playerInfo.put("dlna_localPath", localPath);
        playerInfo.put("dlna_type", String.valueOf(type));
        playerInfo.put("dlna_start_position", String.valueOf(startPosition));
        return playerInfo;
    }

    /**
     * A set key or IV prints as ***, and an unset one prints as null, so the output shows whether
     * decryption data is present without revealing its value; danmaku appears under the label
     * bullet.
     */
    @Override
    public String toString() {
        // key material is masked because this text is sent to monitoring
        return "DLNAPlayerInfo{" +
                "url='" + url + '\'' +
                ", localPath='" + localPath + '\'' +
                ", device=" + device +
                ", type=" + type +
                ", startPosition=" + startPosition +
                ", loopMode=" + loopMode +
                ", speed='" + speed + '\'' +
                ", DLNAMediaAssetBean=" + dlnaMediaAssetBean +
                ", aesKey=" + (aesKey != null ? "***" : null) +
                ", aesIV=" + (aesIV != null ? "***" : null) +
                ", bullet=" + danmaku +
                ", header=" + header +
                ", extra=" + extra +
                ", useCustomizedService=" + useCustomizedService +
                ", isRedirectUrl=" + isRedirectUrl +
                '}';
    }


    public void setAesIV(String aesIV) {
        this.aesIV = aesIV;
    }

    public void setAesKey(String aesKey) {
        this.aesKey = aesKey;
    }

    public void setDanmaku(int danmaku) {
        this.danmaku = danmaku;
    }

    public void setDevice(DLNAServiceInfo device) {
        this.device = device;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setDlnaMediaAssetBean(DLNAMediaAssetBean dlnaMediaAssetBean) {
        this.dlnaMediaAssetBean = dlnaMediaAssetBean;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setLoopMode(int loopMode) {
        this.loopMode = loopMode;
    }

    public void setRedirectUrl(boolean redirectUrl) {
        isRedirectUrl = redirectUrl;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setStartPosition(long startPosition) {
        this.startPosition = startPosition;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUseCustomizedService(boolean useCustomizedService) {
        this.useCustomizedService = useCustomizedService;
    }
}
