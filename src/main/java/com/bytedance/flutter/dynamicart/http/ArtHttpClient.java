package com.bytedance.flutter.dynamicart.http;

/**
 * Posts the package manager's requests; returns the answer's body, or null when it failed.
 */
public interface ArtHttpClient {
    String post(int timeOutMillSecond, String absoluteUrl, byte[] data, String contentType) throws Exception;
}
