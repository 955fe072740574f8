/*
 * Deletes channel folders that carry the pending-delete suffix, for each access key of a client
 * config. init only queues the work on the gecko internal executor and returns at once, so the
 * deletion runs later on another thread. Under rootDir/accessKey, every entry whose name ends with
 * the suffix is removed recursively through FileUtils2.delete, and each result is logged.
 */
package com.bytedance.geckox.policy.common;

import com.bytedance.geckox.ClientConfig;
import com.bytedance.geckox.logger.GeckoLogger;
import com.bytedance.geckox.utils.FileUtils2;
import com.bytedance.geckox.utils.GeckoExecutors;

import java.io.File;

/**
 * The policies every client runs when it is made: channels that were marked for deletion
 * ("--pending-delete") are removed from its folders.
 */
public class PolicyInitializer {
    private static final PolicyInitializer INSTANCE = new PolicyInitializer();

    public static PolicyInitializer getInstance() {
        return INSTANCE;
    }

    public void init(final ClientConfig config) {
        GeckoExecutors.getInstance().getInternalExecutor().execute(new Runnable() {
            @Override
            public void run() {
                for (String accessKey : config.getAccessKeys()) {
                    File[] pending = new File(config.getResRootDir(), accessKey).listFiles();
                    // listFiles gives null when the access key's folder is missing or is not a
                    // directory, so that key is skipped.
                    if (pending == null) {
                        continue;
                    }
                    for (File channelDir : pending) {
                        if (channelDir.getName().endsWith("--pending-delete")) {
                            // Also true when the folder was already gone.
                            boolean deleted = FileUtils2.delete(channelDir);
                            GeckoLogger.debug("gecko-debug-tag", "clean pending delete", channelDir, deleted);
                        }
                    }
                }
            }
        });
    }
}
