package com.bytedance.news.common.settings.api;

import org.json.JSONObject;

/** Stand-in for the maker's settings SDK: one answer of the settings server. */
public class b_2 {
    /** Whether the answer was a success. */
    public boolean a;
    /** The settings it carried. */
    public d b;
    /** Its experiment ids. */
    public JSONObject c;
    /** Its context infos, sent back with the next request. */
    public String d;
}
