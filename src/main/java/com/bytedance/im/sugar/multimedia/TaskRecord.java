/*
 * Holds the state of one media upload task: its id, uuid, position, size, progress, media type,
 * remote URL and encryption fields. Extra string values live in extSelfValues under
 * "s:file_ext_key_..." keys, filled by the package-private setters and by setGetMediaUrlInfo. The
 * getters for those keys return "" when the map or key is absent. setEncrypt must be called before
 * setGetMediaUrlInfo for the encrypted URLs to be copied.
 */
package com.bytedance.im.sugar.multimedia;

import android.text.TextUtils;

import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.internal.utils.IMLog;
import com.bytedance.im.core.proto.MediaType;

import java.util.HashMap;
import java.util.Map;

public class TaskRecord {
    private int taskId;
    private String uuid;
    private int position;
    private int progress;
    private int size;
    /**
     * Null until a setter creates it, so getExtSelfValues can return null.
     */
    private Map<String, String> extSelfValues;
    private MediaType mediaType;
    private String remoteUrl;
    private String secretKey;
    private String algorithm;
    private String encryptTosKey;
    private String encryptUrl;//加密后的地址
    private boolean isEncrypt = false;
    private String originTosKey;

    public String getAlgorithm() {
        return algorithm;
    }

    public String getEncryptTosKey() {
        return encryptTosKey;
    }

    public String getEncryptUrl() {
        return encryptUrl;
    }

    public Map<String, String> getExtSelfValues() {
        return extSelfValues;
    }

    MediaType getMediaType() {
        return this.mediaType;
    }

    public String getOriginTosKey() {
        return originTosKey;
    }

    public int getPosition() {
        return this.position;
    }

    public int getProgress() {
        return this.progress;
    }

    public String getRemoteUrl() {
        return this.remoteUrl;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public int getSize() {
        return this.size;
    }

    int getTaskId() {
        return this.taskId;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isEncrypt() {
        return isEncrypt;
    }

    public String getCoverUri() {
        // A key stored with a null value yields null here, not "", because containsKey is true.
        if (extSelfValues != null && extSelfValues.containsKey("s:file_ext_key_video_cover_uri")) {
            return extSelfValues.get("s:file_ext_key_video_cover_uri");
        }
        return "";
    }

    public String getUri() {
        if (extSelfValues != null && extSelfValues.containsKey("s:file_ext_key_uri")) {
            return extSelfValues.get("s:file_ext_key_uri");
        }
        return "";
    }

    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    public void setEncrypt(boolean encrypt) {
        isEncrypt = encrypt;
    }

    public void setEncryptTosKey(String encryptTosKey) {
        this.encryptTosKey = encryptTosKey;
    }

    public void setOriginTosKey(String originTosKey) {
        this.originTosKey = originTosKey;
    }

    void setProgress(int progress) {
        this.progress = progress;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    void setCoverUri(String uri) {
        // The map is created even when uri is null or empty, but then nothing is stored and any
        // earlier value stays.
        if (extSelfValues == null) extSelfValues = new HashMap<>();
        if (!TextUtils.isEmpty(uri)) extSelfValues.put("s:file_ext_key_video_cover_uri", uri);
    }

    void setUri(String uri) {
        if (extSelfValues == null) extSelfValues = new HashMap<>();

        if (!TextUtils.isEmpty(uri)) extSelfValues.put("s:file_ext_key_uri", uri);
    }

    public String getVid() {
        if (extSelfValues != null && extSelfValues.containsKey("s:file_ext_key_vid")) {
            return extSelfValues.get("s:file_ext_key_vid");
        }
        return "";
    }

    void setVid(String uri) {
        // Uses the same key that the VIDEO branch of setGetMediaUrlInfo writes, so a later call
        // there overwrites this value, even with null.
        if (extSelfValues == null) extSelfValues = new HashMap<>();
        if (!TextUtils.isEmpty(uri)) extSelfValues.put("s:file_ext_key_vid", uri);
    }

    /**
     * A null argument changes nothing; otherwise remoteUrl is replaced and the map gets the fields
     * for the media type.
     */
    public void setGetMediaUrlInfo(GetMediaUrlInfo getMediaUrlInfo) {
        if (getMediaUrlInfo != null) {
            remoteUrl = getMediaUrlInfo.getRemoteUrl();
            if (extSelfValues == null) extSelfValues = new HashMap<>();
            // mediaType must be non-null, since a switch on a null enum throws
            // NullPointerException; each listed case stores the app id.
            switch (mediaType) {
                case IMG:
                    extSelfValues.put("s:file_ext_key_source_app_id", String.valueOf(IMClient.inst().getBridge().getAppId()));
                    IMLog.e("setGetMediaUrlInfo", "thumb_url " + getMediaUrlInfo.getImgThumbUrl() + "  preview " + getMediaUrlInfo.getImgPreviewUrl());
                    extSelfValues.put("s:file_ext_key_thumb_url", getMediaUrlInfo.getImgThumbUrl());
                    extSelfValues.put("s:file_ext_key_preview_url", getMediaUrlInfo.getImgPreviewUrl());
                    break;
                case VIDEO:
                    extSelfValues.put("s:file_ext_key_source_app_id", String.valueOf(IMClient.inst().getBridge().getAppId()));
                    extSelfValues.put("s:file_ext_key_vid", getMediaUrlInfo.getVid());
                    extSelfValues.put("s:file_ext_key_video_cover_url", getMediaUrlInfo.getVideoCoverUrl());
                    // Overwrites any cover uri stored earlier by setCoverUri.
                    extSelfValues.put("s:file_ext_key_video_cover_uri", getMediaUrlInfo.getVideoCoverUri());
                    break;
                case AUDIO:
                case FILE:
                    extSelfValues.put("s:file_ext_key_source_app_id", String.valueOf(IMClient.inst().getBridge().getAppId()));
                    break;
            }
            // Runs for every media type, but always copies the image thumbnail and preview URLs.
            if (isEncrypt) {
                extSelfValues.put("s:file_ext_key_thumb_encrypt_url", getMediaUrlInfo.getEncryptedImgThumbUrl());
                extSelfValues.put("s:file_ext_key_preview_encrypt_url", getMediaUrlInfo.getEncryptedPreviewUrl());
                encryptUrl = getMediaUrlInfo.getEncryptedImgObjectUrl();
            }
        }

    }

    /**
     * Progress starts at 0 and the extra-values map at null.
     */
    TaskRecord(int taskId, MediaType mediaType, String uuid, int position, int size) {
        this.taskId = taskId;
        this.mediaType = mediaType;
        this.uuid = uuid;
        this.position = position;
        this.size = size;
    }
}
