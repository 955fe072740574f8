/*
 * Gson-mapped extra block of a poll reply, giving read-only access to an event status code and a
 * URL taken from the JSON keys ev_status_code and new_url.
 */
package com.edu.classroom.channel.net.poll;

import com.google.gson.annotations.SerializedName;

public class EventExtra {
    @SerializedName(value = "ev_status_code")
    private int evStatusCode;
    @SerializedName(value = "new_url")
    private String newUrl;

    public int getEvStatusCode() {
        return evStatusCode;
    }


    public String getNewUrl() {
        return newUrl;
    }
}
