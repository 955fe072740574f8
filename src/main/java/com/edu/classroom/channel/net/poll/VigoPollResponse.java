/*
 * Gson-mapped poll reply that adds a message list, the next poll schedule, an internal string and
 * an event extra block to the inherited status code. Callers check isSuccess from the parent, then
 * read the messages and the schedule. The setters let code build or patch a reply by hand.
 */
package com.edu.classroom.channel.net.poll;

import com.edu.classroom.channel.message2.ClassroomMessage;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VigoPollResponse extends StatusResponse {

    @SerializedName(value = "data")
    private List<ClassroomMessage> messages;

    @SerializedName(value = "extra")
    private PollSchedule pollSchedule;

    @SerializedName(value = "internal_ext")
    private String internalExt;

    @SerializedName(value = "ev_extra")
    private EventExtra evExtra;

    public EventExtra getEvExtra() {
        return evExtra;
    }

    public List<ClassroomMessage> getMessages() {
        return messages;
    }

    public String getInternalExt() {
        return internalExt;
    }

    public PollSchedule getPollSchedule() {
        return pollSchedule;
    }

    @Override
    public String toString() {
        return "VigoPollResponse{" +
                "messages=" + messages +
                ", pollSchedule=" + pollSchedule +
                ", statusCode=" + statusCode +
                '}';
    }


    public void setPollSchedule(PollSchedule pollSchedule) {
        this.pollSchedule = pollSchedule;
    }

    public void setInternalExt(String internalExt) {
        this.internalExt = internalExt;
    }

    public void setMessages(List<ClassroomMessage> messages) {
        this.messages = messages;
    }
}
