// Stand-in for the maker's native I/O preload library: receives preload errors.
package com.bytedance.common.io_preload;

public interface PreloadReporter {
    void reportError(int code, String message);
}
