/*
 * Base reply type holding a Gson-mapped status code, where only 0 means success.
 */
package com.edu.classroom.channel.net.poll;

import com.google.gson.annotations.SerializedName;

public class StatusResponse {
    @SerializedName("status_code")
    public int statusCode;

    /**
     * Any nonzero code, negative values included, counts as failure.
     */
    public boolean isSuccess(){
        return (statusCode == 0);
    }

}
