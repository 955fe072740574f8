package com.ss.ttvideoengine.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the video engine's thumbnail sheet info (the maker's engine is not published): one
 * entry of the play info's "big_thumbs", read from its JSON {img_num, img_uri, img_url, img_urls,
 * img_x_size, img_y_size, img_x_len, img_y_len, duration, interval, fext}; its values by key as
 * the callers read them (2 the sheet's url, 3/4 a cell's width/height, 5/6 the sheet's
 * columns/rows, 8 the interval between cells).
 */
public class VideoThumbInfo {
    private static final String[] KEYS = {"img_num", "img_uri", "img_url", "img_x_size", "img_y_size",
            "img_x_len", "img_y_len", "duration", "interval", "fext"};

    /** The sheets' urls, one a page. */
    public List<String> mImgUrlList = new ArrayList<>();

    /** The sheet's image uri ("img_uri"). */
    public String mUri;

    private final JSONObject json;

    public VideoThumbInfo(JSONObject json) {
        this.json = json;
        mUri = json.optString("img_uri");
        JSONArray urls = json.optJSONArray("img_urls");
        if (urls != null) {
            for (int i = 0; i < urls.length(); i++) {
                mImgUrlList.add(urls.optString(i));
            }
        }
    }

    private static String key(int key) {
        return key >= 0 && key < KEYS.length ? KEYS[key] : "";
    }

    public int getValueInt(int key) {
        return json.optInt(key(key), 0);
    }

    public double getValueDouble(int key) {
        return json.optDouble(key(key), 0);
    }

    public String getValueStr(int key) {
        return json.has(key(key)) ? json.optString(key(key)) : null;
    }
}
