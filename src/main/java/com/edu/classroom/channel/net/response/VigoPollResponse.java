/*
 * Gson-mapped poll response. The message list comes from "data", the schedule from "extra", an
 * opaque string from "internal_ext" and an EvExtra from "ev_extra". statusCode is inherited from
 * BasePollResponse.
 */
package com.edu.classroom.channel.net.response;

import com.edu.classroom.channel.api.model.ClassroomMessage;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VigoPollResponse extends BasePollResponse {
    /**
     * This is null when the JSON has no "data" key, so callers should check before iterating.
     */
    @SerializedName("data")
    private List<ClassroomMessage> messages;
    @SerializedName("extra")
    private PollSchedule pollSchedule; //包含下次轮询的cursor
    @SerializedName("internal_ext")
    private String internalExt;
    @SerializedName("ev_extra")
    private EvExtra evExtra;

    public EvExtra getEvExtra() {
        return evExtra;
    }

    public List<ClassroomMessage> getMessages() {
        return messages;
    }

    public String getInternalExt() {
        return internalExt;
    }

    public void setInternalExt(String internalExt) {
        this.internalExt = internalExt;
    }

    public void setMessages(List<ClassroomMessage> messages) {
        this.messages = messages;
    }

    public PollSchedule getPollSchedule() {
        return pollSchedule;
    }

    public void setPollSchedule(PollSchedule pollSchedule) {
        this.pollSchedule = pollSchedule;
    }

    @Override
    public String toString() {
        // The output includes the inherited statusCode but leaves out internalExt and evExtra.
        return "VigoPollResponse{" +
                "messages=" + messages +
                ", pollSchedule=" + pollSchedule +
                ", statusCode=" + statusCode +
                '}';
    }
}
