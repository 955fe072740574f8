package com.bytedance.ep.i_supplayer;

import org.json.JSONArray;

/**
 * Options the app gives the player when it is created; each defaults to off, and the engine's
 * event log is handed to onVideoEvents.
 */
public interface PlayerOption {
    default boolean isForceUseLocalTime() {
        return false;
    }

    default boolean isHardwareDecodeEnabled() {
        return false;
    }

    default boolean isTryHardwareFirst() {
        return false;
    }

    default boolean isPlayerLogEnabled() {
        return false;
    }

    default boolean isHttpDnsFirst() {
        return false;
    }

    default boolean isUseCustomNetClient() {
        return false;
    }

    default boolean isReuseOsPlayer() {
        return false;
    }

    default int preloadSize() {
        return 0;
    }

    default boolean isEnableUnSharp() {
        return false;
    }

    default boolean isEnableDeviceId() {
        return false;
    }

    default boolean isEnableDataLoader() {
        return false;
    }

    /** 1 hardware, 2 software; other values leave the engine's choice. */
    default int decoderType() {
        return 0;
    }

    default boolean isLowDelayEnabled() {
        return false;
    }

    default LockFrameConfig lockFrameConfig() {
        return new LockFrameConfig() {
        };
    }

    default Settings getSettings() {
        return null;
    }

    default void onVideoEvents(JSONArray events) {
    }

    /** Frame locking of live-like streams. */
    interface LockFrameConfig {
        default boolean isEnabled() {
            return false;
        }

        default int maxBufferDuration() {
            return 0;
        }

        default int minBufferDuration() {
            return 0;
        }

        default boolean isGopBitrateEnabled() {
            return false;
        }

        default boolean isStopBufferWhenReopen() {
            return false;
        }

        default int method() {
            return 0;
        }

        default int ignoreStopBuffer() {
            return 0;
        }
    }

    /** Server-side switches of the player. */
    interface Settings {
        boolean isDashEnabled();
    }
}
