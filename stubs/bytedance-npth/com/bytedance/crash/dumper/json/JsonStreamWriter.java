package com.bytedance.crash.dumper.json;

import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Stand-in for part of the maker's crash SDK (npth): writes JSON to a file token by token, so a
 * dump taken while the process is failing needs no tree in memory. The caller places the
 * separators; a write error ends the output.
 */
public class JsonStreamWriter {
    private Writer out;

    public JsonStreamWriter(String path) {
        try {
            out = new OutputStreamWriter(new FileOutputStream(path), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.w("NPTH", "", e);
        }
    }

    private JsonStreamWriter raw(String text) {
        if (out != null) {
            try {
                out.write(text);
            } catch (IOException e) {
                Log.w("NPTH", "", e);
                out = null;
            }
        }
        return this;
    }

    public JsonStreamWriter beginObject() {
        return raw("{");
    }

    public JsonStreamWriter endObject() {
        return raw("}");
    }

    public JsonStreamWriter beginArray() {
        return raw("[");
    }

    public JsonStreamWriter endArray() {
        return raw("]");
    }

    public JsonStreamWriter separator() {
        return raw(",");
    }

    public JsonStreamWriter name(String name) {
        return raw(JSONObject.quote(name) + ":");
    }

    public JsonStreamWriter value(long value) {
        return raw(String.valueOf(value));
    }

    public JsonStreamWriter value(String value) {
        return raw(value == null ? "null" : JSONObject.quote(value));
    }

    public void flush() {
        if (out != null) {
            try {
                out.flush();
            } catch (IOException e) {
                Log.w("NPTH", "", e);
            }
        }
    }

    public void close() {
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                Log.w("NPTH", "", e);
            }
            out = null;
        }
    }
}
