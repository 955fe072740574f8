/*
 * Downloads a video from the first usable entry in a list of Base64-encoded source URLs, capping
 * the size at maxSize, or at 10 MB when maxSize is not positive. Both downloadVideo overloads lead
 * into downloadVideoWithRetry. That method decodes each source through decodeSource, hands it to
 * RetrofitUtils.a and returns that call's result at once. Only network-type exceptions move the
 * loop on to the next source; other throwables propagate to the caller. A successful download adds
 * the saved file's length to the caller-supplied downloadTotalBytes counter, which can be shared
 * across calls.
 */
package com.bytedance.android.util;

import android.content.Context;
import android.util.Base64;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.n;
import com.bytedance.frameworks.a.a.b_2;
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.bytedance.frameworks.baselib.network.http.util.a_2;
import com.bytedance.frameworks.baselib.network.http.util.c;
import com.bytedance.services.app.common.context.api.AppCommonContext;
import com.bytedance.ttnet.utils.RetrofitUtils;

import java.io.File;
import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class VideoDownload {

    public static final int MAX_VIDEO_SIZE = 10 * 1024 * 1024;

    private static final String TAG = "com.bytedance.android.util.VideoDownload";

    public static boolean downloadVideo(Context context, int maxSize, String imgUri, List<String> path, String folderPath, String fileName, String mimeType, a_2<String> progressListener, c authBasicCookieApi, AtomicLong downloadTotalBytes) throws Throwable {
        // Passes mimeType a second time, as the logTag argument.
        return downloadVideo(context, maxSize, imgUri, path, folderPath, fileName, mimeType, progressListener, mimeType, authBasicCookieApi, downloadTotalBytes);
    }

    public static boolean downloadVideo(Context context, int maxSize, String imgUri, List<String> path, String folderPath, String fileName, String mimeType, a_2<String> progressListenerIf, String logTag, c authBasicCookieApi, AtomicLong downloadTotalBytes) throws Throwable {
        return downloadVideoWithRetry(context, maxSize, imgUri, path, folderPath, fileName, mimeType, progressListenerIf, logTag, authBasicCookieApi, downloadTotalBytes);
    }

    public static boolean downloadVideoWithRetry(Context context, int maxSize, String imgUri, List<String> path, String folderPath, String fileName, String mimeType, a_2<String> progressListener, String logTag, c authBasicCookieApi, AtomicLong downloadTotalBytes) throws Throwable {
        // A non-positive maxSize, e.g. 0 or -1, becomes MAX_VIDEO_SIZE, which is 10485760 bytes.
        if (maxSize <= 0) {
            maxSize = MAX_VIDEO_SIZE;
        }
        // A null or empty list returns false without making any request.
        if (path != null && !path.isEmpty()) {
            Context baseCtx = context;
            int timeoutCnt = 0;
            // Without a caller context, this falls back to the context of the AppCommonContext
            // from b_2.a. baseCtx may still be null, and then the NetworkUtils.a check before each
            // request is skipped.
            if (baseCtx == null) {
                AppCommonContext appCtx = b_2.a(AppCommonContext.class);
                if (appCtx != null) {
                    baseCtx = appCtx.getContext();
                }
            }
            for (String currPath : path) {
                if (currPath != null) {
                    String url = decodeSource(currPath);
                    if (!n.a(url)) {
                        // timeoutCnt counts attempted sources, not timeouts. With five usable
                        // sources, the fourth makes it 4 and returns false, so at most three
                        // requests are made.
                        timeoutCnt++;
                        if (timeoutCnt > 3) {
                            return false;
                        }
                        int[] httpStatusCode = null;
                        String[] redirectUri = null;
                        try {
                            httpStatusCode = new int[1];
                            redirectUri = new String[1];
                            // Returns false before requesting when a context exists and
                            // NetworkUtils.a reports false for it.
                            if (baseCtx != null && !NetworkUtils.a(baseCtx)) {
                                return false;
                            }
                            boolean ret = RetrofitUtils.a(maxSize, url, folderPath, fileName, mimeType, progressListener, logTag, authBasicCookieApi, null, redirectUri, httpStatusCode);
                            // The length of the file at folderPath/fileName is added to
                            // downloadTotalBytes only when it is a regular file of positive size.
                            // Errors here are swallowed, so they cannot turn a successful download
                            // into a thrown failure.
                            if (ret) {
                                try {
                                    // The file is looked up under folderPath by fileName.
                                    File downloadedFile = new File(folderPath, fileName);
                                    if (downloadedFile.isFile()) {
                                        long downloadedSize = downloadedFile.length();
                                        if (downloadedSize > 0) {
                                            downloadTotalBytes.addAndGet(downloadedSize);
                                            if (httpStatusCode[0] <= 0 && downloadedSize < 2147483647L) {
                                                httpStatusCode[0] = (int) downloadedSize;
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    //ignore error
                                }
                            }
                            // Both true and false results end the loop; only an exception lets the
                            // next source be tried.
                            return ret;
                        } catch (Throwable e2) {
                            boolean isNormalNetWorkErr;
                            // SocketException, SocketTimeoutException, other IOExceptions and
                            // HttpResponseException count as network errors. Anything else is
                            // rethrown unchanged.
                            if (!(e2 instanceof SocketException) && !(e2 instanceof IOException) && !(e2 instanceof SocketTimeoutException) && !(e2 instanceof HttpResponseException)) {
                                isNormalNetWorkErr = false;
                            } else {
                                isNormalNetWorkErr = true;
                            }
                            if (isNormalNetWorkErr) {
                                // A network error ends the whole call with false when there is no
                                // context or NetworkUtils.a reports false. Otherwise it is logged
                                // and the next source is tried.
                                if (baseCtx == null) {
                                    return false;
                                }
                                if (!NetworkUtils.a(baseCtx)) {
                                    return false;
                                }
                                Logger.v(TAG, "failed to load video: " + url + " " + e2);
                            } else {
                                throw e2;
                            }
                        }
                    }
                }
            }
            // Reached when every source was null, decoded to a value for which n.a was true, or
            // failed with a logged network error.
            return false;
        }
        return false;
    }

    // Sources are Base64-encoded URLs; an undecodable source yields an empty string.
    private static String decodeSource(String source) {
        String url = "";
        // A source for which n.a is true skips decoding altogether.
        if (!n.a(source)) {
            try {
                byte[] bts = Base64.decode(source, 0);
                url = new String(bts, "utf-8");
            } catch (Throwable th) {
            }
        }
        return url;
    }
}
