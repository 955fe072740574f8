/*
 * Setters collect the session, host and source into one shared Upload, and start() runs a single
 * read and send on a new thread. stop() and close() raise the stopped flag. Upload checks that
 * flag before sending and tell checks it before each notify, so a send already under way still
 * finishes and is logged, but the listener hears nothing.
 */
package com.ss.bduploader;

/**
 * Stand-in for the uploader SDK's video/file uploader (the maker's SDK, not to be had): start()
 * sends the file to the upload host named by the session (see Upload) on its own thread and tells
 * the listener: status 1 with progress 100, then 0 with the object's key as its key and video id;
 * 2 with the error on failure. The tuning settings (network, retries, slices, resume) are kept but
 * not applied; no poster is made.
 */
public class BDVideoUploader {

    private final Upload upload = new Upload();
    private BDVideoUploaderListener listener;

    public void setListener(BDVideoUploaderListener listener) {
        this.listener = listener;
    }

    public void setUploadDomain(String domain) {
        upload.domain = domain;
    }

    public void setEnableHttps(int enable) {
        upload.https = enable == 1;
    }

    public void setTopAccessKey(String key) {
        upload.accessKey = key;
    }

    public void setTopSecretKey(String key) {
        upload.secretKey = key;
    }

    public void setTopSessionToken(String token) {
        upload.sessionToken = token;
    }

    public void setSpaceName(String spaceName) {
        upload.spaceName = spaceName;
    }

    public void setObjectType(String type) {
        upload.objectType = type;
    }

    public void setPathName(String path) {
        upload.path = path;
    }

    public void setMediaDataReader(BDMediaDataReader reader) {
        upload.reader = reader;
    }

    public void setPoster(String poster) {
    }

    public void setEnableExternDNS(int enable) {
    }

    public void setOpenBoe(boolean open) {
    }

    public void setEnableLogCallBack(boolean enable) {
    }

    public void setServerParameter(String parameter) {
    }

    public void setDataTransportProtocol(int protocol) {
    }

    public void setNetworkType(int key, int type) {
    }

    public void setFileRetryCount(int count) {
    }

    public void setEnableFiletryHttps(int enable) {
    }

    public void setSliceReTryCount(int count) {
    }

    public void setSliceSize(int size) {
    }

    public void setSocketNum(int num) {
    }

    public void setRWTimeout(int seconds) {
    }

    public void setMaxFailTime(int seconds) {
    }

    public void setTranTimeOutUnit(int seconds) {
    }

    public void setTcpOpenTimeOutMilliSec(int millis) {
    }

    public void setEnableBigFile(int enable) {
    }

    public void setDiskResumeOption(int option) {
    }

    public void setDiskResumeUniqueKey(String key) {
    }

    public void start() {
        upload.stopped = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                BDVideoInfo info = new BDVideoInfo();
                try {
                    byte[] data = upload.read();
                    String key = upload.send(data);
                    info.mProgress = 100;
                    tell(1, info);
                    info.mTosKey = key;
                    info.mVideoId = key;
                    info.mCoverUri = "";
                    upload.log("success", key, 0);
                    tell(0, info);
                } catch (Upload.Failure e) {
                    fail(info, e.code, e.getMessage());
                } catch (Exception e) {
                    fail(info, -1, String.valueOf(e));
                }
            }
        }, "bd-video-uploader").start();
    }

    private void fail(BDVideoInfo info, int code, String message) {
        info.mErrorCode = code;
        info.mErrorMsg = message;
        upload.log("fail", null, code);
        tell(2, info);
    }

    private void tell(int status, BDVideoInfo info) {
        BDVideoUploaderListener l = listener;
        if (l != null && !upload.stopped) {
            l.onNotify(status, 0, info);
        }
    }

    public void stop() {
        upload.stopped = true;
    }

    public void close() {
        upload.stopped = true;
        listener = null;
    }
}
