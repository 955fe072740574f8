/*
 * Gson-mapped extra block of a poll response, holding a status code and a replacement URL. It is
 * read-only after parsing.
 */
package com.edu.classroom.channel.net.response;

import com.google.gson.annotations.SerializedName;

public class EvExtra {
    @SerializedName("ev_status_code")
    private int evStatus;
    @SerializedName("new_url")
    private String newUrl;

    public int getEvStatus() {
        return evStatus;
    }

    public String getNewUrl() {
        return newUrl;
    }
}
