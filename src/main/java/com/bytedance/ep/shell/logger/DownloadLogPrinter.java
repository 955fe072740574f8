/*
 * Subclasses a_3 without adding or overriding any member.
 */
package com.bytedance.ep.shell.logger;

public class DownloadLogPrinter extends com.ss.android.socialbase.downloader.f.a_2.a_3 {
}
