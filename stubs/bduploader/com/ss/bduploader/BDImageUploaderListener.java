package com.ss.bduploader;

/**
 * Stand-in for the uploader SDK's image listener: onNotify with status 1 (progress), 6 (done) or
 * 7 (failed).
 */
public interface BDImageUploaderListener {

    void onNotify(int status, long parameter, BDImageInfo info);

    void onLog(int what, int code, String info);

    int imageUploadCheckNetState(int errorCode, int tryCount);
}
