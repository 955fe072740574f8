/*
 * Declares a mapping from a path and a file name to a Uri.
 */
package com.ss.android.socialbase.downloader.aidl;

import android.net.Uri;

public interface UriResolver {

    Uri resolveUri(String path, String fileName);
}
