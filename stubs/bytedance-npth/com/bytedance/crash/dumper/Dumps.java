package com.bytedance.crash.dumper;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** Stand-in for part of the maker's crash SDK (npth), which is not served: writing a dump part into a crash folder. */
final class Dumps {
    private Dumps() {
    }

    static void write(File dir, String name, String text) {
        try (OutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            Log.w("NPTH", "dump " + name, e);
        }
    }

    /** Copies a system file (such as /proc/self/maps) where the system lets it be read. */
    static void copy(String path, File dir, String name) {
        try (InputStream in = new FileInputStream(path); OutputStream out = new FileOutputStream(new File(dir, name))) {
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            Log.w("NPTH", "dump " + name, e);
        }
    }
}
