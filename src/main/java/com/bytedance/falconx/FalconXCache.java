/*
 * Serves WebView requests from local package files. shouldInterceptRequest tries the config's
 * cache prefix patterns in order and splits the rest of a matching url into a channel and a bundle
 * path. find then looks for the bundle under each cache folder, and the first file found is
 * streamed back with a MIME type guessed from its name.
 */
package com.bytedance.falconx;

import android.net.Uri;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.bytedance.geckox.utils.VersionUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves an url from the newest version of its channel in the cache folders:
 * dir/accessKey/channel/version/bundle. Null when no prefix finds the url or the file is not there.
 */
public class FalconXCache {
    private final FalconXConfig config;

    public FalconXCache(FalconXConfig config) {
        this.config = config;
    }

    public WebResourceResponse shouldInterceptRequest(WebView view, String url) throws IOException {
        for (Pattern pattern : config.getCachePrefix()) {
            Matcher matcher = pattern.matcher(url);
            if (!matcher.find()) {
                continue;
            }
            String rest = url.substring(matcher.end());
            int end = rest.length();
            for (char c : new char[]{'?', '#'}) {
                int index = rest.indexOf(c);
                if (index >= 0 && index < end) {
                    end = index;
                }
            }
            rest = rest.substring(0, end);
            while (rest.startsWith("/")) {
                rest = rest.substring(1);
            }
            int slash = rest.indexOf('/');
            // An empty rest, an empty bundle or a ".." segment moves on to the next pattern
            // instead of failing the request.
            if (slash <= 0 || slash == rest.length() - 1 || hasParentSegment(rest)) {
                continue;
            }
            File file = find(rest.substring(0, slash), rest.substring(slash + 1));
            if (file != null) {
                String mimeType = URLConnection.guessContentTypeFromName(file.getName());
                return new WebResourceResponse(mimeType != null ? mimeType : "application/octet-stream",
                        "UTF-8", new FileInputStream(file));
            }
        }
        return null;
    }

    private static boolean hasParentSegment(String path) {
        for (String segment : path.split("/")) {
            if ("..".equals(segment)) {
                return true;
            }
        }
        return false;
    }

    private File find(String channel, String bundle) {
        for (Uri dir : config.getCacheDirs()) {
            File channelDir = new File(new File(dir.getPath(), config.getAccessKey()), channel);
            // Only the latest version of a channel is tried. If it lacks the bundle, the next
            // cache folder is searched, not an older version.
            Long version = VersionUtils.getLatestChannelVersion(channelDir);
            if (version == null) {
                continue;
            }
            File file = new File(new File(channelDir, String.valueOf(version)), bundle);
            if (file.isFile()) {
                return file;
            }
        }
        return null;
    }
}
