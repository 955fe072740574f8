package com.bytedance.crash;

/** Stand-in for the maker's crash SDK (npth, not served): hears whether a report went out. */
public interface UploadCallback {
    void afterUpload(boolean status);
}
