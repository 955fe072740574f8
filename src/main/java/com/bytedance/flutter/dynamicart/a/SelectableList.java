package com.bytedance.flutter.dynamicart.a;

/**
 * The progress of one package download as the downloader reports it: bytes so far and in all, and
 * on failure the exception and its error code.
 */
public class SelectableList {
    public long totalBytes;
    public long curBytes;
    public Exception exception;
    public int errorCode;
}
