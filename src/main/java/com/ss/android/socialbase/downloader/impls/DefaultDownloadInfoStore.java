/*
 * Keeps downloads in a LinkedHashMap guarded by this object's lock. Their segment maps and the set
 * of running ids live in concurrent collections outside that lock, and the last speed is in a
 * volatile field. Downloader.start adds the info and marks the id running, and the chain's steps
 * update it and record bytes. isDownloading reads only the running set, not the status. The
 * lookups by key, group or status all return the entry by id.
 */
package com.ss.android.socialbase.downloader.impls;

import android.text.TextUtils;

import com.ss.android.socialbase.downloader.chain.DownloadRunnable;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.downloader.DownloadInfoStore;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.segment.Segment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

/**
 * The downloads this process knows, kept in memory by id, with their byte ranges, the runs in
 * progress and the last measured speed. The forms taking (id, bytes) record the bytes got
 * (getDownloadInfo, queryDownloadInfo) or the whole size of a completed download
 * (getCompletedDownloadInfo) and return the download.
 */
public class DefaultDownloadInfoStore implements DownloadInfoStore {
    /**
     * Insertion order is kept, so lists come back in the order downloads were first added.
     * Replacing an entry by id keeps its place.
     */
    private final Map<Integer, DownloadInfo> infos = new LinkedHashMap<>();
    private final Map<Integer, Map<Long, Segment>> segments = new ConcurrentHashMap<>();
    /**
     * Holds ids whose run started and has not finished; this set, not the stored status, decides
     * isDownloading and hasDownloadingInfo.
     */
    private final Set<Integer> running = ConcurrentHashMap.newKeySet();
    private volatile double speed;

    public double getSpeed() {
        return speed;
    }

    /** A run started (its runnable goes back out through onRunnableFinished). */
    public void onRunnableStarted(int id) {
        running.add(id);
    }

    public void onRunnableFinished(DownloadRunnable runnable) {
        running.remove(runnable.getId());
    }

    /**
     * Iterates under the lock and returns a new list, so callers can keep it after the lock is
     * released.
     */
    private synchronized List<DownloadInfo> where(Predicate<DownloadInfo> test) {
        List<DownloadInfo> found = new ArrayList<>();
        for (DownloadInfo info : infos.values()) {
            if (test.test(info)) {
                found.add(info);
            }
        }
        return found;
    }

    @Override
    public synchronized List<DownloadInfo> getAllDownloadInfos() {
        return new ArrayList<>(infos.values());
    }

    @Override
    public synchronized DownloadInfo getDownloadInfo(int id, long bytes) {
        // Sets curBytes on the stored object itself, so everyone holding this download sees the
        // new count. An unknown id changes nothing and gives null.
        DownloadInfo info = infos.get(id);
        if (info != null) {
            info.setCurBytes(bytes);
        }
        return info;
    }

    @Override
    public void setSpeed(double speed) {
        this.speed = speed;
    }

    @Override
    public synchronized DownloadInfo getCompletedDownloadInfo(int id, long bytes) {
        DownloadInfo info = infos.get(id);
        // Example: bytes 2048 gives total 2048, cur 2048 and status SUCCESSED, so
        // getDownloadProcess reports 100.
        if (info != null) {
            info.setTotalBytes(bytes);
            info.setCurBytes(bytes);
            info.setStatus(DownloadStatus.SUCCESSED);
        }
        return info;
    }

    @Override
    public boolean saveSegments(int id, Map<Long, Segment> map) {
        // Copies the map, so later changes to the caller's map do not reach the store; the
        // LinkedHashMap keeps the caller's iteration order.
        segments.put(id, new LinkedHashMap<>(map));
        return true;
    }

    @Override
    public synchronized DownloadInfo getDownloadInfoById(int id) {
        return infos.get(id);
    }

    @Override
    public synchronized void updateDownloadInfo(DownloadInfo info) {
        // A null is ignored, and an info with a known id replaces the stored one.
        if (info != null) {
            infos.put(info.getId(), info);
        }
    }

    @Override
    public void flush() {
        // kept in memory only: nothing to write
    }

    @Override
    public List<DownloadInfo> getDownloadInfosByName(String name) {
        // TextUtils.equals treats two nulls as equal, so a null name finds downloads without a
        // name.
        return where(info -> TextUtils.equals(name, info.getName()));
    }

    @Override
    public boolean isDownloading(int id) {
        return running.contains(id);
    }

    @Override
    public synchronized void clearDownloadInfos() {
        // Running ids and speed are left as they are.
        infos.clear();
        segments.clear();
    }

    @Override
    public Map<Long, Segment> getSegments(int id) {
        Map<Long, Segment> map = segments.get(id);
        // The empty map returned for an unknown id cannot be changed.
        return map == null ? Collections.emptyMap() : map;
    }

    @Override
    public synchronized boolean isEmpty() {
        return infos.isEmpty();
    }

    @Override
    public DownloadInfo queryDownloadInfo(int id, long bytes) {
        return getDownloadInfo(id, bytes);
    }

    @Override
    public List<DownloadInfo> getDownloadInfosByUrl(String url) {
        return where(info -> TextUtils.equals(url, info.getUrl()));
    }

    @Override
    public DownloadInfo getDownloadInfoByKey(int id) {
        return getDownloadInfoById(id);
    }

    @Override
    public synchronized boolean containsDownloadInfo(int id) {
        return infos.containsKey(id);
    }

    @Override
    public synchronized DownloadInfo findDownloadInfo(int id, long bytes, String name, String extra1) {
        DownloadInfo info = infos.get(id);
        // Returns the stored download only if its name also matches; an id with another name gives
        // null.
        return info != null && TextUtils.equals(name, info.getName()) ? info : null;
    }

    @Override
    public synchronized void removeById(int id) {
        infos.remove(id);
        segments.remove(id);
    }

    @Override
    public synchronized DownloadInfo deleteDownloadInfo(int id, long bytes) {
        // Returns the removed download, or null when the id was unknown.
        segments.remove(id);
        return infos.remove(id);
    }

    @Override
    public List<DownloadInfo> getDownloadInfosByFileName(String fileName) {
        return getDownloadInfosByName(fileName);
    }

    @Override
    public boolean hasDownloadingInfo() {
        // True while any run has started and not finished.
        return !running.isEmpty();
    }

    @Override
    public DownloadInfo getLatestDownloadInfo(int id) {
        return getDownloadInfoById(id);
    }

    @Override
    public List<DownloadInfo> getDownloadInfosByNameAndPath(String name, String path) {
        return where(info -> TextUtils.equals(name, info.getName()) && TextUtils.equals(path, info.getSavePath()));
    }

    @Override
    public synchronized boolean addDownloadInfo(DownloadInfo info) {
        if (info == null) {
            return false;
        }
        infos.put(info.getId(), info);
        return true;
    }

    @Override
    public DownloadInfo getDownloadInfoByStatus(int id) {
        return getDownloadInfoById(id);
    }

    @Override
    public void resetSegments(int id) {
        segments.remove(id);
    }

    @Override
    public List<DownloadInfo> getDownloadInfosByPath(String path) {
        return where(info -> TextUtils.equals(path, info.getSavePath()));
    }

    @Override
    public DownloadInfo getDownloadInfoByGroup(int id) {
        return getDownloadInfoById(id);
    }

    @Override
    public List<Segment> getSegmentList(int id) {
        // Returns a copy in the segment map's order; an id without segments gives an empty list
        // that the caller may change.
        return new ArrayList<>(getSegments(id).values());
    }
}
