/*
 * Holds one doodle record as public fields: text metadata, a timestamp and version, payload and
 * signature bytes, and two string-to-integer maps. clone builds its copy by hand, field by field,
 * instead of calling Object.clone.
 */
package com.edu.classroom.doodle.model;

import okio.ByteString;

import java.util.HashMap;
import java.util.Map;

public class DoodleData implements Cloneable {
    public String title;
    public String description;
    public String source;
    public String author;
    public long timestamp;
    public ByteString data;
    public int version;
    public ByteString signature;
    public Map<String, Integer> tags = new HashMap();
    public Map<String, Integer> scores = new HashMap();

    public DoodleData() {
    }

    public String toString() {
        return description;
    }

    public Object clone() throws CloneNotSupportedException {
        DoodleData copy = new DoodleData();

        copy.timestamp = this.timestamp;
        copy.title = this.title;
        copy.author = this.author;
        copy.source = this.source;
        copy.version = this.version;
        // A new map is filled entry by entry, so later puts on either object's tags leave the
        // other untouched.
        copy.tags = new HashMap();
        for (Map.Entry<String, Integer> entry : this.tags.entrySet()) {
            copy.tags.put(entry.getKey(), entry.getValue());
        }
        copy.description = this.description;
        // Both objects hold the same ByteString, which okio does not let anyone change after
        // creation.
        copy.data = this.data;
        return copy;
    }
}
