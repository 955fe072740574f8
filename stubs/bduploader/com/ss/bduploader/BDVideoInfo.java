package com.ss.bduploader;

/**
 * Stand-in for the uploader SDK's video/file result (see BDVideoUploader).
 */
public class BDVideoInfo {
    public String mTosKey;
    public String mVideoId;
    public String mCoverUri;
    public long mProgress;
    public long mErrorCode;
    public String mErrorMsg;
}
