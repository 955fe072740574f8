package com.bytedance.speech.speechengine;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the maker's speech recognition engine (not rebuilt: it is an engine with a server
 * of its own). Engines are handles with their options; an engine is ready once inited, and the
 * directives start (1000) and finish (2001) tell the listener that it started (1001) or stopped
 * (1002). It recognises nothing, so no result messages come.
 */
public class SpeechEngine {
    /** Receives the engine's messages (type, payload, payload length). */
    public interface a_2 {
        void a(int type, byte[] data, int length);
    }

    private static final int DIRECTIVE_START = 1000;
    private static final int DIRECTIVE_FINISH = 2001;
    private static final int MESSAGE_START = 1001;
    private static final int MESSAGE_STOP = 1002;
    private static final int ERROR_NO_ENGINE = -1;

    private final Map<Long, Map<String, Object>> engines = new HashMap<>();
    private final Map<Long, Boolean> ready = new HashMap<>();
    private long nextId = 1;
    private a_2 listener;

    public synchronized long createEngine() {
        long id = nextId++;
        engines.put(id, new HashMap<>());
        return id;
    }

    public synchronized int initEngine(long engineId) {
        if (!engines.containsKey(engineId)) {
            return ERROR_NO_ENGINE;
        }
        ready.put(engineId, true);
        return 0;
    }

    public synchronized void setListener(a_2 listener) {
        this.listener = listener;
    }

    public synchronized int sendDirective(long engineId, int directive, String data) {
        if (!Boolean.TRUE.equals(ready.get(engineId))) {
            return ERROR_NO_ENGINE;
        }
        if (directive == DIRECTIVE_START) {
            notify(MESSAGE_START);
        } else if (directive == DIRECTIVE_FINISH) {
            notify(MESSAGE_STOP);
        }
        return 0;
    }

    public synchronized void destroyEngine(long engineId) {
        engines.remove(engineId);
        ready.remove(engineId);
    }

    public synchronized int setOptionString(long engineId, String key, String value) {
        return setOption(engineId, key, value);
    }

    public synchronized int setOptionInt(long engineId, String key, int value) {
        return setOption(engineId, key, value);
    }

    public synchronized int setOptionBoolean(long engineId, String key, boolean value) {
        return setOption(engineId, key, value);
    }

    private int setOption(long engineId, String key, Object value) {
        Map<String, Object> options = engines.get(engineId);
        if (options == null) {
            return ERROR_NO_ENGINE;
        }
        options.put(key, value);
        return 0;
    }

    private void notify(int type) {
        if (listener != null) {
            listener.a(type, new byte[0], 0);
        }
    }
}
