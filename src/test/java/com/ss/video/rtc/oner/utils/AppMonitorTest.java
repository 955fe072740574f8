/*
 * Tests that AppMonitor derives foreground and background from the activity start and stop events
 * it sees after registration, and reports each change to a callback. The scenario starts one
 * activity before registering, switches to a second one and then stops it. It checks both the
 * isForeground flag and the exact sequence of reported states.
 */
package com.ss.video.rtc.oner.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The rule by which the app's foreground state follows its started activities.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppMonitorTest {

    @Test
    public void anActivityStartedBeforeTheMonitorDoesNotSendTheAppToTheBackground() {
        Application app = RuntimeEnvironment.getApplication();
        // This activity is started before register, so the monitor never sees its start event.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).create().start();
        List<Integer> states = new ArrayList<>();
        AppMonitor monitor = new AppMonitor();
        AppMonitor.Callback callback = states::add;
        monitor.register(app, callback);

        // The user opens a second screen: it starts, then the first one stops behind it.
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).create().start();
        // The monitor sees this stop without having seen the matching start, and it must not count
        // it against the second activity, which is still started.
        first.stop();

        assertTrue(monitor.isForeground());
        // There is one ACTIVE from the second activity's start and no BACKGROUND from the first
        // one's stop.
        assertEquals(List.of(AppMonitor.STATE_ACTIVE), states);

        second.stop();
        // Stopping the only activity whose start the monitor saw produces the single BACKGROUND.
        assertEquals(List.of(AppMonitor.STATE_ACTIVE, AppMonitor.STATE_BACKGROUND), states);
        // unRegister returns the monitor itself, which lets release be chained on the same line.
        monitor.unRegister(callback).release(app);
    }
}
