/*
 * Gives each BDJobIntentService subclass a fixed job id and queues work with JobIntentService
 * under it. Ids are kept in a static map shared by all callers and guarded by one lock. This
 * class's own onHandleWork only logs.
 */
package com.bytedance.push.self.impl.service;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.bytedance.push.PushLogger;

import java.util.HashMap;

public class BDJobIntentService extends JobIntentService {
    private static int jobIdBase = 40000;
    private static HashMap<Class, Integer> jobIdMap = new HashMap();
    /**
     * Guards the HashMap, which is not thread-safe, so two threads cannot give different classes
     * the same id.
     */
    private static final Object lock = new Object();

    @Override
    protected void onHandleWork(Intent intent) {
        PushLogger.getLogger().log("JobIntent", "BDJobIntentService onHandleWork");
    }

    public static void enqueueWork(Context context, Class<? extends BDJobIntentService> cls, Intent intent) {
        synchronized (lock) {
            PushLogger.getLogger().log("JobIntent", "BDJobIntentService enqueueWork, className is " + cls);
            // A null context, class or intent skips queuing; only the log line above is written.
            if (!(context == null || cls == null)) {
                if (intent != null) {
                    // each service class gets its own job id, assigned in order from the base
                    int size;
                    if (!jobIdMap.containsKey(cls)) {
                        // For example, the first class seen gets 40000 and the second 40001, and a
                        // later call for the first class reuses 40000.
                        size = jobIdBase + jobIdMap.size();
                        jobIdMap.put(cls, size);
                    } else {
                        size = jobIdMap.get(cls).intValue();
                    }
                    PushLogger.getLogger().log("JobIntent", "UMJobIntentService cls jobId is " + size);
                    JobIntentService.enqueueWork(context, cls, size, intent);
                }
            }
        }
    }
}
