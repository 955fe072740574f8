/*
 * Plain holder for a one-click help request: question type, user and room ids, free-text comments
 * and an extra JSON object. Fields are read and written through getters and setters with no
 * checks, so any field not set stays null.
 */
package com.ss.video.rtc.oner.report;

import org.json.JSONObject;

public class OnerOneClickHelpOption {
    private QuesionType type;
    private String userId;
    private String roomId;
    private String comments;
    private JSONObject extraInfo;

    public String getComments() {
        return comments;
    }

    public JSONObject getExtraInfo() {
        return extraInfo;
    }

    public String getRoomId() {
        return roomId;
    }

    public QuesionType getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setExtraInfo(JSONObject extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setType(QuesionType type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Kinds of question, each carrying a fixed int code from 1 to 4 that getValue returns; for
     * example, TYPE_HELP gives 2.
     */
    public enum QuesionType {
        TYPE_SWITCH_CALSS(1),
        TYPE_HELP(2),
        TYPE_COMPLAINT(3),
        TYPE_FEEDBACK(4);

        QuesionType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        private int value;
    }
}
