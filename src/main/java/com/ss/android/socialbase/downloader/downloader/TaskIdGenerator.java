/*
 * Maps a url and path pair to an int task id.
 */
package com.ss.android.socialbase.downloader.downloader;

public interface TaskIdGenerator {
    int generate(String url, String path);
}
