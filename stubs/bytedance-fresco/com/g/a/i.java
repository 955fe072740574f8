package com.g.a;

import org.json.JSONObject;

/**
 * Stand-in for the maker's image monitor SDK (not served): the listener it tells of image loads.
 * a(start, end, key, netType, error, extra) is a network request's timing; a(success, name,
 * extra) one image fetched from the network (extra: "duration" and "uri", on failure "uri",
 * "err_code" and "err_desc").
 */
public interface i {
    void a(long startTime, long endTime, String key, com.bytedance.ttnet.d.b_2 netType, Throwable error,
           JSONObject extraInfo);

    void a(boolean success, String name, JSONObject extra);
}
