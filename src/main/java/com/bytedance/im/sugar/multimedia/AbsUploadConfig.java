/*
 * Holds the tuning values for a media upload (retry counts, slice size, socket count, timeouts,
 * cookie, failure time limit and network choices) as plain mutable fields with getters and
 * setters. Each field keeps the default set at its declaration until its setter runs, and no
 * setter checks ranges, so zero, negative or null values are stored as given. The class declares
 * no abstract methods; FileUploadConfig extends it with file-channel flags and ImageUploadConfig
 * adds nothing.
 */
package com.bytedance.im.sugar.multimedia;

/**
 * 上传相关的配置参数对象
 */

public abstract class AbsUploadConfig {

    private int fileRetryCount = 1;
    private int sliceRetryCount = 2;
    /**
     * Starts at -1 rather than a positive size; this class gives that value no meaning and only
     * hands it back through getSliceSize.
     */
    private int sliceSize = -1;
    private int socketNum = 1;
    /**
     * sliceTimeout and rwTimeout both default to 40, and this class states no unit for them,
     * unlike tcpOpenTimeOutMilliSec in FileUploadConfig, which is documented in milliseconds.
     */
    private int sliceTimeout = 40;
    private int rwTimeout = 40;
    private int tranTimeOutUnit = 10;
    /**
     * Starts as an empty string, not null, but setCookie stores whatever it receives, null
     * included.
     */
    private String cookie = "";
    private int maxFailTime = 70;
    private int enableHttps = 0;
    private boolean openBoe = false;
    private int mainNetworkType = 1;
    /**
     * Defaults to -1 while mainNetworkType defaults to 1; the two are independent fields and
     * nothing here keeps them apart.
     */
    private int backupNetworkType = -1;

    public int getBackupNetworkType() {
        return backupNetworkType;
    }

    public String getCookie() {
        return cookie;
    }

    public int getEnableHttps() {
        return enableHttps;
    }

    public int getFileRetryCount() {
        return fileRetryCount;
    }

    public int getMainNetworkType() {
        return mainNetworkType;
    }

    public int getMaxFailTime() {
        return maxFailTime;
    }

    public int getRwTimeout() {
        return rwTimeout;
    }

    public int getSliceRetryCount() {
        return sliceRetryCount;
    }

    public int getSliceSize() {
        return sliceSize;
    }

    public int getSliceTimeout() {
        return sliceTimeout;
    }

    public int getSocketNum() {
        return socketNum;
    }

    public int getTranTimeOutUnit() {
        return tranTimeOutUnit;
    }

    public boolean isOpenBoe() {
        return openBoe;
    }

    public void setBackupNetworkType(int backupNetworkType) {
        this.backupNetworkType = backupNetworkType;
    }

    /**
     * 设置上传时候携带的cookie
     */
    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public void setEnableHttps(int enableHttps) {
        this.enableHttps = enableHttps;
    }

    public void setFileRetryCount(int fileRetryCount) {
        this.fileRetryCount = fileRetryCount;
    }

    public void setMainNetworkType(int networkType) {
        this.mainNetworkType = networkType;
    }

    /**
     * 超过设置的 maxFailTime 时间后上传失败
     */
    public void setMaxFailTime(int maxFailTime) {
        this.maxFailTime = maxFailTime;
    }

    public void setOpenBoe(boolean openBoe) {
        this.openBoe = openBoe;
    }

    public void setRwTimeout(int rwTimeout) {
        this.rwTimeout = rwTimeout;
    }

    public void setSliceRetryCount(int sliceRetryCount) {
        this.sliceRetryCount = sliceRetryCount;
    }

    public void setSliceSize(int sliceSize) {
        this.sliceSize = sliceSize;
    }

    /**
     * 每片上传超时时间
     */
    public void setSliceTimeout(int sliceTimeout) {
        this.sliceTimeout = sliceTimeout;
    }

    public void setSocketNum(int socketNum) {
        this.socketNum = socketNum;
    }

    public void setTranTimeOutUnit(int tranTimeOutUnit) {
        this.tranTimeOutUnit = tranTimeOutUnit;
    }
}
