/*
 * Declares network error handling: wrapping a Throwable with a string into a
 * DownloadTTNetException, mapping it to an int code, and reporting availability, extra info and
 * the client.
 */
package com.ss.android.socialbase.downloader.downloader;

import com.ss.android.socialbase.downloader.exception.DownloadTTNetException;

import org.json.JSONArray;

public interface NetworkExceptionHandler {

    void release();

    JSONArray getExtraInfo();

    com.ss.android.socialbase.downloader.network.NetworkClient getNetworkClient();

    DownloadTTNetException wrapException(Throwable throwable, String str);

    int getErrorCode(Throwable throwable);

    boolean isNetworkAvailable();

    /**
     * Does nothing: release is empty and every getter, including wrapException, returns null.
     * getErrorCode gives -1 and isNetworkAvailable gives false, so callers must accept null
     * results.
     */
    public static class NoOpNetworkExceptionHandler implements NetworkExceptionHandler {

        @Override
        public void release() {
        }

        @Override
        public JSONArray getExtraInfo() {
            return null;
        }

        @Override
        public com.ss.android.socialbase.downloader.network.NetworkClient getNetworkClient() {
            return null;
        }

        @Override
        public DownloadTTNetException wrapException(Throwable e, String url) {
            return null;
        }

        @Override
        public int getErrorCode(Throwable e) {
            return -1;
        }

        @Override
        public boolean isNetworkAvailable() {
            return false;
        }
    }
}
