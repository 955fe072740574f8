// Stand-in for the maker's native I/O preload library (com.bytedance.common.io_preload, not
// served): an engine that reads a file's pages ahead of use.
package com.bytedance.common.io_preload;

public interface PreloadEngine {
    void setReporter(PreloadReporter reporter);

    void preloadAll(String path);
}
