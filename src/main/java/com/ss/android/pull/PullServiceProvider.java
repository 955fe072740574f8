/*
 * Exposes the pull module to the service manager through PullExternalService. Each method forwards
 * to the PullSupportManager singleton, either reading one flag from its PullSettings or calling
 * its PullService. Which settings store and which service class answer is fixed by isUseV2Pull the
 * first time each is created. Results can therefore differ between processes with different pull
 * strategies.
 */
package com.ss.android.pull;

import android.content.Context;

import com.bytedance.android.push.service.manager.annotation.ServiceProvider;
import com.bytedance.android.service.manager.pull.PullConfiguration;
import com.bytedance.android.service.manager.pull.PullExternalService;
import com.ss.android.pull.support.PullSupportManager;

@ServiceProvider
public class PullServiceProvider implements PullExternalService{

    @Override
    public boolean isUseNewApi(){
        // The settings object was picked by the V2 strategy, so this reads either the
        // multi-process store or the push-backed store.
        return PullSupportManager.getInstance().getPullSettings().isEnabled();
    }

    @Override
    public boolean isUseNewAllianceLocalPushApi(){
        // Reports the isHighCtr flag of the current settings.
        return  PullSupportManager.getInstance().getPullSettings().isHighCtr();
    }

    @Override
    public boolean isUseNewAllianceRedBadgeApi(){
        return PullSupportManager.getInstance().getPullSettings().isForeground();
    }

    @Override
    public boolean isUseNewOnlineLocalPushApi(){
        return PullSupportManager.getInstance().getPullSettings().isPullEnabled();
    }

    @Override
    public boolean isUseNewOnlineRedBadgeApi(){
        return PullSupportManager.getInstance().getPullSettings().isFirstLaunch();
    }

    @Override
    public boolean isUseV2Pull(){
        return PullSupportManager.getInstance().isUseV2Pull();
    }

    @Override
    public void initOnApplication(){
        // Starts the pull service through start4; the implementation that runs is the one created
        // on the first getPullService call.
        PullSupportManager.getInstance().getPullService().start4();
    }

    @Override
    public boolean enableSdkPull(Context context){
        return PullSupportManager.getInstance().getPullService().enableSdkPull(context);
    }

    @Override
    public boolean isUseNewApi(int scene){
        return PullSupportManager.getInstance().getPullSettings().isSceneSupported(scene);
    }

    @Override
    public boolean isNeedRequestOldComposeApi(int from_where){
        return PullSupportManager.getInstance().getPullSettings().isNotificationEnabled(from_where);
    }

    @Override
    public void requestAndShowContent(String type){
        PullSupportManager.getInstance().getPullService().requestAndShowContent(type);
    }

    @Override
    public void start(PullConfiguration configuration){
        // Only hands the configuration to the service through updateConfiguration; it does not
        // call start4.
        PullSupportManager.getInstance().getPullService().updateConfiguration(configuration);
    }
}
