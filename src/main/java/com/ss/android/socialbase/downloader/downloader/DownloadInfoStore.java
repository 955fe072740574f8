/*
 * Declares storage for DownloadInfo records keyed by int id, plus per-task Segment data. It offers
 * lookups by id, name, url, path and file name, and add, update, remove and clear operations. It
 * also has a flush step and a speed setter; RestorableDownloadInfoStore extends it with bulk
 * restore.
 */
package com.ss.android.socialbase.downloader.downloader;

import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.segment.Segment;

import java.util.List;
import java.util.Map;

public interface DownloadInfoStore {

    List<DownloadInfo> getAllDownloadInfos();

    /**
     * Several lookups take an id together with a long, unlike the id-only getters below.
     */
    DownloadInfo getDownloadInfo(int id, long bytes);

    void setSpeed(double speed);

    DownloadInfo getCompletedDownloadInfo(int id, long bytes);

    /**
     * Segments are stored per task id as a map keyed by a long; getSegments returns the same map
     * shape and getSegmentList a plain list.
     */
    boolean saveSegments(int id, Map<Long, Segment> map);

    DownloadInfo getDownloadInfoById(int id);

    void updateDownloadInfo(DownloadInfo info);

    void flush();

    List<DownloadInfo> getDownloadInfosByName(String name);

    boolean isDownloading(int id);

    void clearDownloadInfos();

    Map<Long, Segment> getSegments(int id);

    boolean isEmpty();

    DownloadInfo queryDownloadInfo(int id, long bytes);

    List<DownloadInfo> getDownloadInfosByUrl(String url);

    DownloadInfo getDownloadInfoByKey(int id);

    boolean containsDownloadInfo(int id);

    DownloadInfo findDownloadInfo(int id, long bytes, String name, String extra1);

    void removeById(int id);

    DownloadInfo deleteDownloadInfo(int id, long bytes);

    List<DownloadInfo> getDownloadInfosByFileName(String fileName);

    boolean hasDownloadingInfo();

    DownloadInfo getLatestDownloadInfo(int id);

    List<DownloadInfo> getDownloadInfosByNameAndPath(String name, String extra1);

    /**
     * Reports success as a boolean instead of throwing.
     */
    boolean addDownloadInfo(DownloadInfo info);

    DownloadInfo getDownloadInfoByStatus(int id);

    void resetSegments(int id);

    List<DownloadInfo> getDownloadInfosByPath(String path);

    DownloadInfo getDownloadInfoByGroup(int id);

    List<Segment> getSegmentList(int id);
}
