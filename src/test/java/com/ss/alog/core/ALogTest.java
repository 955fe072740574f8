/*
 * Logs through the static ALog facade into an ALogFileWriter rooted in a temporary folder, then
 * reads the written file back. Lines are buffered until flush, and each flush appends to the
 * current file rather than replacing it.
 */
package com.ss.alog.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.crash.util.FileUtils2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Application;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ALogTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void linesAreKeptUntilFlushedThenAppended() throws Exception {
        ALogFileWriter writer = ALogFileWriter.install(folder.getRoot());
        ALog.i("Launch", "application created");
        ALog.e("Net", "request failed", new IllegalStateException("timeout"));
        // Nothing is written before the first flush; the file does not exist yet.
        assertFalse(writer.currentFile().exists());

        writer.flush();
        String text = FileUtils2.readFileToString(writer.currentFile());
        assertTrue(text.contains("I/Launch: application created\n"));
        // An error line is followed on the next line by the throwable's class and message.
        assertTrue(text.contains("E/Net: request failed\njava.lang.IllegalStateException: timeout"));

        ALog.w("Launch", "second");
        writer.flush();
        String[] lines = FileUtils2.readFileToString(writer.currentFile()).split("\n");
        // The last line ends with the newest message, after the "tag: " prefix.
        assertEquals("second", lines[lines.length - 1].substring(lines[lines.length - 1].indexOf(": ") + 2));
    }

    @Test(expected = RuntimeException.class)
    public void withoutAServiceACallFailsOnlyWhenAskedTo() {
        // With no installed instance, a call is dropped unless sThrowIfMissing is set; once it is
        // set, the call throws a RuntimeException.
        ALog.sInstance = null;
        ALog.d("tag", "dropped silently");
        ALog.sThrowIfMissing = true;
        try {
            ALog.d("tag", "now it fails");
        } finally {
            // Resets the flag even after the throw, so calls in later tests do not fail.
            ALog.sThrowIfMissing = false;
        }
    }
}
