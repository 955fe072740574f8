package com.bytedance.push;

import org.json.JSONObject;

/**
 * Of the maker's push SDK (its missing part, written here): one push message as the push server sends it
 * (JSON): its ids, the text shown and the page its click opens.
 */
public class PushBody {
    /** The message's id (rule id). */
    public final long id;
    public final long rid64;
    /** When above 0, the message withdraws the earlier one with this id. */
    public final long revokeId;
    public final String groupId;
    public final String title;
    public final String text;
    /** What the click opens: a URL of one of the app's schemes. */
    public final String open_url;
    public final String imageUrl;
    public final String targetSecUid;
    /** The message as it came. */
    public final JSONObject raw;

    public PushBody(JSONObject json) {
        raw = json;
        id = json.optLong("id");
        rid64 = json.optLong("rid64", id);
        revokeId = json.optLong("revoke_id");
        groupId = json.optString("group_id", null);
        title = json.optString("title");
        text = json.optString("text");
        open_url = json.optString("open_url");
        imageUrl = json.optString("image_url");
        targetSecUid = json.optString("target_sec_uid");
    }
}
