/*
 * Declares the lifecycle of a pull service: start, reading and updating its configuration, its
 * pull id, and stop. PullRequestServiceImpl reads the configuration and the pull id on every
 * request.
 */
package com.ss.android.pull.support.api;

import android.content.Context;

import com.bytedance.android.service.manager.pull.PullConfiguration;
import com.ss.android.pull.log.PullLog;

public interface PullService {

    void start4();

    /**
     * Uses when update configuration
     *
     * @param configuration new {@link PullConfiguration}
     */
    void updateConfiguration(PullConfiguration configuration);

    PullConfiguration getConfiguration();

    long getPullId();

    /**
     * @param scene 请求来源 场景
     */
    default void requestAndShowContent(String scene) {
        // Implementations that don't override this only produce the error log, and no content is
        // requested.
        PullLog.logError("PullService", "[requestAndShowContent]error because cur is not v2 pull Service,scene:" + scene);
    }

    default boolean enableSdkPull(Context context) {
        // By default, SDK pull is reported as disabled after logging.
        PullLog.logError("PullService", "[enableSdkPull]return false because cur is not v2 pull Service");
        return false;
    }

    void stop();
}
