/*
 * Exposes a file's path, name and size, the size as an int.
 */
package com.ss.android.socialbase.downloader.downloader;

public interface FileMeta {

    String getFilePath();

    int getFileSize();

    String getFileName();
}
