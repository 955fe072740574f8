/*
 * Turns begin and end calls for each looper message into a bounded history of timing records. Both
 * calls stamp wall time and thread CPU time. end decides whether a finished message is slow on its
 * own (over 300 ms of wall time), pushes a running aggregate of short messages past that limit, or
 * simply joins the aggregate; begin makes the same decision for the idle gap since the last
 * message. Committed segments fill a 100-slot ring of reused MessageRecord objects, and getCurrent
 * describes the message running now or the idle time since the last one.
 */
package com.bytedance.crash.looper;

import android.os.Process;
import android.os.SystemClock;

import com.bytedance.crash.entity.MessageRecord;
import com.bytedance.crash.jni.NativeBridge;

import java.util.ArrayList;
import java.util.List;

public class MessageRecorder {

    private final MessageSegment current;
    /**
     * Copy of the last finished message; its end stamp is where the next idle gap starts.
     */
    private final MessageSegment previous;
    /**
     * Aggregate of consecutive short messages: it keeps the start of the first, the end of the
     * latest, the longest one as peak, and their count.
     */
    private final SlowRecorder slowRecorder;
    private final IdleRecorder idleRecorder;
    private final RunningRecorder runningRecorder;
    private final RingBuffer recordPool;
    private boolean running;

    private int getSlowCount() {
        return slowRecorder.getCount();
    }

    public MessageRecorder() {
        this.current = new MessageSegment();
        this.previous = new MessageSegment();
        this.slowRecorder = new SlowRecorder();
        this.idleRecorder = new IdleRecorder();
        this.runningRecorder = new RunningRecorder();
        this.recordPool = new RingBuffer(100);
        this.running = false;
    }

    /**
     * Every public method locks the recorder, so reads never interleave with begin or end. The
     * list returned here is new, but its elements are the pool's own records, which are
     * overwritten in place once the ring wraps.
     */
    public synchronized List<MessageRecord> getHistory() {
        return recordPool.snapshot();
    }

    /**
     * Builds a fresh record for this moment. A message that began at uptime 5000 and is read at
     * 5450 gives duration 450 and type 8; when no message is running, the record spans from the
     * last message's end and has type 0.
     */
    public synchronized MessageRecord getCurrent() {
        MessageRecord record = new MessageRecord();
        this.runningRecorder.capture(current, previous);
        this.runningRecorder.fillRecord(record);
        return record;
    }

    public synchronized void begin(String messageName) {
        long cpu = SystemClock.currentThreadTimeMillis();
        long wall = SystemClock.uptimeMillis();

        this.current.start.set(messageName, cpu, wall);
        this.running = true;
        // The idle gap runs from the previous message's end to this start. Before any message has
        // ended, previous holds zero times, so the gap measures 0.
        this.idleRecorder.capture(current, previous);
        // A gap over 300 ms is committed alone. Otherwise, if the gap plus the aggregate exceeds
        // 300 ms, the longer one is committed: an aggregate of 250 ms with a gap of 100 ms commits
        // the aggregate's peak, while a gap of 200 ms with an aggregate of 150 ms commits the gap
        // and leaves the aggregate in place.
        if (idleRecorder.isSlow(null)) {
            idleRecorder.commit();
        } else if (idleRecorder.isSlow(slowRecorder)) {
            if (slowRecorder.durationSince(idleRecorder) > 0) {
                slowRecorder.commit();
            } else {
                idleRecorder.commit();
            }
        }
    }

    public synchronized void end(String messageName) {
        long cpu = SystemClock.currentThreadTimeMillis();
        long wall = SystemClock.uptimeMillis();
        current.end.set(messageName, cpu, wall);

        MessageSegment slow = null;
        // Example: messages from 0 to 100 and from 150 to 250 form a 250 ms aggregate. A 100 ms
        // message next gives 350 > 300, and 250 - 100 > 0, so the aggregate's peak is committed
        // with count 2 and the new message is not merged.
        if (current.isSlow(null)) {
            current.commit();
        } else if (slowRecorder.isSlow(current)) {
            if (slowRecorder.durationSince(current) > 0) {
                slowRecorder.commit();
            } else {
                current.commit();
            }
        } else {
            slow = current;
        }
        // Every path that committed something leaves slow null, which clears the aggregate;
        // otherwise this message extends it.
        slowRecorder.copyFrom(slow);
        // previous must be copied before current is reset, because the next begin measures its
        // idle gap from previous.end.
        previous.copyFrom(current);
        this.running = false;
        current.copyFrom(null);
    }

    class IdleRecorder extends MessageSegment {

        void capture(MessageSegment current, MessageSegment previous) {
            this.start.copyFrom(previous.end);
            this.end.copyFrom(current.start);
            this.start.name = "no message running";
        }

        @Override
        int type() {
            return 0;
        }
    }

    class RunningRecorder extends MessageSegment {

        /**
         * Ends the segment at this moment under the start's name, so its duration is how long the
         * message or idle period has lasted so far.
         */
        void capture(MessageSegment current, MessageSegment previous) {
            long wall = SystemClock.uptimeMillis();
            long cpu = NativeBridge.getCpuTime(Process.myPid());

            if (running) {
                this.start.copyFrom(current.start);
            } else {
                this.start.copyFrom(previous.end);
                this.start.name = "no message running";
            }

            this.end.set(this.start.name, cpu, wall);
        }

        @Override
        int type() {
            return running ? super.type() : 0;
        }
    }


    private class SlowRecorder extends MessageSegment {
        private final MessageSegment peak;
        private int count;

        private SlowRecorder() {
            this.peak = new MessageSegment();
            this.count = 0;
        }

        int getCount() {
            return this.count;
        }

        /**
         * Subtracts the other segment's wall duration from this segment's wall duration.
         */
        long durationSince(MessageSegment previous) {
            return this.wallDuration() - previous.wallDuration();
        }

        /**
         * Commits the peak rather than the whole span, so the record names the longest merged
         * message. fillRecord reads count before the reset clears it, and an empty aggregate
         * commits nothing.
         */
        @Override
        void commit() {
            if (this.count > 0) {
                this.peak.commit();
                this.copyFrom(null);
            }
        }

        @Override
        void copyFrom(MessageSegment other) {
            if (other == null) {
                super.copyFrom(null);
                this.peak.copyFrom(null);
                this.count = 0;
            } else {
                // The first merged segment fixes the start; every merged segment extends the end.
                if (count == 0) {
                    this.start.copyFrom(other.start);
                }
                this.end.copyFrom(other.end);

                // Using >= lets a later message of equal length replace the peak.
                if (other.wallDuration() >= peak.wallDuration()) {
                    this.peak.copyFrom(other);
                }
                ++ count;
            }

        }
    }
    class MessageSegment {
        protected final MessageStamp start;
        protected final MessageStamp end;

        MessageSegment() {
            this.start = new MessageStamp();
            this.end = new MessageStamp();
        }

        String getMessageName() {
            return start.name;
        }

        /**
         * commit to pool
         */
        void commit() {
            MessageRecord record = recordPool.acquire();
            this.fillRecord(record);
        }

        int type() {
            return this.isSlow(null) ? 8 : 2;
        }

        long wallDuration() {
            return span(start.wallTime, end.wallTime);
        }

        long cpuDuration() {
            return span(start.cpuTime, end.cpuTime);
        }

        boolean isSlow(MessageSegment previous) {
            // When another segment is given, their wall times are summed, so 200 ms plus 150 ms
            // counts as slow (350 > 300).
            long wallDur = wallDuration() + (previous == null ? 0 : previous.wallDuration());
            return wallDur > 300;
        }

        void fillRecord(MessageRecord record) {
            record.duration = this.wallDuration();
            record.cpuDuration = this.cpuDuration();
            record.message = this.getMessageName();
            // Every record takes the aggregate's current count, whichever segment is being filled.
            record.count = MessageRecorder.this.getSlowCount();
            record.type = this.type();
        }

        void copyFrom(MessageSegment other) {
            this.start.copyFrom(other == null ? null : other.start);
            this.end.copyFrom(other == null ? null : other.end);
        }

        private long span(long time1, long time2) {
            // A zero stamp means unset, so any span that touches one is 0 instead of a raw uptime
            // difference.
            return time1 == 0 || time2 == 0 ? 0 : time2 - time1;
        }
    }

    static class MessageStamp {
        private String name;
        private long cpuTime;
        private long wallTime;
        MessageStamp() {
            this.copyFrom(null);
        }

        void copyFrom(MessageStamp other) {
            if (other != null) {
                this.name = other.name;
                this.cpuTime = other.cpuTime;
                this.wallTime = other.wallTime;
            } else {
                this.name = "no message running";
                this.cpuTime = this.wallTime = 0;
            }
        }
        void set(String name, long cpuTime, long wallTime) {
            this.name = name;
            this.cpuTime = cpuTime;
            this.wallTime = wallTime;
        }
    }

    private static class RingBuffer {
        private final List<MessageRecord> items;
        private int next;
        private final int capacity;
        RingBuffer(int capacity) {
            this.capacity = capacity;
            this.items = new ArrayList<>();
            // next is the index written last; it is -1 before the first acquire.
            this.next = -1;
        }

        MessageRecord acquire() {
            MessageRecord record;
            if (items.size() == capacity) {
                // Once the ring is full, slots are reused oldest first: with capacity 100 and next
                // at 99, the next acquire returns index 0.
                next = (next + 1) % capacity;
                record = items.get(next);
            } else {
                next ++;
                record = new MessageRecord();
                items.add(record);
            }
            return record;
        }

        List<MessageRecord> snapshot() {
            List<MessageRecord> temp = new ArrayList<>();
            // When full, next is the slot written last, so reading starts just after it and then
            // wraps from index 0 through next.
            if (items.size() == capacity) {
                for (int index = next + 1; index < items.size(); index ++) {
                    temp.add(items.get(index));
                }
                for (int index = 0; index <= next; index ++) {
                    temp.add(items.get(index));
                }
            } else {
                temp.addAll(items);
            }
            return temp;
        }
    }

}
