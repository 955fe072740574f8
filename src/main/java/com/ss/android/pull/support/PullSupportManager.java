/*
 * Lazy singleton that builds each pull component on first use with double-checked locking and then
 * hands out the same object. The service and settings classes are chosen by isUseV2Pull. That flag
 * is read from the pull API strategy in a shared-preferences store named push_multi_process_config
 * and cached for the process. Because the flag and settings use the application from AppContext,
 * its configuration has to be available before these are first requested.
 */
package com.ss.android.pull.support;

import android.app.Application;

import com.bytedance.common.support.AppContext;
import com.bytedance.push.settings.PushOnlineSettings$$SettingImpl;
import com.bytedance.push.settings.storage.SharedPrefsStorage;
import com.ss.android.pull.log.PullLog;
import com.ss.android.pull.support.api.ClientIntelligenceLocalPush;
import com.ss.android.pull.support.api.PullEventService;
import com.ss.android.pull.support.api.PullRequestService;
import com.ss.android.pull.support.api.PullService;
import com.ss.android.pull.support.api.PullSettings;
import com.ss.android.pull.support.impl.ClientIntelligenceLocalPushImpl;
import com.ss.android.pull.support.impl.MultiProcessPullSettings;
import com.ss.android.pull.support.impl.PullEventServiceImpl;
import com.ss.android.pull.support.impl.PullRequestServiceImpl;
import com.ss.android.pull.support.impl.PullServiceImpl;
import com.ss.android.pull.support.impl.PushPullSettings;
import com.ss.android.pull.support.impl.V2PullServiceImpl;

public class PullSupportManager implements PullSupport{

    private static PullSupport instance;

    /**
     * Static fields, so every caller in the process shares one object per component once it has
     * been created under the lock on the manager.
     */
    private static volatile PullService pullService;
    private static volatile PullRequestService badgeApi;
    private static volatile PullSettings pullConfig;
    private static volatile PullEventService localPushApi;
    private static volatile ClientIntelligenceLocalPush pullStateApi;

    /**
     * Null until the first isUseV2Pull call and then cached, so a changed strategy takes effect
     * only in a new process.
     */
    private Boolean useV2Pull = null; // 是否需要启用V2方案

    private PullSupportManager(){
    }

    public static PullSupport getInstance(){
        if(instance == null){
            synchronized(PullSupportManager.class){
                if(instance == null){
                    instance = new PullSupportManager();
                }
            }
        }
        return instance;
    }

    @Override
    public PullRequestService getPullRequestService(){
        if(badgeApi == null){
            synchronized(this){
                if(badgeApi == null){
                    badgeApi = new PullRequestServiceImpl();
                }
            }
        }
        return badgeApi;
    }

    @Override
    public PullEventService getPullEventService(){
        if(localPushApi == null){
            synchronized(this){
                if(localPushApi == null){
                    localPushApi = new PullEventServiceImpl();
                }
            }
        }
        return localPushApi;
    }

    @Override
    public ClientIntelligenceLocalPush getClientIntelligenceLocalPush(){
        if(pullStateApi == null){
            synchronized(this){
                if(pullStateApi == null){
                    pullStateApi = new ClientIntelligenceLocalPushImpl();
                }
            }
        }
        return pullStateApi;
    }

    @Override
    public PullService getPullService(){
        if(pullService == null){
            synchronized(this){
                if(pullService == null){
                    // The choice is fixed when the service is first created; a later change of the
                    // flag would not swap it.
                    if(isUseV2Pull()){
                        pullService = new V2PullServiceImpl();
                    }else{
                        pullService = new PullServiceImpl();
                    }
                }
            }
        }
        return pullService;
    }

    @Override
    public PullSettings getPullSettings(){
        if(pullConfig == null){
            synchronized(this){
                if(pullConfig == null){
                    boolean useV2Pull = isUseV2Pull();
                    // V2 uses the multi-process settings store, otherwise the push-backed one;
                    // both are built on the configured application.
                    if(useV2Pull){
                        pullConfig = new MultiProcessPullSettings(AppContext.getInstance().getProvider().getConfiguration().application);
                    }else{
                        pullConfig = new PushPullSettings(AppContext.getInstance().getProvider().getConfiguration().application);
                    }
                }
            }
        }
        return pullConfig;
    }

    @Override
    public boolean isUseV2Pull(){
        if(useV2Pull == null){
            Application context = AppContext.getInstance().getProvider().getConfiguration().application;
            int pullApiStrategy = new PushOnlineSettings$$SettingImpl(new SharedPrefsStorage(context, "push_multi_process_config")).getPullApiStrategy();
            PullLog.logInfo("PullSupport", "pullApiStrategy is for " + pullApiStrategy);
            // Any one of the bits 0x2, 0x20, 0x200 or 0x2000 enables V2; for example, 0x21 has
            // 0x20 set and gives true, while 0x11 has none of them and gives false.
            useV2Pull = (pullApiStrategy & 0x2) == 0x2
                    || (pullApiStrategy & 0x20) == 0x20
                    || (pullApiStrategy & 0x200) == 0x200
                    || (pullApiStrategy & 0x2000) == 0x2000;
            PullLog.logInfo("PullSupport", "isUseV2Pull is " + useV2Pull);
        }
        return useV2Pull;
    }
}
