/*
 * A serializable record of one message file. Plain fields hold its local and uploaded state, and a
 * string map, ext, holds the uri keys, encryption values and flags. The flag getters and the uri
 * setters all read or write ext under fixed keys, so ext is the state they share.
 */
package com.bytedance.im.core.model;

import android.net.Uri;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A file carried by a message: where it is on the device, where it went when uploaded, and its
 * ext keys ("s:file_ext_key_*").
 */
public class Attachment implements Serializable {

    private String msgUuid;
    private int index;
    private String type;
    private long length;
    private String localPath;
    /**
     * This field is transient, so a serialized and restored attachment has a null upload Uri and
     * must be given one again.
     */
    private transient Uri uploadUri;
    private String remoteUrl;
    private String mimeType;
    private String hash;
    private String displayType;
    private int status;
    /**
     * This is kept apart from the encrypt uri that setEncryptUri stores in ext; nothing here ties
     * the two together.
     */
    private String encryptUrl;
    /**
     * It starts non-null and setExt keeps it so, which lets the ext readers below call get without
     * a null check.
     */
    private Map<String, String> ext = new HashMap<>();

    public String getMsgUuid() {
        return msgUuid;
    }

    public void setMsgUuid(String msgUuid) {
        this.msgUuid = msgUuid;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public Uri getUploadUri() {
        return uploadUri;
    }

    public void setUploadUri(Uri uploadUri) {
        this.uploadUri = uploadUri;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the live map, so writes through it change this attachment's ext.
     */
    public Map<String, String> getExt() {
        return ext;
    }

    public void setExt(Map<String, String> ext) {
        // Copies the given map, so later changes to the caller's map do not reach this attachment;
        // a null argument becomes an empty map.
        this.ext = ext == null ? new HashMap<String, String>() : new HashMap<>(ext);
    }

    public boolean isUseImageX() {
        // Only the exact string "1" counts; a missing key or any other value gives false.
        return "1".equals(ext.get("s:file_ext_key_use_imagex"));
    }

    public boolean isEncrypt() {
        return "1".equals(ext.get("s:file_ext_key_need_encrypt"));
    }

    public String getEncryptUrl() {
        return encryptUrl;
    }

    public void setEncryptUrl(String encryptUrl) {
        this.encryptUrl = encryptUrl;
    }

    /** The uploaded object's key on the server, which the media URL lookup is asked about. */
    public String getUri() {
        return ext.get("s:file_ext_key_uri");
    }

    public void setUri(String uri) {
        ext.put("s:file_ext_key_uri", uri);
    }

    public void setVid(String vid) {
        ext.put("s:file_ext_key_vid", vid);
    }

    public void setCoverUri(String coverUri) {
        ext.put("s:file_ext_key_video_cover_uri", coverUri);
    }

    public void setEncryptUri(String originUri, String encryptUri, String secretKey, String algorithm) {
        // This uses the same key as setUri, so it replaces any uri set before, and getUri then
        // returns originUri.
        ext.put("s:file_ext_key_uri", originUri);
        ext.put("s:file_ext_key_encrypt_uri", encryptUri);
        ext.put("s:file_ext_key_secret_key", secretKey);
        ext.put("s:file_ext_key_algorithm", algorithm);
    }
}
