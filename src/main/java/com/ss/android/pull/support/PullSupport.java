/*
 * Single access point for the pull module's parts: the service, request, settings, event and
 * local-push components, plus the flag that picks between the V2 and older implementations.
 */
package com.ss.android.pull.support;

import com.ss.android.pull.support.api.ClientIntelligenceLocalPush;
import com.ss.android.pull.support.api.PullEventService;
import com.ss.android.pull.support.api.PullRequestService;
import com.ss.android.pull.support.api.PullService;
import com.ss.android.pull.support.api.PullSettings;

public interface PullSupport{

    PullService getPullService();

    PullRequestService getPullRequestService();

    PullSettings getPullSettings();

    PullEventService getPullEventService();

    ClientIntelligenceLocalPush getClientIntelligenceLocalPush();

    boolean isUseV2Pull();
}
