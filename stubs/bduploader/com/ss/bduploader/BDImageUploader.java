package com.ss.bduploader;

import java.util.TreeMap;

/**
 * Stand-in for the uploader SDK's image uploader (the maker's SDK, not to be had): start() sends
 * the image to the upload host named by the session (see Upload) on its own thread and tells the
 * listener: status 1 with progress 100, then 6 with the image's key; 7 with the error on failure.
 * The tuning settings (retries, slices, sockets, timeouts, processing) are kept but not applied.
 */
public class BDImageUploader {

    private final Upload upload = new Upload();
    private BDImageUploaderListener listener;

    public BDImageUploader() {
        upload.objectType = "image";
    }

    public void setListener(BDImageUploaderListener listener) {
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

    /** Only the first path is uploaded. */
    public void setFilePath(int count, String[] paths) {
        upload.path = paths != null && paths.length > 0 ? paths[0] : null;
    }

    public void setMediaDataReader(BDMediaDataReader reader, int count) {
        upload.reader = reader;
    }

    public void setFileRetryCount(int count) {
    }

    public void setSocketNum(int num) {
    }

    public void setRWTimeout(int seconds) {
    }

    public void setTranTimeOutUnit(int seconds) {
    }

    public void setMaxFailTime(int seconds) {
    }

    public void setSliceSize(int size) {
    }

    public void setProcessActionType(int type) {
    }

    public void setConfig(TreeMap<String, Object> config) {
    }

    public void setOpenBoe(boolean open) {
    }

    public void start() {
        upload.stopped = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                BDImageInfo info = new BDImageInfo();
                try {
                    byte[] data = upload.read();
                    String key = upload.send(data);
                    info.mProgress = 100;
                    tell(1, info);
                    info.mImageTosKey = key;
                    upload.log("success", key, 0);
                    tell(6, info);
                } catch (Upload.Failure e) {
                    fail(info, e.code, e.getMessage());
                } catch (Exception e) {
                    fail(info, -1, String.valueOf(e));
                }
            }
        }, "bd-image-uploader").start();
    }

    private void fail(BDImageInfo info, int code, String message) {
        info.mErrorCode = code;
        info.mErrorMsg = message;
        upload.log("fail", null, code);
        tell(7, info);
    }

    private void tell(int status, BDImageInfo info) {
        BDImageUploaderListener l = listener;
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
