/*
 * Starts VesselManager with executors that run every task on the calling thread, an empty app info
 * map and the Robolectric application. It sends one flutter_page_launch event through
 * VesselMonitor and reads the newest entry returned by b_2.getLogs(). That entry must carry the
 * event name as log_type and the first_frame value 120 under log.metric.
 */
package com.bytedance.flutter.vessel.impl.monitor;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.bytedance.flutter.vessel.VesselManager;
import com.bytedance.flutter.vessel.monitor.VesselMonitor;
import com.bytedance.framwork.core.monitor.b_2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HostMonitorImplTest {
    @Test
    public void vesselEventsReachTheMonitor() throws Exception {
        VesselManager.getInstance().initVessel(new VesselManager.InitParamsGetter() {
            @Override
            public VesselManager.IThreadPoolGetter threadPoolGetter() {
                // One direct executor backs all three pools, so any task handed to them runs on
                // the test thread before the call that queued it returns, and the log can be read
                // at once.
                Executor direct = Runnable::run;
                return new VesselManager.IThreadPoolGetter() {
                    @Override
                    public Executor getCpuThreadPool() {
                        return direct;
                    }

                    @Override
                    public Executor getIOThreadPool() {
                        return direct;
                    }

                    @Override
                    public Executor getSerialThreadPool() {
                        return direct;
                    }
                };
            }

            @Override
            public Map<String, String> appInfo() {
                return new HashMap<>();
            }

            @Override
            public Context context() {
                return RuntimeEnvironment.getApplication();
            }
        });

        // Only the third argument carries data, a metric object with first_frame 120; the second
        // and fourth are null.
        VesselMonitor.getInstance().monitorEvent("flutter_page_launch", null,
                new JSONObject().put("first_frame", 120), null);

        List<JSONObject> logs = b_2.getLogs();
        // The newest entry is the last in the list; an empty list would make size() - 1 equal -1
        // and get throw.
        JSONObject last = logs.get(logs.size() - 1);
        assertEquals("flutter_page_launch", last.getString("log_type"));
        assertEquals(120, last.getJSONObject("log").getJSONObject("metric").getInt("first_frame"));
    }
}
