/*
 * Declares the pull content request, whose outcome comes back through the callback as a PushRule,
 * optionally tagged with a scene and a branch scene.
 */
package com.ss.android.pull.support.api;

import com.bytedance.common.service.api.PullRequestCallback;
import com.ss.android.pull.model.PushRule;

public interface PullRequestService {
    void requestPull(long requestId, boolean lowLevel, int aggressiveApi, PullRequestCallback<PushRule> callback);

    void requestPull(long requestId, boolean lowLevel, int aggressiveApi, String scene, String branchScene, PullRequestCallback<PushRule> callback);

}
