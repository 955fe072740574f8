/*
 * Picks at most two .hot files from a directory that belong to the current process and are no
 * newer than a given timestamp, and returns their absolute paths, older first. The process name
 * comes from the constructor or, if none was given, from ProcessUtils on first use, after which it
 * stays cached in the field. A name containing ':' counts as a sub-process and is matched with '-'
 * in place of ':', and each file's time is parsed from its underscore-separated name. Any
 * exception is reported through ErrorReporter, and the list built so far is returned.
 */
package com.bytedance.crash.hotfile;

import android.text.TextUtils;

import com.bytedance.crash.report.ErrorReporter;
import com.bytedance.crash.util.ProcessUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HotFileFinder implements HotFileSource {
    private String processName;

    public HotFileFinder() {
    }

    public HotFileFinder(String processName) {
        this.processName = processName;
    }

    @Override
    public List<String> getHotFiles(String dir, long timestamp) {
        List<String> files = new ArrayList<>();

        if (TextUtils.isEmpty(dir)) {
            return files;
        }

        try {
            File dirFile = new File(dir);

            File[] filesAll = dirFile.listFiles();

            if (filesAll == null) {
                return files;
            }

            if (processName == null) {
                processName = ProcessUtils.getProcessName();
            }

            // For example, "com.app:push" is a sub-process and becomes the pattern "com.app-push".
            // A name without ':' is the main process and is used unchanged.
            boolean isMainProcess = !processName.contains(":");

            String namePattern = processName.contains(":") ? processName.replace(":", "-") : processName;

            long max1 = 0;
            long max2 = 0;

            File hotFile1= null;
            File hotFile2 = null;

            for (File file : filesAll) {
                String fileName = file.getName();

                if (!fileName.endsWith(".hot")) {
                    // 不是 hot 文件，不需要处理
                    continue;
                }

                if (isMainProcess && file.getName().contains("-")) {
                    // 在主进程时，process name 没有“-”，因此跳过有“-”的Name
                    continue;
                }

                if (!isMainProcess && !file.getName().contains("-")) {
                    // 在子进程时，process name 有“-”，因此跳过没有“-”的Name
                    continue;
                }

                if (!fileName.contains(namePattern)) {
                    // hot 文件中没有包含进程名，跳过
                    continue;
                }

                // With four or more parts the time comes from the fourth, and with two or three
                // from the first: "p_q_r_500_s.hot" and "500_x.hot" both give 500. A name with a
                // single part leaves the time at -1. A non-numeric part throws
                // NumberFormatException, which ends the whole scan in the catch.
                String[] split = fileName.split("_");

                long time = -1;

                if (split.length >= 4) {
                    time = Long.parseLong(split[3]);
                } else if (split.length > 1) {
                    time = Long.parseLong(split[0]);
                }

                // A timestamp of zero or less turns off this upper bound.
                if (timestamp > 0 && time > timestamp) {
                    // 只获取指定时间之前的 hot 文件。
                    continue;
                }

                // 取最新的两个 hot 文件
                if (max1 < time) {
                    // A new newest file pushes the old newest into second place. Both maxima start
                    // at 0, so files with time 0 or -1 are never picked. A time equal to max1 can
                    // only take second place, and one not above max2 is dropped. For example,
                    // times 300, 500 and 400 leave max1=500 and max2=400.
                    max2 = max1;
                    hotFile2 = hotFile1;

                    max1 = time;
                    hotFile1 = file;
                } else if (max2 < time) {
                    max2 = time;
                    hotFile2 = file;
                }
            }

            // The second-newest file is added first, so the list runs from older to newer. Empty
            // files are left out even when they were selected.
            if (hotFile2 != null && hotFile2.length() > 0) {
                files.add(hotFile2.getAbsolutePath());
            }

            if (hotFile1 != null && hotFile1.length() > 0) {
                files.add(hotFile1.getAbsolutePath());
            }

        } catch (Exception e) {
            ErrorReporter.report(e);
        }

        return files;
    }
}
