/*
 * Declares one forbidden check that reports through a ForbiddenListener and returns a boolean.
 */
package com.ss.android.socialbase.downloader.aidl;

public interface ForbiddenChecker {

    boolean checkForbidden(ForbiddenListener listener);
}
