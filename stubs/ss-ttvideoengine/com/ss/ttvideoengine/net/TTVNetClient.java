package com.ss.ttvideoengine.net;

import com.ss.ttvideoengine.utils.Error;

import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the video engine's network client type (the maker's video SDK is not part of this
 * build). The engine asks its client for a URL's JSON (startTask, with or without headers) and
 * is answered through the listener; the engine stand-in fetches play info itself, and a client that
 * does not fetch answers nothing.
 */
public abstract class TTVNetClient {

    public void startTask(String url, Map<String, String> headers, CompletionListener listener) {
    }

    public void startTask(String url, CompletionListener listener) {
    }

    public void cancel() {
    }

    /** The answer to a request: its JSON, or the error that stopped it. */
    public interface CompletionListener {
        void onCompletion(JSONObject json, Error error);
    }
}
