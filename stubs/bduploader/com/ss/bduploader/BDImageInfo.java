package com.ss.bduploader;

/**
 * Stand-in for the uploader SDK's image result (see BDImageUploader).
 */
public class BDImageInfo {
    public String mImageTosKey;
    public String mEncryptionMeta;
    public long mProgress;
    public long mErrorCode;
    public String mErrorMsg;
}
