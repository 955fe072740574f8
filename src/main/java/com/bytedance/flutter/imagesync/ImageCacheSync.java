/*
 * Relays Fresco disk-cache hit and miss events to registered CacheListeners on one dedicated
 * HandlerThread. Cache callbacks and addListener only post messages to a WeakHandler bound to that
 * thread. handleMsg then adds, removes or notifies listeners, so after construction the listener
 * list is changed and iterated only there, in posting order. The singleton is created lazily, and
 * its constructor starts the thread.
 */
package com.bytedance.flutter.imagesync;

import android.os.HandlerThread;
import android.os.Message;

import com.bytedance.common.utility.collection.ObserverList;
import com.bytedance.common.utility.collection.WeakHandler;
import com.facebook.cache.common.CacheEvent;
import com.facebook.cache.common.CacheEventListener;
import com.facebook.cache.common.CacheKey;

public class ImageCacheSync implements WeakHandler.IHandler, CacheEventListener {

    /**
     * Touched only from handleMsg after construction, so it needs no locking.
     */
    private ObserverList<CacheListener> listeners;
    private WeakHandler handler;

    /**
     * Routes its callbacks back into the message queue; handleMsg refuses to register it, so it
     * can never be added to listeners.
     */
    private final CacheListener internalListener = new CacheListener() {
        @Override
        public void onHit(CacheKey key) {
            dispatchHit(key);
        }

        @Override
        public void onMiss(CacheKey key) {
            dispatchMiss(key);
        }
    };

    /**
     * Synchronized so that concurrent first calls create one instance and one handler thread.
     */
    public static synchronized ImageCacheSync getInstance() {
        if (instance == null) {
            instance = new ImageCacheSync();
        }
        return instance;
    }

    private static ImageCacheSync instance;

    private ImageCacheSync() {
        listeners = new ObserverList<>();
        HandlerThread thread = new HandlerThread("Flutter_BdImage-Sync-HandlerThread");
        thread.start();
        handler = new WeakHandler(thread.getLooper(), this);
    }

    private void dispatchHit(CacheKey key) {
        Message message = handler.obtainMessage(3, key);
        handler.sendMessage(message);
    }

    private void dispatchMiss(CacheKey key) {
        Message message = handler.obtainMessage(4, key);
        handler.sendMessage(message);
    }

    @Override
    public void onCleared() {

    }

    @Override
    public void onHit(CacheEvent event) {
        // A null event yields a null key, which handleMsg drops because null is not a CacheKey, so
        // no listener is called.
        dispatchHit(event != null ? event.getCacheKey() : null);
    }

    @Override
    public void onMiss(CacheEvent event) {
        dispatchMiss(event != null ? event.getCacheKey() : null);
    }

    @Override
    public void onWriteAttempt(CacheEvent event) {

    }

    @Override
    public void onWriteSuccess(CacheEvent event) {

    }

    @Override
    public void onReadException(CacheEvent event) {

    }

    @Override
    public void onWriteException(CacheEvent event) {

    }

    @Override
    public void onEviction(CacheEvent event) {

    }

    public void addListener(CacheListener listener) {
        // Registration is asynchronous: events queued before this message are delivered without
        // the new listener.
        Message message = handler.obtainMessage(1, listener);
        handler.sendMessage(message);
    }

    // 1: add listener, 2: remove listener, 3/4: dispatch cache events to listeners
    @Override
    public void handleMsg(Message message) {
        if (message.what == 1) {
            if (listeners == null) {
                listeners = new ObserverList<>();
            }

            // Skips the internal listener, objects that are not CacheListeners and any listener
            // already present, so adding the same listener twice still delivers each event to it
            // once.
            if (message.obj != internalListener &&
                    message.obj instanceof CacheListener &&
                    !listeners.contains((CacheListener) message.obj)) {
                listeners.add((CacheListener) message.obj);
            }
        } else if (message.what == 2) {
            if (listeners == null) {
                listeners = new ObserverList<>();
            }
            if (message.obj instanceof CacheListener) {
                listeners.remove((CacheListener) message.obj);
            }
        } else if (message.what == 3) {
            // Each listener's onHit runs synchronously on the handler thread, so a slow listener
            // delays later listeners and later messages.
            if (listeners != null && message.obj instanceof CacheKey) {
                for (CacheListener listener : listeners) {
                    if (listener != null) {
                        listener.onHit((CacheKey) message.obj);
                    }
                }
            }
        } else if (message.what == 4) {
            if (listeners != null && message.obj instanceof CacheKey) {
                for (CacheListener listener : listeners) {
                    if (listener != null) {
                        listener.onMiss((CacheKey) message.obj);
                    }
                }
            }
        }
    }

    public interface CacheListener {
        void onHit(CacheKey key);
        void onMiss(CacheKey key);
    }
}
