package com.ss.alog.core;

import android.util.Log;

import com.bytedance.crash.util.ProcessUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the maker's log writer behind the ALog facade (a native library, not served): the
 * AlogService the facade forwards to. Lines are kept in memory until flush appends them to this
 * run's file, dir/(install time)_(process name).hot, the form the crash SDK's HotFileFinder picks
 * up; one line each: time, level, tag, text (and the throwable's stack).
 */
public final class ALogFileWriter extends ALog {
    private final File dir;
    private final File file;
    private final StringBuilder buffer = new StringBuilder();

    private ALogFileWriter(File dir) {
        this.dir = dir;
        this.file = new File(dir, System.currentTimeMillis() + "_" + ProcessUtils.getProcessName() + ".hot");
    }

    /** Makes a writer into dir (made if missing) the facade's service; returns it. */
    public static synchronized ALogFileWriter install(File dir) {
        dir.mkdirs();
        ALogFileWriter writer = new ALogFileWriter(dir);
        sInstance = writer;
        return writer;
    }

    private synchronized void write(String level, String tag, String content, Throwable t) {
        buffer.append(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date())).append(' ')
                .append(level).append('/').append(tag).append(": ").append(content).append('\n');
        if (t != null) {
            buffer.append(Log.getStackTraceString(t)).append('\n');
        }
    }

    /** The file that flushed lines go to. */
    public File currentFile() {
        return file;
    }

    /** Appends the buffered lines to the file. */
    public synchronized void flush() throws IOException {
        if (buffer.length() == 0) {
            return;
        }
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            out.write(buffer.toString().getBytes(StandardCharsets.UTF_8));
        }
        buffer.setLength(0);
    }

    @Override
    public void verbose(String tag, String content) {
        write("V", tag, content, null);
    }

    @Override
    public void debug(String tag, String content) {
        write("D", tag, content, null);
    }

    @Override
    public void info(String tag, String content) {
        write("I", tag, content, null);
    }

    @Override
    public void warn(String tag, String content) {
        write("W", tag, content, null);
    }

    @Override
    public void error(String tag, String content) {
        write("E", tag, content, null);
    }

    @Override
    public void warnWithThrowable(String tag, String content, Throwable t) {
        write("W", tag, content, t);
    }

    @Override
    public void errorWithThrowable(String tag, String content, Throwable t) {
        write("E", tag, content, t);
    }
}
