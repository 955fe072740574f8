/*
 * Describes one directory row of the chooser: either a real folder or a root entry for all media,
 * pictures or videos. addMedia and addAllMedia append items and keep itemCount in step with them.
 * placeholderCount marks leading entries that are not real media; getCount subtracts it and
 * updateCover skips past it. The selected flag is plain state, set by the dialog and read by the
 * adapter.
 */
package com.bytedance.ep.m_chooser.impl.directory;

import com.bytedance.ep.MediaModel;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.List;

public class DirectoryItem {
    public static ChangeQuickRedirect patchRedirect;

    // 目录名字
    private String name;

    // 目录路径
    private String path;

    // 封面媒体
    private MediaModel cover;

    // 目录中的媒体
    private List<MediaModel> items;

    // 媒体数量
    private int itemCount = 0;

    // 是否已选中
    private boolean selected = false;

    private boolean root = false;

    private boolean picture = false;

    private boolean video = false;

    /**
     * The number of placeholder entries included in items and itemCount.
     */
    private int placeholderCount = 0;

    public DirectoryItem(String path) {
        this.path = path;
        // path must be non-null. The name is the last segment, so "/sdcard/DCIM" gives "DCIM",
        // while "/" splits into no segments and gives "Unknown".
        String[] parts = path.split("/");
        if (parts.length > 0) {
            name = parts[parts.length - 1];
        } else {
            name = "Unknown";
        }
        items = new ArrayList<>();
    }

    public DirectoryItem(boolean root, String path) {
        this.root = root;
        // Root entries are named "All" whatever their path; setName can change the name afterward.
        name = "All";
        this.path = path;
        items = new ArrayList<>();
    }

    public DirectoryItem(boolean root, MediaModel cover) {
        this.root = root;
        name = "All";
        this.path = "/";
        items = new ArrayList<>();
        // The cover is given directly, because addAllMedia never sets one.
        this.cover = cover;
    }

    /**
     * get name
     *
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     * get path
     *
     * @return path
     */
    public String getPath() {
        return path;
    }

    /**
     * get cover
     *
     * @return cover
     */
    public MediaModel getCover() {
        return cover;
    }

    /**
     * 获取媒体项
     *
     * @return items
     */
    public List<MediaModel> getItems() {
        return items;
    }

    /**
     * @return root
     */
    public boolean isRoot() {
        return root;
    }

    /**
     * @return selected
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * @return picture
     */
    public boolean isPicture() {
        return picture;
    }

    /**
     * @return video
     */
    public boolean isVideo() {
        return video;
    }

    /**
     * 获取媒体数量(不含占位符)
     *
     * @return 媒体数量
     */
    public int getCount() {
        // Example: an all-media entry built from 10 entries, 2 of them placeholders, reports 8.
        return itemCount - placeholderCount;
    }

    public void updateCover() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 6281).isSupported) {
            return;
        }
        if (items != null && items.size() > placeholderCount) { // 需要位置数量视频大于占位符的数量才有封面.
            // The item at index placeholderCount is the first one after the placeholders. A null
            // there keeps the earlier cover.
            MediaModel temp = items.get(placeholderCount);
            if (temp != null) {
                cover = temp;
            }
        }
    }

    /**
     * 添加媒体
     *
     * @param item 需要添加的媒体
     */
    public void addMedia(MediaModel item) {
        if (PatchProxy.proxy(new Object[]{item}, this, patchRedirect, false, 6280).isSupported) {
            return;
        }
        // Only the first item added becomes the cover; updateCover can replace it later.
        if (items.isEmpty()) {
            cover = item;
        }
        items.add(item);
        itemCount++;
    }

    /**
     * 添加全部媒体
     *
     * @param medias 需要添加的媒体
     */
    public void addAllMedia(List<MediaModel> medias) {
        if (PatchProxy.proxy(new Object[]{medias}, this, patchRedirect, false, 6278).isSupported) {
            return;
        }
        // Unlike addMedia, this leaves the cover alone. medias must be non-null.
        items.addAll(medias);
        itemCount += medias.size();
    }

    @Override
    public boolean equals(Object o) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o}, this, patchRedirect, false, 6279);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        boolean result = false;
        if (o instanceof DirectoryItem) {
            DirectoryItem other = (DirectoryItem) o;
            // Covers count as matching when either side has none. Equality then compares path, the
            // three flags and the item count. It ignores name, selection, placeholderCount and the
            // items themselves.
            boolean cover = (this.cover == null || other.cover == null || this.cover.equals(other.cover));
            result = cover && path.equals(other.path)
                    && this.root == other.root
                    && this.picture == other.picture
                    && this.video == other.video
                    && (items.size() == other.items.size());
        }
        return result;
    }

    /**
     * set video
     *
     * @param video video
     */
    public void setVideo(boolean video) {
        this.video = video;
    }

    /**
     * set placeholderCount
     *
     * @param placeholderCount placeholderCount
     */
    public void setPlaceholderCount(int placeholderCount) {
        this.placeholderCount = placeholderCount;
    }

    /**
     * set picture
     *
     * @param picture picture
     */
    public void setPicture(boolean picture) {
        this.picture = picture;
    }

    /**
     * set name
     *
     * @param name name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * set selected
     *
     * @param selected selected
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
