/*
 * Collects, for each access key and root directory supplied by GeckoManager, the channel
 * subdirectories stored on disk together with the latest version VersionUtils finds in each. It
 * then passes the resulting map from access key to (channel name, version) pairs on to the next
 * pipeline stage. configure must run first with a Context as its first argument.
 */
package com.bytedance.geckox.interceptors;

import android.content.Context;
import android.util.Pair;

import com.bytedance.geckox.GeckoManager;
import com.bytedance.geckox.logger.GeckoLogger;
import com.bytedance.geckox.utils.VersionUtils;
import com.bytedance.pipeline.Chain;
import com.bytedance.pipeline.Pipeline;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取本地Resource和version.
 */
public class LocalChannelVersionInterceptor extends Pipeline<String, Map<String, List<Pair<String, Long>>>> {

    private Context context;



    @Override
    protected void configure(Object... args) {
        super.configure(args);
        // A first argument that is not a Context throws ClassCastException, and an empty argument
        // list throws ArrayIndexOutOfBoundsException.
        context =(Context) args[0];

    }

    @Override
    public Object intercept(final Chain<Map<String, List<Pair<String, Long>>>> chain, String input) throws Exception {
        GeckoLogger.debug("gecko-debug-tag", "get local channel version");

        // access key -> root directory holding that access key's channels
        Map<String, String> accessKeyDirMap = GeckoManager.getInstance().getAccessKeyDirs();

        Map<String, List<Pair<String, Long>>> output = new HashMap<>();
        for (Map.Entry<String, String> entry : accessKeyDirMap.entrySet()) {
            String accessKey = entry.getKey();
            String accessKeyDir = entry.getValue();
            // Channels sit at accessKeyDir/accessKey/channel, so each key's folder is resolved
            // beneath its own root directory.
            File resourceDir = new File(accessKeyDir, accessKey);
            // skip channels that are marked for deletion
            String[] children = resourceDir.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return !name.endsWith("--pending-delete");
                }
            });
            List<Pair<String, Long>> data = new ArrayList<>();
            // list returns null when the directory is missing or unreadable. In that case, as with
            // an empty folder, the key still maps to an empty list.
            if (children != null && children.length > 0) {
                for (String resource : children) {
                    File resourcePath = new File(resourceDir, resource);
                    // Plain files inside the key folder are not channels and are passed over.
                    if (resourcePath.isDirectory()) {
                        Long version = VersionUtils.findLatestVersion(resourcePath);
                        // Channels for which no version is found are left out of the list.
                        if (null != version) {
                            Pair<String, Long> pair = new Pair<>(resource, version);
                            data.add(pair);
                        }
                    }

                }
            }


            List<Pair<String, Long>> previous = output.get(accessKey);
            if (null != previous) {
                previous.addAll(data);
            } else {
                output.put(accessKey, data);
            }
        }
        // The next stage's result is returned as this stage's result.
        return chain.proceed(output);

    }
}
