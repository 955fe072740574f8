package com.bytedance.crash.anr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bytedance.crash.ContextHolder;
import com.bytedance.crash.ICommonParams;
import com.bytedance.crash.Npth;
import com.bytedance.crash.util.FileUtils2;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnrTest {
    private static final ICommonParams PARAMS = new ICommonParams() {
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
            return 0;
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

    private static File findAnrInfo(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                File found = file.isDirectory() ? findAnrInfo(file) : file.getName().startsWith("anr_info_") ? file : null;
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aBlockedMainThreadIsRecordedAsAnAnr() throws Exception {
        Npth.init(RuntimeEnvironment.getApplication(), PARAMS, true, false, true);
        // The program's start in an earlier test of this sandbox may have started the monitor and
        // recorded an ANR of its own: its record goes, and the two minutes between reports with it.
        FileUtils2.deleteRecursively(new File(ContextHolder.getRootDir(), "anr"));
        Field lastAnrTime = AnrMonitor.class.getDeclaredField("lastAnrTime");
        lastAnrTime.setAccessible(true);
        lastAnrTime.setLong(null, 0L);
        AnrMonitor.resetTask();
        // The test runs on the main thread: while it waits the main looper takes no message. It
        // waits until the record is complete: the info, whole, beside the new_anr marker, and the
        // signal's step (written just after the marker).
        File info = null;
        JSONObject steps = new JSONObject();
        long end = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < end && (info == null
                || !new File(info.getParentFile(), "new_anr").exists()
                || !String.valueOf(FileUtils2.readFileToString(info)).contains("aBlockedMainThreadIsRecordedAsAnAnr")
                || !"true".equals(steps.optString("has_signal")))) {
            Thread.sleep(100);
            info = findAnrInfo(new File(ContextHolder.getRootDir(), "anr"));
            if (info != null) {
                AnrTimestamps.fillStepState(steps, info.getParentFile());
            }
        }
        assertNotNull("no ANR recorded", info);
        String text = FileUtils2.readFileToString(info);
        assertTrue(text, text.startsWith("ANR in "));
        assertTrue(text, text.contains("aBlockedMainThreadIsRecordedAsAnAnr"));
        assertEquals("true", steps.getString("has_signal"));
        assertTrue(new File(info.getParentFile(), "new_anr").exists());
    }
}
