package com.ss.bduploader;

/**
 * Stand-in for the uploader SDK's ImageX result (see BDImageXUploader): the file's index and
 * stored key, or the error.
 */
public class BDImageXInfo {
    public int mFileIndex = -1;
    public String mImageTosKey = "";
    public long mErrorCode;
    public String mErrorMsg;
}
