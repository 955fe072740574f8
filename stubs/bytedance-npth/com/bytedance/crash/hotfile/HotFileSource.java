package com.bytedance.crash.hotfile;

import java.util.List;

/** Stand-in for part of the maker's crash SDK (npth): finds the log files of a directory to send with a crash. */
public interface HotFileSource {
    List<String> getHotFiles(String dir, long timestamp);
}
