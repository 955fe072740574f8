/*
 * Checks that the APM agent uploads launch, traffic and memory events to a local API server.
 * Before each test a server with the monitor handler is started and its url is published in the
 * "ep.server.url" system property; after the test the property is cleared and the server closed.
 * The test starts the agent, feeds LaunchTrace, calls collect and then polls the server's
 * "monitor" table until three services have arrived.
 */
package com.bytedance.apm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import epserver.ApiServer;
import epserver.service.MonitorHandler;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApmAgentTest {
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
        new MonitorHandler().register(server);
        // Set before the test body runs, so the agent started there finds the server's address.
        System.setProperty("ep.server.url", server.url());
    }

    @After
    public void stopServer() throws Exception {
        System.clearProperty("ep.server.url");
        server.close();
    }

    /**
     * Polls every 50 ms for up to 60 s, rereading the whole table each time and keying rows by
     * "service", so several rows of one service count once and the last one read wins. On timeout
     * it returns what it has, and the caller's size check then names the services it found.
     */
    private Map<String, JsonObject> eventsByService(int count) throws InterruptedException {
        Map<String, JsonObject> events = new HashMap<>();
        long end = System.currentTimeMillis() + 60_000;
        while (events.size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            List<JsonObject> rows = server.store().table("monitor", "id").all();
            for (JsonObject row : rows) {
                events.put(row.get("service").getAsString(), row);
            }
        }
        return events;
    }

    @Test
    public void launchTrafficAndMemoryFiguresAreSentAsEvents() throws Exception {
        ApmAgent.start(RuntimeEnvironment.getApplication(), false);
        // The names passed here come back in the launch_trace event: "application_create" as its
        // first span and "MainActivity" as end_activity.
        com.bytedance.apm.trace.LaunchTrace.b();
        com.bytedance.apm.trace.LaunchTrace.a("launch", "application_create");
        com.bytedance.apm.trace.LaunchTrace.b("launch", "application_create");
        com.bytedance.apm.trace.LaunchTrace.a(1, "MainActivity", 10_000L);
        ApmAgent.collect();

        Map<String, JsonObject> events = eventsByService(3);
        assertEquals(events.keySet().toString(), 3, events.size());
        JsonObject launch = events.get("launch_trace").getAsJsonObject("data").getAsJsonObject("log");
        assertEquals("MainActivity", launch.get("end_activity").getAsString());
        assertEquals("application_create",
                launch.getAsJsonArray("spans").get(0).getAsJsonObject().get("name").getAsString());
        JsonObject traffic = events.get("traffic").getAsJsonObject("data").getAsJsonObject("metric");
        assertTrue(traffic.has("wifi_bytes") && traffic.has("mobile_bytes"));
        JsonObject memory = events.get("memory").getAsJsonObject("data");
        assertTrue(memory.getAsJsonObject("metric").get("java_used").getAsLong() > 0);
        assertEquals("service_monitor", events.get("memory").get("log_type").getAsString());
    }
}
