/*
 * Declares a single disk-space check for a download id that reports through a callback.
 */
package com.ss.android.socialbase.downloader.aidl;

public interface DiskSpaceChecker {

    boolean checkDiskSpace(long downloadId, long requiredBytes, DiskSpaceCallback callback);
}
