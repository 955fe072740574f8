/*
 * Copies one stream into another through buffered wrappers with a 4 KB buffer, then closes both
 * streams. It can also check that the byte count matches an expected size.
 */
package com.bytedance.flutter.dynamicart.install;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamCopier {
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        // A size of 0 turns the length check off.
        copyStreamChecked(in, out, 0);
    }

    public static void copyStreamChecked(InputStream fin, OutputStream fos, long fileSize) throws IOException {
        // With a null stream it returns without copying or closing either stream.
        if (fin == null || fos == null) {
            return;
        }
        InputStream in = new BufferedInputStream(fin);
        OutputStream out = new BufferedOutputStream(fos);
        try {
            int totalCount = 0;
            byte[] buffer = new byte[1024 * 4];
            while (true) {
                int len = in.read(buffer);
                if (len == -1) {
                    break;
                }
                out.write(buffer, 0, len);
                totalCount += len;
            }
            out.flush();
            // For an expected size of 1000 and 998 bytes copied, this throws after the data has
            // already been flushed to out.
            if (fileSize > 0 && totalCount != fileSize) {
                throw new IOException("copy is not completed");
            }
        } finally {
            // Closing the buffered wrappers also closes the caller's streams, both on success and
            // when a read, a write or the size check fails.
            in.close();
            out.close();
        }
    }
}
