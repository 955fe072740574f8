/*
 * Declares a class that implements h and adds no members of its own.
 */
package com.bytedance.ep.shell.downloader;

import com.ss.android.socialbase.downloader.network.h;

public class DownloadNetworkClient implements h {
}
