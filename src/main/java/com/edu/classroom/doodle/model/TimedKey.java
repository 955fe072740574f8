/*
 * Sort key that orders by timestamp and breaks ties by label in String order.
 */
package com.edu.classroom.doodle.model;

public class TimedKey implements Comparable {
    private String label;
    public long timestamp = 0L;

    public String getLabel() {
        return label;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int compareTo(Object other) {
        return compareTimestamp((TimedKey) other);
    }

    public int compareTimestamp(TimedKey other) {
        if (this.timestamp < other.timestamp)
            return -1;
        if (this.timestamp == other.timestamp)
            return this.label.compareTo(other.label);
        return 1;
    }

    public TimedKey(String label, long timestamp) {
        this.label = label;
        this.timestamp = timestamp;
    }
}
