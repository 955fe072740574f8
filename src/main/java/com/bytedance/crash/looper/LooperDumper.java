/*
 * Writes a snapshot of the main looper's message state to looper_monitor.json inside a given
 * directory, and reads that file back into a report. dump writes one JSON object in a fixed order:
 * the current message and the history, both taken from the proxy, then the messages that are due
 * but have not run, read from the live queue. loadHistory parses the same file and merges it into
 * a caller's object. The two static helpers then read the merged result: one returns the current
 * message's cost, the other adds averages over the history entries of type 8.
 */
package com.bytedance.crash.looper;

import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;

import com.bytedance.crash.dumper.json.JsonStreamWriter;
import com.bytedance.crash.entity.MessageRecord;
import com.bytedance.crash.util.FileUtils2;
import com.bytedance.crash.util.JSONUtils;
import com.bytedance.crash.util.NPTHLog;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将主线程 Looper 的消息信息写入 looper_monitor.json，并可从该文件读回。
 */
public class LooperDumper {
    /**
     * Source of the current and history records; either may come back null, and the writers below
     * then emit an empty object or an empty array.
     */
    private final LooperMonitorProxy proxy;
    private final MessageQueueAccessor accessor;

    LooperDumper(LooperMonitorProxy proxy) {
        this.proxy = proxy;
        this.accessor = new MessageQueueAccessor();
    }

    /**
     * Reads current_message.currentMessageCost, which writeCurrent fills from the record's wall
     * duration; a missing object or key gives 0.
     */
    public static long getCurrentMessageCost(JSONObject looperJson) {
        JSONObject currentMessage = looperJson.optJSONObject("current_message");
        if (currentMessage != null) {
            return currentMessage.optLong("currentMessageCost");
        }

        return 0;
    }

    /**
     * file is used as a directory: the output goes to that directory plus /looper_monitor.json,
     * the same name loadHistory reads. separator() is called only between the three sections, so
     * none follows pending_messages.
     */
    void dump(File file) {
        // 格式：
        // {
        //     current_message: {...},    // 当前的消息
        //     history_message: [{...}],  // 历史消息
        //     pending_messages: [{...}]  // 队列中已到期未执行的消息
        // }
        final JsonStreamWriter writer = new JsonStreamWriter(
                file.getAbsolutePath() + "/looper_monitor.json"
        );
        writer.beginObject();
        writeCurrent(writer).separator();
        writeHistory(writer).separator();
        writePending(writer);
        writer.endObject();
        writer.close();
    }

    /**
     * Writes one object per record in the proxy's order, with a separator only between entries; a
     * null list gives an empty array.
     */
    private JsonStreamWriter writeHistory(JsonStreamWriter writer) {
        writer.name("history_message");
        writer.beginArray();
        List<MessageRecord> items = this.proxy.getHistoryMessages();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                MessageRecord record = items.get(i);
                writer.beginObject();
                writer.name("count").value(record.count).separator();
                writer.name("cpuDuration").value(record.cpuDuration).separator();
                writer.name("duration").value(record.duration).separator();
                writer.name("msg").value(record.message).separator();
                writer.name("type").value(record.type);
                writer.endObject();
                if (i != items.size() - 1) {
                    writer.separator();
                }
            }
        }
        writer.endArray();
        writer.flush();

        return writer;
    }

    /**
     * With no current record this writes an empty object. Duration and CPU time each appear under
     * two keys, one of which is the key getCurrentMessageCost reads, and the name appears as both
     * message and msg; type is last, so it has no separator.
     */
    private JsonStreamWriter writeCurrent(JsonStreamWriter writer) {
        writer.name("current_message");
        writer.beginObject();
        MessageRecord record = this.proxy.getCurrentMessage();
        if (record != null) {
            writer.name("count").value(record.count).separator();
            writer.name("cpuDuration").value(record.cpuDuration).separator();
            writer.name("currentMessageCost").value(record.duration).separator();
            writer.name("currentMessageCpu").value(record.cpuDuration).separator();
            writer.name("duration").value(record.duration).separator();
            writer.name("message").value(record.message).separator();
            writer.name("msg").value(record.message).separator();
            writer.name("type").value(record.type);
        }
        writer.endObject();
        writer.flush();

        return writer;
    }
    private JsonStreamWriter writePending(JsonStreamWriter writer) {
        writer.name("pending_messages");
        writer.beginArray();

        MessageQueue queue = accessor.getMessageQueue();
        if (queue != null) {
            // Holds the queue's monitor while walking its linked messages; Android's MessageQueue
            // guards its list with the same monitor, so enqueues wait until the walk ends.
            synchronized (queue) {
                // Message.getWhen() 基于 uptimeMillis
                long now = SystemClock.uptimeMillis();
                Message message = accessor.getFirstMessage(queue);
                int counter = 0;
                while (message != null && message.getWhen() < now) {
                    writer.beginObject();
                    // when is stored relative to now, so it is negative: a message due at uptime
                    // 1000 and read at 1250 is written as -250, meaning it has waited 250 ms.
                    writer.name("when").value(message.getWhen() - now).separator();
                    if (message.getCallback() != null) {
                        writer.name("callback").value(String.valueOf(message.getCallback())).separator();
                    }
                    writer.name("what").value(message.what).separator();
                    if (message.getTarget() != null) {
                        writer.name("target").value(String.valueOf(message.getTarget())).separator();
                    } else {
                        writer.name("barrier").value(message.arg1).separator();
                    }

                    writer.name("arg1").value(message.arg1).separator();
                    writer.name("arg2").value(message.arg2).separator();
                    if (message.obj != null) {
                        writer.name("obj").value(String.valueOf(message.obj)).separator();
                    }

                    writer.name("id").value(++counter);

                    writer.endObject();
                    message = accessor.getNextMessage(message);
                    // A separator is written only when another entry follows. counter is checked
                    // after it is raised, so id 50 still passes and id 51 is the last: at most 51
                    // pending messages are written.
                    if (message != null && message.getWhen() < now && counter <= 50) {
                        writer.separator();
                    } else {
                        break;
                    }
                }
            }
        }

        writer.endArray();
        writer.flush();

        return writer;
    }

    /**
     * Averages cpuDuration and duration over entries of type 8 and puts both into intoOutput.
     * Integer division truncates, so durations 400 and 501 give a wall average of 450. An entry
     * that is not an object or lacks a key is skipped by the empty catch. With no matching entries
     * both averages are 0; with no history_message array nothing is written.
     */
    public static void mergeHistoryAverages(JSONObject historyOutput, JSONObject intoOutput) {
        JSONArray array = historyOutput.optJSONArray("history_message");
        if (array == null) {
            return;
        }

        long cpuTotal = 0;
        long durationTotal = 0;
        int slowCount = 0;
        for (int index = 0; index < array.length(); index ++) {
            try {
                JSONObject record = array.getJSONObject(index);
                if (record.getInt("type") == 8) {
                    cpuTotal += record.getInt("cpuDuration");
                    durationTotal += record.getInt("duration");
                    slowCount ++;
                }
            } catch (Throwable e) {

            }
        }

        if (slowCount > 0) {
            JSONUtils.putValue(intoOutput, "history_message_cpu_avg", cpuTotal / slowCount);
            JSONUtils.putValue(intoOutput, "history_message_wall_avg", durationTotal / slowCount);
        } else {
            JSONUtils.putValue(intoOutput, "history_message_cpu_avg", 0);
            JSONUtils.putValue(intoOutput, "history_message_wall_avg", 0);
        }
    }

    /**
     * Reads looper_monitor.json from the directory and merges the parsed object into into. A null
     * read merges nothing, and malformed JSON is logged and ignored.
     */
    void loadHistory(JSONObject into, File file) {
        File historyFile = new File(file, "looper_monitor.json");
        String text = FileUtils2.readFileToString(historyFile);
        if (text != null) {
            try {
                JSONObject historyJson = new JSONObject(text);
                JSONUtils.mergeJSONObject(into, historyJson);
            } catch (JSONException e) {
                NPTHLog.logThrowable(e);
            }
        }
    }

}
