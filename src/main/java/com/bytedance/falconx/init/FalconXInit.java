package com.bytedance.falconx.init;

import android.net.Uri;

import com.bytedance.falconx.FalconXConfig;
import com.bytedance.geckox.GeckoManager;
import com.bytedance.geckox.logger.GeckoLogger;
import com.bytedance.geckox.utils.ContextUtils;

/**
 * Lets the gecko side know the config: its context, and its first cache folder as the folder of
 * its access key, so a gecko client's checks count the packages found there.
 */
public class FalconXInit {
    public static void init(FalconXConfig config) {
        ContextUtils.setContext(config.getContext());
        if (config.getCacheDirs().isEmpty()) {
            return;
        }
        Uri dir = config.getCacheDirs().get(0);
        try {
            GeckoManager.getInstance().registerRootDir(config.getAccessKey(), dir.getPath());
        } catch (IllegalArgumentException e) {
            GeckoLogger.debug("WebOffline-falcon", "register root dir failed", e.getMessage());
        }
    }
}
