package com.bytedance.ep.i_supplayer;

import java.util.Map;

/**
 * The app's side of playing by video id: it builds the play-info URL the engine asks for and
 * fetches a fresh play token when the old one is refused.
 */
public interface DataSourceFetcher {
    String fetchApi(String videoId, Map<String, String> params, int apiVersion, String playAuthToken);

    void fetchPlayAuthToken(String videoId, PlayAuthTokenCallback callback);
}
