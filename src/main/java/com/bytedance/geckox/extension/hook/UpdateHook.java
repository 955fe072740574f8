package com.bytedance.geckox.extension.hook;

import java.io.File;
import java.util.List;

/**
 * Told when an update run starts and ends; the host app hands in a Factory with the config.
 */
public interface UpdateHook {
    void onUpdateStart(Factory factory, File rootDir, List<String> accessKeys);

    void onUpdateFinish();

    interface Factory {
        UpdateHook create();
    }
}
