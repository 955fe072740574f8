package com.ss.ttvideoengine;

import java.util.Map;

/** Stand-in for the video engine's play-info source: the app builds the URL the engine asks for. */
public interface DataSource {
    String apiForFetcher(Map<String, String> params, int apiVersion);
}
