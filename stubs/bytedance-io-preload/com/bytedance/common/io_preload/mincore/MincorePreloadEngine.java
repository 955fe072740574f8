// Stand-in for the maker's native I/O preload library: the native engine (mincore/readahead) is
// not rebuilt; this one reads the file through once, which brings its pages into the cache.
package com.bytedance.common.io_preload.mincore;

import com.bytedance.common.io_preload.PreloadEngine;
import com.bytedance.common.io_preload.PreloadReporter;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class MincorePreloadEngine implements PreloadEngine {
    public static final int ERROR_READ = 1;

    private PreloadReporter reporter;

    @Override
    public void setReporter(PreloadReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void preloadAll(String path) {
        byte[] buffer = new byte[64 * 1024];
        try (InputStream in = new FileInputStream(path)) {
            while (in.read(buffer) != -1) {
                // reading is the whole work
            }
        } catch (IOException e) {
            if (reporter != null) {
                reporter.reportError(ERROR_READ, e.getMessage());
            }
        }
    }
}
