package com.ss.bduploader;

/**
 * Stand-in for the uploader SDK's ImageX listener: onNotify with status 6 (one file done), 7
 * (file progress), 0 (all done) or 2 (failed).
 */
public interface BDImageXUploaderListener {

    void onNotify(int status, long parameter, BDImageXInfo info);

    void onLog(int what, int code, String info);

    int imageXUploadCheckNetState(int errorCode, int tryCount);
}
