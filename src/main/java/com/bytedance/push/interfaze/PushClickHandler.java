package com.bytedance.push.interfaze;

import android.content.Context;

import com.bytedance.push.PushBody;

import org.json.JSONObject;

/**
 * Of the maker's push SDK (its missing part, written here): the app's handler of a click on a push
 * notification: a(context, push channel, message) opens what
 * the message names; what it returns is reported with the click.
 */
public interface PushClickHandler {
    JSONObject a(Context context, int pushChannel, PushBody body);
}
