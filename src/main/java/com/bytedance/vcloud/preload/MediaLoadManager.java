/*
 * Wraps a native media preload manager. The constructor loads the native library and creates a
 * native instance, whose handle is kept in nativePtr. Each public method forwards its arguments to
 * a native call with that handle. When the library fails to load, the handle stays 0 and every
 * method either returns early or returns a fixed default. finalize releases the native instance
 * and zeroes the handle.
 */
package com.bytedance.vcloud.preload;

import android.util.Log;

import java.util.List;

public class MediaLoadManager {
    /**
     * Handle of the native instance, where 0 means none exists. Every public method checks it
     * before touching native code.
     */
    private long nativePtr = 0;
    /**
     * Set by start and cleared by stop, and only after the handle check passes.
     */
    private boolean isStarted = false;

    private native long _create(IMediaLoadMDL mdl);
    private native void _release(long nativePtr);

    private native void _setMDL(long nativePtr, IMediaLoadMDL mdl);
    private native void _setStateSupplier(long nativePtr, IMediaLoadStateSupplier supplier);
    private native IMediaLoadStateSupplier _getStateSupplier(long nativePtr);

    private native void _setProbeType(long nativePtr, int type);
    private native int _getProbeType(long nativePtr);
    private native void _setIntervalMS(long nativePtr, int ms);
    private native int _getIntervalMS(long nativePtr);

    private native void _start(long nativePtr);
    private native void _stop(long nativePtr);
    private native void _playerStall(long nativePtr);

    private native void _setPlayTaskProgress(long nativePtr, float progress);
    private native float _getPlayTaskProgress(long nativePtr);
    private native void _addPlayTask(long nativePtr, MediaLoadTask task);
    private native void _stopPlayTask(long nativePtr, MediaLoadTask task);

    private native List<IMediaLoadMedia> _orderMediaArray(long nativePtr);
    private native void _addMedia(long nativePtr, IMediaLoadMedia media);
    private native void _removeMedia(long nativePtr, IMediaLoadMedia media);
    private native void _removeAllMedia(long nativePtr);

    private native void _setLoadStrategy(long nativePtr, IMediaLoadStrategy strategy);
    private native IMediaLoadStrategy _getLoadStrategy(long nativePtr);

    private native void _loadProgress(long nativePtr, String fileKey, int percent);
    private native void _loadFail(long nativePtr, String fileKey, int error);

    private native void _setIntValue(long nativePtr, int key, int intval);

    public MediaLoadManager(IMediaLoadMDL mdl) {
        // The library must be loaded before any native method runs, including _create below.
        NativeLibrary.load();
        if (NativeLibrary.loaded) {
            nativePtr = _create(mdl);
        } else {
            // The object stays usable but inert: nativePtr remains 0, so later calls do nothing or
            // return defaults.
            Log.i("MediaLoadManager", "load library fail.");
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // Releasing only a non-zero handle and then zeroing it means the native instance is
            // freed at most once.
            if (nativePtr != 0) {
                _release(nativePtr);
                nativePtr = 0;
            }
        } finally {
            // The finally block lets the superclass finalizer run even if _release throws.
            super.finalize();
        }
    }

    public void start() {
        if (nativePtr == 0) {
            return;
        }
        _start(nativePtr);
        isStarted = true;
    }

    public void stop() {
        if (nativePtr == 0) {
            return;
        }
        _stop(nativePtr);
        isStarted = false;
    }

    public void setProbeType(int probeType) {
        if (nativePtr == 0) {
            return;
        }
        _setProbeType(nativePtr, probeType);
    }

    public int getProbeType() {
        if (nativePtr == 0) {
            // Without a native instance the probe type reads as 0.
            return 0;
        }
        return _getProbeType(nativePtr);
    }

    public void setIntervalMS(int ms) {
        if (nativePtr == 0) {
            return;
        }
        _setIntervalMS(nativePtr, ms);
    }

    public int getIntervalMS() {
        if (nativePtr == 0) {
            // Without a native instance the interval reads as 500 rather than 0, so callers still
            // get a usable period.
            return 500;
        }
        return _getIntervalMS(nativePtr);
    }

    public void setPlayTaskProgress(float progress) {
        if (nativePtr == 0) {
            return;
        }
        _setPlayTaskProgress(nativePtr, progress);
    }

    public float getPlayTaskProgress() {
        if (nativePtr == 0) {
            // Without a native instance the progress reads as complete (1.0).
            return 1.0f;
        }
        return _getPlayTaskProgress(nativePtr);
    }

    /**
     * The task object is handed to native code as is; the same instance is what stopPlayTask later
     * passes back.
     */
    public void addPlayTask(MediaLoadTask task) {
        if (nativePtr == 0) {
            return;
        }
        _addPlayTask(nativePtr, task);
    }

    public void stopPlayTask(MediaLoadTask task) {
        if (nativePtr == 0) {
            return;
        }
        _stopPlayTask(nativePtr, task);
    }

    /**
     * The order of the returned list is decided by the native call; this wrapper does not sort it.
     */
    public List<IMediaLoadMedia> orderMediaArray() {
        if (nativePtr == 0) {
            // This returns null, not an empty list, so callers must null-check when the library
            // did not load.
            return null;
        }
        return _orderMediaArray(nativePtr);
    }

    public void addMedia(IMediaLoadMedia media) {
        if (nativePtr == 0) {
            return;
        }
        _addMedia(nativePtr, media);
    }

    /**
     * Removal is decided by the native side for the given media object; no matching is done here.
     */
    public void removeMedia(IMediaLoadMedia media) {
        if (nativePtr == 0) {
            return;
        }
        _removeMedia(nativePtr, media);
    }

    public void removeAllMedia() {
        if (nativePtr == 0) {
            return;
        }
        _removeAllMedia(nativePtr);
    }

    public void setLoadStrategy(IMediaLoadStrategy strategy) {
        if (nativePtr == 0) {
            return;
        }
        _setLoadStrategy(nativePtr, strategy);
    }

    public IMediaLoadStrategy getLoadStrategy() {
        if (nativePtr == 0) {
            return null;
        }
        return _getLoadStrategy(nativePtr);
    }

    public void setStateSupplier(IMediaLoadStateSupplier supplier) {
        if (nativePtr == 0) {
            return;
        }
        _setStateSupplier(nativePtr, supplier);
    }

    public void playerStall() {
        if (nativePtr == 0) {
            return;
        }
        _playerStall(nativePtr);
    }

    /**
     * Reports loading progress for a file key to the native manager; percent is passed through
     * with no range check.
     */
    public void loadProgress(String fileKey, int percent) {
        if (nativePtr == 0) {
            return;
        }
        _loadProgress(nativePtr, fileKey, percent);
    }

    /**
     * Reports a load failure for a file key; the error code is passed through unchanged.
     */
    public void loadFail(String fileKey, int error) {
        if (nativePtr == 0) {
            return;
        }
        _loadFail(nativePtr, fileKey, error);
    }

    /**
     * Generic integer option setter; key and value reach native code unchecked.
     */
    public void setIntValue(int key, int intval) {
        if (nativePtr == 0) {
            return;
        }
        _setIntValue(nativePtr, key, intval);
    }
}
