/*
 * Holds one classroom channel message. Gson fills the wire fields msg_id, msg_type, payload,
 * seq_id, room_id and send_timestamp through their serialized names. Setters later store the
 * channel type, push and encoding type, tags, priority and timing stamps. PriorityChannelManager
 * de-duplicates on msgId, and MessageMonitor skips ids that are zero or negative.
 */
package com.edu.classroom.channel.message2;

import com.google.gson.annotations.SerializedName;

import edu.drariza.channel.ChannelMessage;
import edu.drariza.channel.ChannelType;

import java.util.List;

public class ClassroomMessage {
    /**
     * Key for de-duplication and for MessageMonitor's validity check; a value of 0 or below is
     * never reported.
     */
    @SerializedName("msg_id")
    private long msgId;
    @SerializedName("msg_type")
    private String msgType;
    /**
     * Applies to payloadJson below, which has no accessor and is read only by toString.
     */
    @SerializedName("payload")
    // the json string raw
    private String payloadJson;
    @SerializedName("seq_id")
    private long seqId;
    @SerializedName("room_id")
    private long roomId;
    @SerializedName("send_timestamp")
    private long sendTimestamp;

    private boolean enabled;
    private List<String> tags;
    private List<String> otherTags;
    private String channelType;
    private ChannelMessage.PushType pushType;
    private boolean needAck;
    // 消息队列的当前时间, 消息到了消息队列就标记.
    private long msgInQueueStamp;
    /**
     * The four timing stamps start at -1, so -1 means no setter has stored a time yet.
     */
    private long wsTime = -1L;
    private long pollTime = -1L;
    private  long enterTime = -1L;
    private long serverTime = -1L;
    /**
     * Stays 0 until setPriority; MessageMonitor reports it as it is.
     */
    private int priority;
    /**
     * Starts as ChannelTypeUnknown rather than null, and encodingType likewise starts as
     * EncodingTypeUnknown.
     */
    private ChannelType channelKind = ChannelType.ChannelTypeUnknown;

    //the protocol buffer text
    public byte[] payloadBytes;

    /**
     * A separate public field: toString prints sendTimestamp under the label timestamp, not this
     * field.
     */
    public long timestamp;

    private ChannelMessage.EncodingType encodingType = ChannelMessage.EncodingType.EncodingTypeUnknown;

    public long getServerTime() {
        return serverTime;
    }

    public ChannelMessage.EncodingType getEncodingType() {
        return encodingType;
    }

    public long getPollTime() {
        return pollTime;
    }

    public long getWsTime() {
        return wsTime;
    }

    public ChannelType getChannelKind() {
        return channelKind;
    }

    public long getEnterTime() {
        return enterTime;
    }

    public long getMsgId() {
        return msgId;
    }

    public String getMsgType() {
        return msgType;
    }

    public long getSeqId() {
        return seqId;
    }

    public void setSeqId(long seqId) {
        this.seqId = seqId;
    }

    /** The protobuf bytes of the payload. */
    public byte[] getPayloadPb() {
        // Returns the public array itself, so changes made through either reference are shared.
        return payloadBytes;
    }

    public long getRoomId() {
        return roomId;
    }

    /**
     * The sender's clock time; MessageMonitor subtracts it from local time to get the delivery gap
     * and uses it to order board messages.
     */
    public long getSendTimestamp() {
        return sendTimestamp;
    }

    public int getPriority() {
        return priority;
    }

    public String getChannelType() {
        return channelType;
    }

    /**
     * Stays 0 until setMsgInQueueStamp; MessageMonitor reports it as msg_inqueue_stamp.
     */
    public long getMsgInQueueStamp() {
        return msgInQueueStamp;
    }

    public ChannelMessage.PushType getPushType() {
        return pushType;
    }

    public List<String> getTags() {
        // Returns the stored list as it is, which stays null until setTags.
        return tags;
    }

    public List<String> getOtherTags() {
        return otherTags;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String toString() {
        // Leaves out the byte payload, tags and timing stamps, but includes the full payload json.
        return "ClassroomMessage{" +
                "msgId=" + msgId +
                ", msgType='" + msgType + '\'' +
                ", payloadJson='" + payloadJson + '\'' +
                ", seqId=" + seqId +
                ", roomId=" + roomId +
                ", timestamp=" + sendTimestamp +
                ", priority=" + priority +
                ", channelType=" + channelType +
                '}';
    }

    public boolean isNeedAck() {
        return needAck;
    }

    // region --- setter
    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setWsTime(long wsTime) {
        this.wsTime = wsTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public void setPollTime(long pollTime) {
        this.pollTime = pollTime;
    }

    public void setEnterTime(long enterTime) {
        this.enterTime = enterTime;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setSendTimestamp(long sendTimestamp) {
        this.sendTimestamp = sendTimestamp;
    }

    public void setMsgInQueueStamp(long msgInQueueStamp) {
        this.msgInQueueStamp = msgInQueueStamp;
    }

    public void setEncodingType(ChannelMessage.EncodingType encodingType) {
        this.encodingType = encodingType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public void setPushType(ChannelMessage.PushType pushType) {
        this.pushType = pushType;
    }

    public void setOtherTags(List<String> otherTags) {
        this.otherTags = otherTags;
    }

    public void setChannelKind(ChannelType channelKind) {
        this.channelKind = channelKind;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setNeedAck(boolean needAck) {
        this.needAck = needAck;
    }
    //endregion

}
