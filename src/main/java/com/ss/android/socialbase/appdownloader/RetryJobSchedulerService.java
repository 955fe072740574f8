/*
 * JobService that passes each started job to the IDownloadRetryJobSchedulerService from
 * ServiceLocator and reports the job as finished at once. onCreate registers the service with
 * DownloadServiceProvider as the context. Start commands go through the same patch-aware dispatch
 * as the handler service. Unless a patch supplies a value, they end as START_NOT_STICKY.
 */
package com.ss.android.socialbase.appdownloader;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

import com.bytedance.ep.shell.lancet.RedirectHolder;
import com.bytedance.ep.utils.DeviceUtils2;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.ss.android.socialbase.appdownloader.service.IDownloadRetryJobSchedulerService;
import com.ss.android.socialbase.appdownloader.service.ServiceLocator;
import com.ss.android.socialbase.downloader.downloader.DownloadServiceProvider;

public class RetryJobSchedulerService extends JobService {

    @Override
    public void onCreate() {
        super.onCreate();
        DownloadServiceProvider.setContext(this);
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        ServiceLocator.getService(IDownloadRetryJobSchedulerService.class)
                .onStartJob(jobParameters);
        // Returning false tells the job scheduler the job finished during this call, so it is not
        // kept active for any work the delegate started.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false; // 返回 true 表示需要重新调度该任务，返回 false 表示无需重新执行
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return dispatchStartCommand(this, intent, flags, startId);
    }

    // 热修复补丁可以接管处理并直接给出返回值
    public static int dispatchStartCommand(RetryJobSchedulerService service, Intent intent, int flags, int startId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{intent, new Integer(flags), new Integer(startId)}, service,
                RedirectHolder.redirect, false, 29189);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Without a patch result, the code is always START_NOT_STICKY, and the device check below
        // cannot change it.
        int code = service.handleStartCommand(intent, flags, startId);
        if (DeviceUtils2.isGoogleDevice()) {
            return START_NOT_STICKY;
        }
        return code;
    }

    /**
     * Does nothing with the intent and only supplies the return code for a plain start command.
     */
    public int handleStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }
}
