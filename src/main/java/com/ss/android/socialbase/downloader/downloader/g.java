package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;

/**
 * Downloader under the short name the app also imports: a(context) is with(context), b(context)
 * getInstance(context).
 */
public final class g {
    private g() {
    }

    public static DownloadTask a(Context context) {
        return Downloader.with(context);
    }

    public static Downloader b(Context context) {
        return Downloader.getInstance(context);
    }
}
