/*
 * Runs a one-time launch tracing session through static, class-synchronized methods that share the
 * started and initialized flags. The first start sets the launch threshold, turns tracing on,
 * starts the reporter, collector and an EventSender, begins collecting for the launch scene, and
 * schedules stop ten seconds later. Later starts only reopen the scene. Stop switches the
 * EventSender to the regular threshold and depth limit and ends the scene. Pause asks the monitor
 * to report, only when the launch switch is on.
 */
package com.bytedance.apm.launch.evil;

import android.os.Handler;

import com.bytedance.apm.PerfConfig;
import com.bytedance.apm.block.trace.EventReporter;
import com.bytedance.apm.block.trace.TraceCollector;
import com.bytedance.apm.block.evil.EvilMethodSwitcher;
import com.bytedance.apm.trace.scene.ScrollTracer;
import com.bytedance.monitor.collector.CollectorController;
import com.bytedance.tracer.core.EventSender;

public class LaunchEvilMethodTracer {

    private static EventSender monitor;
    /**
     * True between start and stop, so repeated calls to either are ignored.
     */
    private static boolean started;
    /**
     * Set on the first start only, so setup and the delayed stop happen once per process.
     */
    private static boolean initialized;

    public synchronized static void pause() {
        if (monitor != null && EvilMethodSwitcher.isOpenLaunchEvilMethod()) {
            monitor.report();
        }
    }

    public synchronized static void stop() {
        if (!started) {
            return;
        }
        started = false;

        // Monitor is non-null here because started can only be true after the first start created
        // it.
        monitor.setLimitDepth(EvilMethodSwitcher.isLimitEvilMethodDepth());
        EventSender.setThresholdMs(EvilMethodSwitcher.getEvilThresholdMs());
        ScrollTracer.endScene("app_launch_evil_method_scene_apm_2");
    }

    public synchronized static void start() {
        if (started) {
            return;
        }
        started = true;

        if (!initialized) {
            initialized = true;

            EventSender.setThresholdMs(EvilMethodSwitcher.getLaunchEvilThresholdMs());
            EventSender.setTraceEnabled(true);
            if (EvilMethodSwitcher.isMessageKeyEnable()) {
                PerfConfig.setReportMessage();
            }
            EventReporter.getInstance().start();
            TraceCollector.getInstance().start();
            EventSender.launchMode = true;
            monitor = new EventSender(
                    EvilMethodSwitcher.isLaunchLimitEvilMethodDepth(), true);
            monitor.start();
            //start collecting for the launch scene
            CollectorController.startCollect(true, "launch", null);

            //用于启动阶段的结束
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Posted through a Handler bound to the Looper of the thread that first called
                    // start; stop returns early if already stopped.
                    LaunchEvilMethodTracer.stop();
                }
            }, 10000);
        }
        ScrollTracer.startScene("app_launch_evil_method_scene_apm_2");
    }

}
