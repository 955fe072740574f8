/*
 * Runs the self-push channel against a local ApiServer: a test inserts a message row for the
 * device into the push_message table, the channel pulls it and starts BDPushService, which
 * schedules SelfPushMessageHandler as a job, and the handler shows a notification whose click goes
 * through PushClickActivity. setUp points RetrofitUtils at the server through a system property
 * and leaves the channel stopped; tearDown stops it, clears the property and closes the server.
 * Some tests skip the pull and feed message intents straight to the handler.
 */
package com.bytedance.push.self;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.bytedance.push.PushBody;
import com.bytedance.push.PushClient;
import com.bytedance.push.notification.PushClickActivity;
import com.bytedance.push.self.impl.BDPushService;
import com.bytedance.push.self.impl.SelfPushManager;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ss.android.message.AppProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

import epserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelfPushTest {
    /**
     * Used both for the device info given in setUp and, as a number, for the device_id of each
     * stored message, so the rows belong to this device.
     */
    private static final String DEVICE_ID = "42";
    private ApiServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppProvider.initApp(app);
        server = ApiServer.start(0);
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url());
        // the app syncs the device's ids to the push SDK (PushManager.syncDeviceInfo)
        PushClient.a().a(Collections.singletonMap("device_id", DEVICE_ID), true);
        // that registered the self channel; each test starts it when it needs it
        SelfPushManager.getInstance().stop(app);
        PushClient.a().a((com.bytedance.push.interfaze.PushClickHandler) null);
    }

    @After
    public void tearDown() throws Exception {
        SelfPushManager.getInstance().stop(app);
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY);
        server.close();
    }

    private void sendFromServer(String message) {
        JsonObject row = new JsonObject();
        row.addProperty("device_id", Long.parseLong(DEVICE_ID));
        // The message is stored as parsed JSON, and delivered false keeps the row among those
        // waitUntilPulled waits to see handed out.
        row.add("message", JsonParser.parseString(message));
        row.addProperty("delivered", false);
        server.store().table("push_message", "id").insert(row);
    }

    /** The self-push channel pulls the device's message and starts the push service with it. */
    private Intent awaitPushServiceStart() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            // getNextStartedService removes the intent it returns, so each started service is seen
            // once; after 10 s the method gives null for the caller's assertNotNull.
            Intent started = shadowOf(app).getNextStartedService();
            if (started != null) {
                return started;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private void handle(Intent messageIntent) {
        // The handler runs on the test thread through onHandleWork, without the job scheduler, so
        // the notification exists when this returns.
        SelfPushMessageHandler handler = Robolectric.buildService(SelfPushMessageHandler.class).create().get();
        handler.onHandleWork(messageIntent);
    }

    private static Intent message(String json) {
        // The handler reads the message JSON from the message_data extra.
        return new Intent().putExtra("message_data", json);
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void aPushArrivesAsANotificationWhoseClickOpensTheAppScheme() throws Exception {
        sendFromServer("{\"id\":7001,\"title\":\"New lesson\",\"text\":\"Lesson 3 is ready\",\"open_url\":\"ep://course/detail?id=3\"}");
        // The message is stored before the channel is registered, so the first pull finds it.
        new SelfPushAdapter().registerPush(app, SelfPushAdapter.getMyselfPush());

        Intent arrived = awaitPushServiceStart();
        assertNotNull("the channel pulled the message", arrived);
        assertEquals(BDPushService.class.getName(), arrived.getComponent().getClassName());
        // the push service hands it on as work for the message handler
        Robolectric.buildService(BDPushService.class, arrived).create().startCommand(0, 1);
        // Only the scheduling is checked; the job is not run here, so handle below plays the
        // handler's part with the same intent.
        List<JobInfo> jobs = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
        assertEquals(SelfPushMessageHandler.class.getName(), jobs.get(0).getService().getClassName());
        handle(arrived);

        Notification shown = notifications().get(0);
        assertEquals("New lesson", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Lesson 3 is ready", shown.extras.getString(Notification.EXTRA_TEXT));

        // The saved intent is the one a tap on the notification would send; creating
        // PushClickActivity with it plays the tap, and the app must then open open_url with
        // ACTION_VIEW limited to its own package.
        Intent click = shadowOf(shown.contentIntent).getSavedIntent();
        Robolectric.buildActivity(PushClickActivity.class, click).create();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("ep://course/detail?id=3", opened.getDataString());
        assertEquals(app.getPackageName(), opened.getPackage());
    }

    @Test
    public void theChannelDeliversAMessageIdOnce() throws Exception {
        String message = "{\"id\":7100,\"title\":\"Homework\",\"text\":\"Due today\"}";
        sendFromServer(message);
        SelfPushManager.getInstance().start(app);
        assertNotNull(awaitPushServiceStart());
        // Stopping and starting again makes a fresh pull for the second copy with the same id
        // 7100.
        SelfPushManager.getInstance().stop(app);

        // the server sends the same message again: the channel took it already
        sendFromServer(message);
        SelfPushManager.getInstance().start(app);
        assertTrue(waitUntilPulled());
        // The first start was consumed by awaitPushServiceStart, so any start found now would come
        // from the repeated message.
        assertNull(shadowOf(app).getNextStartedService());
    }

    /** Waits until the server has handed out every message it holds. */
    private boolean waitUntilPulled() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            if (server.store().table("push_message", "id").where(m -> !m.get("delivered").getAsBoolean()).isEmpty()) {
                // The extra 200 ms gives the channel time to act on what it pulled before the
                // caller checks for a started service.
                Thread.sleep(200);
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    @Test
    public void aRepeatIsDroppedAndAWithdrawalRemovesTheNotification() {
        handle(message("{\"id\":8001,\"title\":\"First\",\"text\":\"Same text\"}"));
        // Same id with another title: the repeat shows nothing and the first notification keeps
        // its title.
        handle(message("{\"id\":8001,\"title\":\"Again\",\"text\":\"Same text\"}"));
        assertEquals(1, notifications().size());
        assertEquals("First", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));

        // A message carrying revoke_id 8001 removes the notification of message 8001 and shows
        // none of its own.
        handle(message("{\"id\":8002,\"revoke_id\":8001}"));
        assertTrue(notifications().isEmpty());

        // an empty message is dropped
        handle(message(""));
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void theAppsClickHandlerGetsTheMessage() {
        // A one-element array lets the lambda hand the PushBody back to the test.
        PushBody[] clicked = new PushBody[1];
        PushClient.a().a((context, pushChannel, body) -> {
            clicked[0] = body;
            return null;
        });
        handle(message("{\"id\":9001,\"title\":\"Live\",\"text\":\"Class starts\",\"open_url\":\"ep://live?room=5\"}"));

        Robolectric.buildActivity(PushClickActivity.class, shadowOf(notifications().get(0).contentIntent).getSavedIntent()).create();
        assertEquals("ep://live?room=5", clicked[0].open_url);
        assertEquals(9001L, clicked[0].id);
        // Unlike the first test, no activity is started once the app's handler has taken the
        // click.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
