/*
 * Lets a worker thread die of an uncaught exception and checks the crash report the SDK sends to a
 * local API server, which is started before each test with the monitor handler and published
 * through "ep.server.url". The test initialises Npth with fixed parameters, attaches user data for
 * CrashType.ALL, installs an ALog file writer as the log collector and logs one line before the
 * crash. It then keeps only crash rows from the worker thread that carry the attached room. On
 * those it checks the stack, the crash type, the message history and the log file, and that the
 * local npth/java directory is left empty.
 */
package com.bytedance.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bytedance.crash.hotfile.HotFileFinder;
import com.bytedance.crash.util.FileUtils2;
import com.google.gson.JsonObject;
import com.ss.alog.core.ALog;
import com.ss.alog.core.ALogFileWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import epserver.ApiServer;
import epserver.service.MonitorHandler;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JavaCrashTest {
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
        new MonitorHandler().register(server);
        System.setProperty("ep.server.url", server.url());
    }

    @After
    public void stopServer() throws Exception {
        System.clearProperty("ep.server.url");
        server.close();
    }

    /**
     * Fixed identity values and empty maps and lists; no assertion reads them back.
     */
    private static ICommonParams params() {
        return new ICommonParams() {
            @Override
            public Map<String, Object> getCommonParams() {
                return Collections.emptyMap();
            }

            @Override
            public String getDeviceId() {
                return "d1";
            }

            @Override
            public long getUserId() {
                return 7;
            }

            @Override
            public String getSessionId() {
                return "s1";
            }

            @Override
            public Map<String, Integer> getPluginInfo() {
                return Collections.emptyMap();
            }

            @Override
            public List<String> getPatchInfo() {
                return Collections.emptyList();
            }
        };
    }

    @Test
    public void aJavaCrashIsWrittenAndSentWithItsLogs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Npth.init(app, params(), true, false, true);
        // The provider ignores the crash type and always adds room 42, which is what the filter
        // below uses to pick this app's report.
        Npth.addAttachUserData(type -> Collections.singletonMap("room", "42"), CrashType.ALL);
        File logDir = new File(app.getFilesDir(), "alog");
        ALogFileWriter log = ALogFileWriter.install(logDir);
        // The flush lets the line logged below reach the file the report names; an IOException
        // from it is rethrown unchecked.
        Npth.enableALogCollector(logDir.getPath(), () -> {
            try {
                log.flush();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }, new HotFileFinder());
        ALog.i("Room", "entered room 42");

        Thread worker = new Thread(() -> {
            throw new IllegalStateException("boom");
        }, "worker");
        worker.start();
        // The uncaught handler runs on the worker before the thread ends, so after join the crash
        // has been handled. The table is read at once, with no polling, so the report must already
        // be stored by then.
        worker.join();

        // Handlers that other Robolectric sandboxes of this test JVM installed before stay in the
        // chain and may report the same crash with their own app's data: this app's is the one
        // that carries the user data attached above.
        List<JsonObject> crashes = server.store().table("crash", "id").all().stream()
                .filter(c -> "worker".equals(c.getAsJsonObject("data").get("thread").getAsString())
                        && c.getAsJsonObject("data").getAsJsonObject("custom").has("room"))
                .collect(java.util.stream.Collectors.toList());
        assertFalse(crashes.isEmpty());
        JsonObject data = crashes.get(0).getAsJsonObject("data");
        assertTrue(data.get("stack").getAsString().contains("IllegalStateException: boom"));
        assertEquals("worker", data.get("thread").getAsString());
        assertEquals("42", data.getAsJsonObject("custom").get("room").getAsString());
        JsonObject header = crashes.get(0).getAsJsonObject("header");
        assertEquals("java", header.get("crash_type").getAsString());
        assertTrue(data.has("history_message"));
        assertEquals(log.currentFile().getPath(), data.getAsJsonArray("alog_files").get(0).getAsString());
        assertTrue(FileUtils2.readFileToString(log.currentFile()).contains("I/Room: entered room 42"));
        // list() gives null when the directory is absent, so an absent directory and an empty one
        // both pass.
        String[] left = new File(app.getFilesDir(), "npth/java").list();
        assertFalse(left != null && left.length > 0);
    }
}
