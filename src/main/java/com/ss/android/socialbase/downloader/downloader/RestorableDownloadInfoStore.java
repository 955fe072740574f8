/*
 * Extends DownloadInfoStore with one restore step that takes a SparseArray of infos, an Integer
 * map, an info list, string keys and a RestoreListener.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.util.SparseArray;

import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.storage.RestoreListener;

import java.util.HashMap;
import java.util.List;

public interface RestorableDownloadInfoStore extends DownloadInfoStore {

    void restore(SparseArray<DownloadInfo> infoArray, HashMap<Integer, Integer> idMap, List<DownloadInfo> infoList,
            List<String> keyList, RestoreListener listener);
}
