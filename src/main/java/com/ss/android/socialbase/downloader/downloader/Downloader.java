package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ss.android.socialbase.downloader.chain.DownloadRunnable;
import com.ss.android.socialbase.downloader.impls.DefaultDownloadInfoStore;
import com.ss.android.socialbase.downloader.listener.IDownloadListener;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's entry to downloads: with(context) describes one (DownloadTask) and starts it; the
 * instance looks downloads up and pauses or cancels them. A download is known by the id its url
 * and save path give (TaskIdGenerator); starting one that runs already starts nothing new. Each
 * runs on the downloader's threads through DownloadRunnable's chain; its listener hears of it on
 * the main thread. A paused or failed download resumes (from what its temp file holds) with the
 * same listener. The one-letter forms are the same under the short names the app also calls.
 */
public final class Downloader {
    /** The id of a download: its url and save path, hashed. */
    public static final TaskIdGenerator ID_GENERATOR = (url, path) -> ((url == null ? "" : url) + "|" + (path == null ? "" : path)).hashCode() & 0x7fffffff;

    private static volatile Downloader instance;
    private final Map<Integer, DownloadRunnable> runs = new ConcurrentHashMap<>();
    private final Map<Integer, DownloadModel> models = new ConcurrentHashMap<>();
    private final Map<Integer, IDownloadListener> mainThreadListeners = new ConcurrentHashMap<>();

    private Downloader(Context context) {
        DownloadServiceProvider.setContext(context);
    }

    public static Downloader getInstance(Context context) {
        if (instance == null) {
            synchronized (Downloader.class) {
                if (instance == null) {
                    instance = new Downloader(context);
                }
            }
        }
        return instance;
    }

    public static DownloadTask with(Context context) {
        return new DownloadTask(getInstance(context));
    }

    public DownloadInfo getDownloadInfo(int id) {
        return DownloadServiceProvider.getInfoStore().getDownloadInfoById(id);
    }

    public DownloadInfo getDownloadInfo(String url, String savePath) {
        return getDownloadInfo(ID_GENERATOR.generate(url, savePath));
    }

    public boolean isDownloading(int id) {
        return DownloadServiceProvider.getInfoStore().isDownloading(id);
    }

    public void pause(int id) {
        DownloadRunnable run = runs.remove(id);
        if (run != null) {
            run.pause();
        }
    }

    public void cancel(int id) {
        DownloadRunnable run = runs.remove(id);
        if (run != null) {
            run.cancel();
        }
    }

    /** Starts a paused or failed download again, where it stopped. */
    public void resume(int id) {
        DownloadModel model = models.get(id);
        if (model != null && model.getDownloadInfo().isFinished()) {
            start(model.getDownloadInfo(), new DownloadModel(model.getDownloadInfo(), model.getListener()));
        }
    }

    /** Whether a download stopped (paused or failed) can go on where it stopped. */
    public boolean canResume(int id) {
        DownloadModel model = models.get(id);
        return model != null && model.getDownloadInfo().isFinished() && !isDownloading(id);
    }

    /** The listener a screen puts on a download while it shows it (the app downloader hands it events). */
    public void setMainThreadListener(int id, IDownloadListener listener) {
        if (listener != null) {
            mainThreadListeners.put(id, listener);
        }
    }

    public void removeMainThreadListener(int id) {
        mainThreadListeners.remove(id);
    }

    public IDownloadListener getMainThreadListener(int id) {
        return mainThreadListeners.get(id);
    }

    public DownloadInfo b(String url, String savePath) {
        return getDownloadInfo(url, savePath);
    }

    public void b(int id) {
        cancel(id);
    }

    public void c(int id) {
        pause(id);
    }

    public void a(int id) {
        resume(id);
    }

    synchronized int start(DownloadInfo info, DownloadModel model) {
        int id = info.getId();
        DownloadInfoStore store = DownloadServiceProvider.getInfoStore();
        if (store.isDownloading(id)) {
            return id;
        }
        store.addDownloadInfo(info);
        DownloadRunnable run = new DownloadRunnable(model, new Handler(Looper.getMainLooper()));
        runs.put(id, run);
        models.put(id, model);
        if (store instanceof DefaultDownloadInfoStore) {
            ((DefaultDownloadInfoStore) store).onRunnableStarted(id);
        }
        run.startDownloader();
        run.setFuture(DownloadServiceProvider.getDownloadExecutor().submit(run));
        return id;
    }
}
