/*
 * Finds the current version of a channel directory, whose subdirectories are named by version
 * number, picking the one modified most recently rather than the highest number.
 */
package com.bytedance.geckox.utils;

import com.bytedance.geckox.statistic.StatisticReporter;

import java.io.File;
import java.io.FileFilter;

/**
 * 渠道目录:.../accessKey/channel,其下每个子目录名为版本号
 */
public class VersionUtils {

  public static Long getLatestChannelVersion(File channelDir) {
    if (channelDir == null) {
      return null;
    }

    // Assumes a '/'-separated path with at least two components; for .../ak/ch the last two are
    // reported as access key and channel before the lookup.
    String[] split = channelDir.getAbsolutePath().split("/");
    StatisticReporter.reportChannelAccess(split[split.length - 2], split[split.length - 1], "ResVersionUtils.getLatestChannelVersion");
    return findLatestVersion(channelDir);
  }

  public static Long findLatestVersion(File channelDir) {
    Long versionNum = null;
    if (channelDir == null) {
      return null;
    }

    File[] files = channelDir.listFiles(new FileFilter() {
      @Override
      public boolean accept(File pathname) {
        return pathname.isDirectory();
      }
    });
    if (files == null || files.length == 0) {
      return versionNum;
    }
    long lastModified = 0L;
    for (File versionDir : files) {
      String name = versionDir.getName();
      long time = FileUtils2.getLastModifiedTime(versionDir);
      // The first directory gets in regardless of time; lastModified moves only after a name
      // parses, so non-numeric directories never raise the bar. Example: 1 at time 100, abc at
      // 300, 2 at 200 yields 2.
      if (versionNum == null || time > lastModified) {
        try {
          versionNum = Long.valueOf(name);
          lastModified = time;
        } catch (Exception e) {
          // 目录名不是数字版本号,跳过
        }
      }
    }

    // Null when there are no subdirectories, the listing fails, or no name parses as a long.
    return versionNum;
  }
}
