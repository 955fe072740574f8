package com.bytedance.frameworks.a.a;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/** Stand-in for the maker's network base library (not served): gzip of a request body. */
public final class b_2 {
    private b_2() {
    }

    /** The first {@code length} bytes gzipped; null when they can't be. */
    public static byte[] a(byte[] data, int length) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data, 0, length);
        } catch (IOException e) {
            return null;
        }
        return out.toByteArray();
    }
}
