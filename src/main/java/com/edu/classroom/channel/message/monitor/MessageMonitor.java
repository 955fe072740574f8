/*
 * Reports each classroom message with a positive id to the SDK monitor as a channel_data_filtered
 * event, with its ids, type, priority and delivery delay. Board messages that arrive with an
 * earlier send time than the last one are only logged.
 */
package com.edu.classroom.channel.message.monitor;

import com.bytedance.common.utility.Logger;
import com.edu.classroom.base.sdkmonitor.SdkMonitorLogger;
import com.edu.classroom.channel.message2.ClassroomMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageMonitor {

  /**
   * Shared by all callers; holds the most recent board message, whether it arrived in order or
   * not.
   */
  private static ClassroomMessage lastBoardMessage;

  public static void reportMessage(ClassroomMessage msg) {
    if (isInvalidTime(msg.getMsgId())) {
      return;
    }

    if ("board".equalsIgnoreCase(msg.getMsgType())) {
      if (lastBoardMessage != null && lastBoardMessage.getSendTimestamp() > msg.getSendTimestamp()) {
        Logger.e("monitorNew", "bad board data" + msg);
        // The out-of-order message still becomes the reference: if the last was sent at 2000 and
        // this one at 1500, a following one sent at 1800 is reported.
        lastBoardMessage = msg;
        return;
      }

      lastBoardMessage = msg;
    }

    JSONObject eventInfo = new JSONObject();
    long now = System.currentTimeMillis();
    // Milliseconds from send to now on the local wall clock.
    long gap = now - msg.getSendTimestamp();

    try {
      eventInfo.put("channel_type", msg.getChannelType());
      eventInfo.put("event", "channel_data_filtered");
      eventInfo.put("room_id", msg.getRoomId());
      eventInfo.put("msg_id", msg.getMsgId());
      eventInfo.put("seq_id", msg.getSeqId());
      eventInfo.put("msg_type", msg.getMsgType());
      eventInfo.put("priority", msg.getPriority());
      eventInfo.put("send_time", msg.getSendTimestamp());
      eventInfo.put("local_time", now);
      eventInfo.put("msg_inqueue_stamp", msg.getMsgInQueueStamp());
      eventInfo.put("gap", gap);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    SdkMonitorLogger.INSTANCE.logEvent("channel_monitor", eventInfo);

    long msgGap = (gap) / 1000;
  }

  private static boolean isInvalidTime(long msgId) {
    if (msgId <= 0) {
      return true;
    }
    return false;
  }
}
