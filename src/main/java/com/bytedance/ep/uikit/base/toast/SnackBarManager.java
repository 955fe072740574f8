/*
 * Coordinates which snack bar is on screen and when it times out, as one instance shared by all
 * bars. Each bar registers a Callback, which a record holds weakly. show either restarts the timer
 * of the caller's current record or makes the caller the next record; it then dismisses the
 * current one with event 4 and promotes the next through showNext, which calls onShown. Timeouts
 * are MSG_TIMEOUT messages on a main-looper handler whose obj is the record, so removing messages
 * by record cancels just that record's timer, and handleTimeout dismisses with event 2. The
 * current record is cleared after its own dismissal only when the bar reports back through
 * onDismissed.
 */
package com.bytedance.ep.uikit.base.toast;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.lang.ref.WeakReference;

public class SnackBarManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * pause, resume, refresh, show, dismiss, onDismissed, isCurrentOrNext and handleTimeout take
     * this lock before reading or changing currentRecord and nextRecord. The private helpers run
     * under their caller's lock.
     */
    private final Object lock;

    private final Handler handler;

    private static final int MSG_TIMEOUT = 0;

    @Nullable
    private SnackBarRecord currentRecord;
    @Nullable
    private SnackBarRecord nextRecord;

    /**
     * onShown fires when a record becomes current. onDismiss receives an event code: 2 for a
     * timeout, 4 when replaced by a newer show, or whatever a caller passes to dismiss.
     */
    interface Callback {
        void onDismiss(int event);
        void onShown();
    }

    private static class SnackBarRecord {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Weak, so a record never keeps its bar alive. Once the reference is cleared, the record
         * matches no non-null callback and showNext discards it.
         */
        final WeakReference<Callback> callback;
        long duration;
        boolean paused;

        boolean matches(@Nullable Callback callback) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 29797);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
            // Compares by identity, and a null argument never matches.
            return callback != null && this.callback.get() == callback;
        }

        SnackBarRecord(long duration, Callback callback) {
            this.callback = new WeakReference<>(callback);
            this.duration = duration;
        }
    }

    private SnackBarManager() {
        lock = new Object();
        // Bound to the main looper, so timeouts are handled on the UI thread whichever thread
        // scheduled them.
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean handleMessage(Message message) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 29796);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
                switch (message.what) {
                    case MSG_TIMEOUT:
                        handleTimeout((SnackBarRecord) message.obj);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    private static SnackBarManager instance;

    /**
     * Created lazily on the first call.
     */
    static SnackBarManager getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 29807);
        if (proxyResult.isSupported) {
            return (SnackBarManager) proxyResult.result;
        }
        if (instance == null) {
            instance = new SnackBarManager();
        }
        return instance;
    }

    private void showNext() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29804).isSupported) {
            return;
        }
        // Promotes the next record. If its callback has been collected, current is left empty
        // rather than holding a record that no bar answers to.
        if (nextRecord != null) {
            currentRecord = nextRecord;
            nextRecord = null;

            final Callback callback = currentRecord.callback.get();
            if (callback != null) {
                callback.onShown();
            } else {
                currentRecord = null;
            }
        }
    }

    boolean isCurrent(@Nullable Callback callback) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 29812);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        return currentRecord != null && currentRecord.matches(callback);
    }

    private boolean isNext(@Nullable Callback callback) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 29801);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        return nextRecord != null && nextRecord.matches(callback);
    }

    /**
     * Cancels the current record's pending timeout. Nothing happens for a callback that is not
     * current or for a record that is already paused.
     */
    void pauseTimeout(final Callback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 29805).isSupported) {
            return;
        }
        synchronized (lock) {
            if (isCurrent(callback) && !currentRecord.paused) {
                currentRecord.paused = true;
                handler.removeCallbacksAndMessages(currentRecord);
            }
        }
    }

    void resumeTimeout(final Callback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 29798).isSupported) {
            return;
        }
        synchronized (lock) {
            // Restarts with the full duration rather than the time left: a 5000ms bar paused after
            // 4000ms still gets 5000ms after resuming.
            if (isCurrent(callback) && currentRecord.paused) {
                currentRecord.paused = false;
                scheduleTimeout(currentRecord);
            }
        }
    }

    boolean isCurrentOrNext(Callback callback) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 29808);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        synchronized (lock) {
            return isCurrent(callback) || isNext(callback);
        }
    }

    private void scheduleTimeout(SnackBarRecord r) {
        if (PatchProxy.proxy(new Object[]{r}, this, changeQuickRedirect, false, 29806).isSupported) {
            return;
        }
        // -2 means the bar stays until it is dismissed explicitly
        if (r.duration == -2L) {
            return;
        }
        // non-positive durations fall back to the short delay
        long delay = 2000L;
        // For example, 3000 waits 3000ms, 5000 waits 5000ms, and 0 or -1 wait 2000ms.
        if (r.duration != 2000L) {
            if (r.duration == 5000L) {
                delay = 5000L;
            } else if (r.duration > 0L) {
                delay = r.duration;
            }
        }

        // Clearing this record's messages first leaves at most one pending timeout per record.
        handler.removeCallbacksAndMessages(r);
        handler.sendMessageDelayed(Message.obtain(handler, MSG_TIMEOUT, r), delay);
    }

    private void handleTimeout(SnackBarRecord record) {
        if (PatchProxy.proxy(new Object[]{record}, this, changeQuickRedirect, false, 29799).isSupported) {
            return;
        }
        synchronized (lock) {
            // A timeout is ignored for a record that is neither current nor next, such as one
            // replaced after its timer was scheduled.
            if (currentRecord == record || nextRecord == record) {
                dismissRecord(record, 2);
            }
        }
    }

    void refreshTimeout(final Callback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 29803).isSupported) {
            return;
        }
        synchronized (lock) {
            if (isCurrent(callback)) {
                scheduleTimeout(currentRecord);
            }
        }
    }

    /**
     * Only the current bar's report counts: it clears current and promotes any waiting record.
     * Reports from other callbacks are ignored.
     */
    public void onDismissed(@NonNull Callback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 29810).isSupported) {
            return;
        }
        synchronized (lock) {
            if (isCurrent(callback)) {
                currentRecord = null;
                if (nextRecord != null) {
                    showNext();
                }
            }
        }
    }

    // Always reports false, so a new record replaces the current one right away.
    private boolean dismissRecord(SnackBarRecord record, int event) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{record, new Integer(event)}, this, changeQuickRedirect, false, 29811);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // The timer is cancelled and onDismiss is called only while the callback is alive. The
        // record itself is not cleared here.
        final Callback callback = record.callback.get();
        if (callback != null) {
            handler.removeCallbacksAndMessages(record);
            callback.onDismiss(event);
        }
        return false;
    }

    public void show(long duration, @NonNull Callback callback) {
        if (PatchProxy.proxy(new Object[]{new Long(duration), callback}, this, changeQuickRedirect, false, 29802).isSupported) {
            return;
        }
        synchronized (lock) {
            // Showing the current bar again only updates its duration and restarts its timer.
            if (isCurrent(callback)) {
                currentRecord.duration = duration;
                handler.removeCallbacksAndMessages(currentRecord);
                scheduleTimeout(currentRecord);
                return;
            } else if (isNext(callback)) {
                nextRecord.duration = duration;
            } else {
                nextRecord = new SnackBarRecord(duration, callback);
            }
            if (currentRecord != null && dismissRecord(currentRecord, 4)) {
                return;
            }

            // Current is cleared without waiting for the replaced bar's onDismissed, so that later
            // report finds it no longer current and does nothing. For example, with A current,
            // show(B) sends A onDismiss(4) and B onShown.
            currentRecord = null;
            showNext();
        }
    }

    public void dismiss(Callback callback, int event) {
        if (PatchProxy.proxy(new Object[]{callback, new Integer(event)}, this, changeQuickRedirect, false, 29809).isSupported) {
            return;
        }
        // Records are not cleared here; the current one is cleared when its bar calls onDismissed.
        synchronized (lock) {
            if (isCurrent(callback)) {
                dismissRecord(currentRecord, event);
            } else if (isNext(callback)) {
                dismissRecord(nextRecord, event);
            }
        }
    }
}
