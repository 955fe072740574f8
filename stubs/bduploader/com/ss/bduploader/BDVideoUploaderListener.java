package com.ss.bduploader;

/**
 * Stand-in for the uploader SDK's video/file listener: onNotify with status 1 (progress), 0 (done)
 * or 2 (failed).
 */
public interface BDVideoUploaderListener {

    void onNotify(int status, long parameter, BDVideoInfo info);

    void onLog(int what, int code, String info);

    String getStringFromExtern(int key);

    int videoUploadCheckNetState(int errorCode, int tryCount);

    void onUploadVideoStage(int stage, long timestamp);
}
