/*
 * Groups a fixed media list into chooser directories. The constructor copies the list, and refresh
 * rebuilds directoryEntries and directoriesByPath from it. getDirectories returns the entries in
 * order: all media, pictures, videos, then one entry per parent folder in first-seen order. It
 * stays empty until refresh has run. createDirectory builds an empty root entry for a media type,
 * using the same paths so the dialog can match it by path.
 */
package com.bytedance.ep.m_chooser.impl.directory;

import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.ep.MediaManager;
import com.bytedance.ep.MediaModel;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 管理媒体目录的管理器
 */
public class DirectoryManager {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * 排序之后的目录, first是所有媒体, 然后依次是图片, 视频, 再然后是照片或视频所在的目录
     */
    private final List<Pair<DirectoryItem, String>> directoryEntries = new ArrayList<>();

    /**
     * 管理目录路径到目录的映射
     */
    private final Map<String, DirectoryItem> directoriesByPath = new HashMap<>();

    /**
     * 原始媒体列表
     */
    private final List<MediaModel> mediaList = new ArrayList<>();
    /**
     * 占位符数量
     */
    private int placeholderCount = 0;

    public DirectoryManager(List<MediaModel> mediaList) {
        // Copies the element references, so later changes to the caller's list are not seen here.
        // A null list throws.
        this.mediaList.addAll(mediaList);
    }

    public void refresh() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6272).isSupported) {
            return;
        }
        rebuildDirectories(mediaList);
    }

    /**
     * 获取目录的列表
     */
    public List<DirectoryItem> getDirectories() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6274);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        // A new list is built on each call, but the DirectoryItem objects inside it are shared.
        List<DirectoryItem> result = new ArrayList<>();
        for (Pair<DirectoryItem, String> e : directoryEntries) {
            result.add(e.first);
        }
        return result;
    }

    /**
     * 重建图片/视频列表
     */
    private void rebuildDirectories(List<MediaModel> mediaList) {
        if (PatchProxy.proxy(new Object[]{mediaList}, this, patchRedirect, false, 6273).isSupported) {
            return;
        }
        if (mediaList == null) {
            return;
        }
        // All state is reset first, so refresh can run repeatedly without duplicating entries.
        placeholderCount = 0;
        directoriesByPath.clear();
        directoryEntries.clear();

        DirectoryItem picDir = new DirectoryItem(true, "/PIC");
        picDir.setPicture(true);
        DirectoryItem videoDir = new DirectoryItem(true, "VIDEO");
        videoDir.setVideo(true);

        for (MediaModel media : mediaList) { // 拆分图片/视频目录
            int type = media.getType();
            // Entries with id -1 are placeholders. They are counted, then kept out of every
            // directory except all media.
            if (media.getId() == -1) {
                placeholderCount++;
                continue;
            } else if (type == 0 || type == 2) {
                picDir.addMedia(media);
            } else if (type == 1) {
                videoDir.addMedia(media);
            }
            String imagePath = media.getFilePath();
            String path = null;
            if (!TextUtils.isEmpty(imagePath)) {
                File file = new File(imagePath);
                // Items whose file is missing on disk, or that have no path, stay out of folder
                // entries but remain in pictures or videos.
                if (file.exists()) {
                    path = file.getParent();
                }
            }
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            // 按路径拆分目录
            DirectoryItem dirItem = directoriesByPath.get(path);
            if (dirItem == null) {
                dirItem = new DirectoryItem(path);
                directoriesByPath.put(path, dirItem);
                directoryEntries.add(new Pair<>(dirItem, path));
            }
            dirItem.addMedia(media);
        }
        // 生成目录首项
        int index = 1;
        // Example: 1 leading placeholder, 3 photos in /a and 1 video in /b first give [/a, /b].
        // All media is inserted at 0, pictures at 1 and videos at 2, ending as [All, PIC, VIDEO,
        // /a, /b].
        if (this.mediaList.size() > placeholderCount) {
            // The cover is the entry at index placeholderCount, which is the first real media when
            // the placeholders lead the list.
            DirectoryItem dirItem = new DirectoryItem(true, this.mediaList.get(placeholderCount));
            dirItem.setPlaceholderCount(placeholderCount);
            dirItem.addAllMedia(this.mediaList);
            directoryEntries.add(0, new Pair<>(dirItem, "/"));
        }
        picDir.updateCover();
        videoDir.updateCover();
        // Pictures and videos are inserted only when they hold real media and enough entries exist
        // before their slot. index advances after pictures so that videos follow them.
        if (directoryEntries.size() > index && picDir.getCount() > 0) { // 添加图片目录
            directoryEntries.add(index, new Pair<>(picDir, picDir.getPath()));
            index++;
        }
        if (directoryEntries.size() > index && videoDir.getCount() > 0) { // 添加视频目录
            directoryEntries.add(index, new Pair<>(videoDir, videoDir.getPath()));
        }
    }

    /**
     * 创建目录信息
     *
     * @param type 目录媒体类型
     * @return 生成的目录
     */
    public static DirectoryItem createDirectory(int type) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(type)}, null, patchRedirect, true, 6275);
        if (proxy.isSupported) {
            return (DirectoryItem) proxy.result;
        }
        DirectoryItem dir;
        // A type equal to the media type count means all media. The paths "/", "VIDEO" and "/PIC"
        // are the same ones used in rebuildDirectories.
        if (MediaManager.getMediaTypeCount() == type) {
            dir = new DirectoryItem(true, "/");
        } else if (MediaManager.includesOther(type)) { // 视频
            dir = new DirectoryItem(true, "VIDEO");
            dir.setVideo(true);
        } else {
            dir = new DirectoryItem(true, "/PIC");
            dir.setPicture(true);
        }
        return dir;
    }
}
