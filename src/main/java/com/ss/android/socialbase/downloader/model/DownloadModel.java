package com.ss.android.socialbase.downloader.model;

import com.ss.android.socialbase.downloader.listener.IDownloadListener;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A download and what runs it: its info, its listener, the times of its run and the session (the
 * open connection and file) that the run closes when it ends.
 */
public class DownloadModel {
    /** The times of one run. */
    public static class RunStats {
        public long runStartTime;
        public long runEndTime;

        public void finish() {
            runEndTime = System.currentTimeMillis();
        }
    }

    /** What a run has open; close() closes each, once. */
    public static class Session implements Closeable {
        private final List<Closeable> open = new ArrayList<>();

        public synchronized void add(Closeable closeable) {
            open.add(closeable);
        }

        @Override
        public synchronized void close() {
            for (Closeable closeable : open) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    // closing what is already broken
                }
            }
            open.clear();
        }
    }

    private final DownloadInfo info;
    private final IDownloadListener listener;
    private final RunStats runStats = new RunStats();
    private final Session session = new Session();

    public DownloadModel(DownloadInfo info, IDownloadListener listener) {
        this.info = info;
        this.listener = listener;
    }

    public DownloadInfo getDownloadInfo() {
        return info;
    }

    public IDownloadListener getListener() {
        return listener;
    }

    public RunStats getRunStats() {
        return runStats;
    }

    public Session getSession() {
        return session;
    }
}
