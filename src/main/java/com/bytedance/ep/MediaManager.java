/*
 * Keeps an in-memory catalogue of device media: a background load reads images, videos and other
 * media through MediaLoader, and posts the results to a WeakHandler so every list change happens
 * in handleMsg. Loaded items live in groupedMedia, which holds lists keyed by an int. mediaByPath
 * indexes the same items by file path, and selectedMedia holds the user's picks, which survive
 * list replacements while their files still exist. Three listener sets hear about list, selection
 * and load changes. getInstance returns null until init has run, and a finished full load
 * registers content observers on the image and video stores.
 */
package com.bytedance.ep;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.DisplayUtils;
import com.bytedance.common.utility.concurrent.ExecutorProvider;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

/**
 * A singleton that implements WeakHandler.IHandler, so the messages the loader posts to handler
 * are delivered to handleMsg on the thread that handler is bound to.
 */
public class MediaManager implements WeakHandler.IHandler {

    /**
     * Media types are bit flags: 1 is images, 2 is videos and 4 is other; a value such as 5 means
     * images plus other, so this returns true for it while includesVideos returns false.
     */
    public static boolean includesImages(int mediaType) {
        return (mediaType & 1) == 1;
    }

    public static boolean includesVideos(int mediaType) {
        return (mediaType & 2) == 2;
    }

    public static boolean includesOther(int mediaType) {
        return (mediaType & 4) == 4;
    }

    /**
     * Returns 7, which is all three flags combined (1|2|4); hasEmptyGroup uses it as an inclusive
     * upper bound, so it scans group keys 0 through 7.
     */
    public static int getMediaTypeCount() {
        return 7;
    }

    /**
     * 已选择的媒体列表监听器
     */
    public interface SelectedMediaListener {
        /**
         * 已选择的媒体列表发生变化
         *
         * @param media    改变的媒体资源，可能为null
         * @param selected media是否被选中
         */
        void onSelectedMediaChanged(MediaModel media, boolean selected);
    }

    /**
     * 媒体列表监听器
     */
    public interface MediaListListener {
        /**
         * 媒体列表发生变化
         *
         * @param mediaType 媒体类型
         */
        void onMediaListChanged(int mediaType);
    }

    /**
     * 媒体加载监听器
     */
    public interface MediaLoadListener {
        /**
         * 媒体加载完成
         *
         * @param success true加载成功 false加载失败
         * @param media   所有媒体
         */
        void onMediaLoaded(boolean success, List<MediaModel> media);
    }

    /**
     * Read by every PatchProxy.proxy guard below; when the guard's result has isSupported set, the
     * method returns at once, and methods that return a value hand back result.result instead of
     * doing their own work.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "MediaManager";
    /**
     * Message ids posted from the loader thread and dispatched in handleMsg; ids 11 and 12 are
     * handled the same way, and 13 reports failure to load listeners.
     */
    private static final int MSG_ID_MEDIA_LOADED = 10;
    private static final int MSG_ID_IMAGE_LOADED = 11;
    private static final int MSG_ID_VIDEO_LOADED = 12;
    private static final int MSG_ID_LOAD_FAILED = 13;
    /**
     * Declared before changeObserver because field initializers run in textual order; moving it
     * below would give the observer a null handler.
     */
    private WeakHandler handler = new WeakHandler(this);
    private static MediaManager instance;
    private MediaChangeObserver changeObserver = new MediaChangeObserver(handler);
    /**
     * Stops registerContentObserver from registering the same observer twice;
     * unregisterContentObserver2 resets it.
     */
    private boolean observerRegistered = false;
    /**
     * Runs loadMedia's work off the calling thread; it is fixed by whichever init call created the
     * instance.
     */
    private final ExecutorService executor;
    /**
     * Path index shared by all groups: cacheMedia keeps the first item seen for a path, the
     * replace methods remove the outgoing group's paths, and the selection pass uses the index to
     * tell whether a selected item is still present in any loaded list.
     */
    public final ConcurrentHashMap<String, MediaModel> mediaByPath = new ConcurrentHashMap<>();
    /**
     * Keyed by the mediaTypes mask for a full load, or by the imageMsgId or videoMsgId a caller
     * passed to loadMedia for the split lists; getMediaList hands out copies.
     */
    private final ConcurrentHashMap<Integer, List<MediaModel>> groupedMedia =
            new ConcurrentHashMap<>();
    /**
     * Keeps selection order and holds each item at most once, because selectMedia checks contains
     * before adding.
     */
    private final List<MediaModel> selectedMedia = new ArrayList<>();
    private final Set<SelectedMediaListener> selectedListeners = new HashSet<>();
    private final Set<MediaListListener> listListeners = new HashSet<>();
    private final Set<MediaLoadListener> loadListeners = new HashSet<>();
    private Context context;
    private List<MediaModel> currentMedia = new ArrayList<>();

    /**
     * 获取本地媒体
     */
    public List<MediaModel> getCurrentMedia() {
        // Returns the live list, not a copy; setCurrentMedia refills this same object, so anyone
        // holding it sees later changes.
        return currentMedia;
    }

    /**
     * 添加媒体列表监听器
     *
     * @param listener 媒体列表监听器
     */
    public void addListListener(MediaListListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false,
                27).isSupported) {
            return;
        }

        // Backed by a HashSet, so adding the same listener twice keeps one entry, and the order of
        // notification is not defined.
        listListeners.add(listener);
    }

    /**
     * 添加已选中媒体列表监听器
     *
     * @param listener 媒体列表监听器
     */
    public void addSelectedListener(SelectedMediaListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false,
                37).isSupported) {
            return;
        }

        selectedListeners.add(listener);
    }

    /**
     * 添加媒体加载监听器
     *
     * @param listener 媒体加载监听器
     */
    public void addLoadListener(MediaLoadListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false,
                40).isSupported) {
            return;
        }

        loadListeners.add(listener);
    }

    /**
     * 设置当前媒体列表信息
     */
    public void setCurrentMedia(List<MediaModel> media) {
        if (PatchProxy.proxy(new Object[]{media}, this, changeQuickRedirect, false,
                50).isSupported) {
            return;
        }

        // Clears before copying, so a null argument leaves the list empty rather than unchanged.
        currentMedia.clear();
        if (media != null) {
            currentMedia.addAll(media);
        }
    }

    /**
     * 取消已选中的媒体资源
     *
     * @param media 已选中的媒体资源
     */
    public void deselectMedia(MediaModel media) {
        if (PatchProxy.proxy(new Object[]{media}, this, changeQuickRedirect, false,
                21).isSupported) {
            return;
        }

        if (media == null) {
            return;
        }

        // Matching goes through MediaModel's equals via List.contains and remove, and only the
        // first equal entry is removed.
        if (selectedMedia.contains(media)) {
            selectedMedia.remove(media);
        }

        // Listeners are told even when the item was not selected.
        notifySelectedChanged(media, false);
    }

    /**
     * 插入媒体资源
     *
     * @param pos       插入位置
     * @param mediaType 媒体类型
     * @param media     被插入的媒体资源
     */
    public void insertMedia(int pos, int mediaType, MediaModel media) {
        if (PatchProxy.proxy(new Object[]{pos, mediaType, media}, this, changeQuickRedirect,
                false, 47).isSupported) {
            return;
        }

        if (media == null) {
            return;
        }

        // An item whose path is empty, or points at a missing or zero-length file, is dropped
        // without notifying anyone.
        if (!isValidFilePath(media.getFilePath())) {
            return;
        }

        // Creates the group on first use, so a later getMediaList for this type returns the
        // inserted item.
        List<MediaModel> typedMedia = groupedMedia.get(mediaType);
        if (null == typedMedia) {
            typedMedia = new ArrayList<>();
            groupedMedia.put(mediaType, typedMedia);
        }

        // A position past the end appends: with 3 items and pos 5 the item lands at index 3; a
        // negative pos makes ArrayList.add throw IndexOutOfBoundsException.
        if (pos <= typedMedia.size()) {
            typedMedia.add(pos, media);
        } else {
            typedMedia.add(media);
        }

        // Leaves any existing path entry in place, so a second item with the same path is listed
        // but not indexed.
        cacheMedia(media);

        notifyMediaListChanged(mediaType);
    }

    /**
     * 替换某一类型的媒体资源列表
     *
     * @param mediaType 被替换的媒体资源类型
     * @param newList   将要替换成的媒体资源列表
     */
    public void replaceMediaList(int mediaType, Collection<? extends MediaModel> newList) {
        if (PatchProxy.proxy(new Object[]{mediaType, newList}, this, changeQuickRedirect,
                false, 43).isSupported) {
            return;
        }

        // Null leaves the group untouched, while an empty collection clears it.
        if (newList == null) {
            return;
        }

        List<MediaModel> typedMedia = groupedMedia.get(mediaType);
        if (null == typedMedia) {
            typedMedia = new ArrayList<>();
            groupedMedia.put(mediaType, typedMedia);
        }

        // Removes the outgoing items from the path index first, so the selection pass below can
        // see which selected items are no longer in any cached list.
        for (MediaModel m : typedMedia) {
            mediaByPath.remove(m.getFilePath());
        }
        typedMedia.clear();

        // Caches before adding; when newList has duplicate paths, the first occurrence is indexed
        // but every one appears in the list.
        for (MediaModel media : newList) {
            cacheMedia(media);
        }
        typedMedia.addAll(newList);

        // Listeners run before the selection pass, so at this point the group does not yet hold
        // the selected items that are re-added at its front below.
        notifyMediaListChanged(mediaType);

        // 更新已选中的操作
        Iterator<MediaModel> selectedIt = selectedMedia.iterator();
        // A selected item missing from the index is removed from the selection if its file no
        // longer checks out; otherwise it is indexed again and put at the front of this group. For
        // example, a picked photo that is absent from the new list but still on disk stays
        // selected and appears first.
        while (selectedIt.hasNext()) {
            MediaModel media = selectedIt.next();

            if (!mediaByPath.containsKey(media.getFilePath())) {
                if (!isValidFilePath(media.getFilePath())) {
                    selectedIt.remove();
                    continue;
                }
                mediaByPath.put(media.getFilePath(), media);
                typedMedia.add(0, media);
            }
        }
        // A null item signals that the selection as a whole may have changed.
        notifySelectedChanged(null, false);
    }


    /**
     * Null until one of the init overloads has run.
     */
    public static MediaManager getInstance() {
        return instance;
    }

    /**
     * 清除所有已选中的媒体资源
     */
    public void clearSelected() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35).isSupported) {
            return;
        }

        // Listeners get a null item and false, the same signal replaceMediaList sends.
        selectedMedia.clear();
        notifySelectedChanged(null, false);
    }

    /**
     * 获取所有已选中的媒体资源的列表
     *
     * @return 返回选中的媒体资源
     */
    public List<MediaModel> getSelectedMedia() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                false, 42);
        if (result.isSupported) {
            return (List<MediaModel>) result.result;
        }

        // Returns a copy, so callers can iterate or change it without touching the internal
        // selection.
        return new ArrayList<>(selectedMedia);
    }

    /**
     * 获取所有已被选中的媒体资源的数量
     *
     * @return 返回选中的媒体资源数量
     */
    public int getSelectedCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                false, 17);
        if (result.isSupported) {
            return (Integer) result.result;
        }

        return selectedMedia.size();
    }

    /**
     * Scans group keys 0 through 7 and returns true as soon as one holds at least one item, or
     * false when all are empty or absent; each check copies the list through getMediaList.
     */
    private boolean hasEmptyGroup() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                false, 44);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        int mediaTypeCount = getMediaTypeCount();

        for (int i = 0; i <= mediaTypeCount; i++) {
            List<MediaModel> list = getMediaList(i);
            if (!DisplayUtils.isEmpty(list)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 注册ContentObserver监听以上数据内容变化
     */
    public void registerContentObserver() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36).isSupported) {
            return;
        }

        // Registration goes ahead only when some group from 0 to 7 has items and no registration
        // is active.
        boolean hasEmptyGroup = hasEmptyGroup();
        if (!hasEmptyGroup) {
            return;
        }

        if (observerRegistered) {
            return;
        }

        Logger.d(TAG, "registerContentObserver");
        observerRegistered = true;
        // Needs the Context given to init; the observer watches the external image and video
        // tables but not their descendant URIs.
        ContentResolver resolver = context.getContentResolver();
        // 监听image变化
        resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                false, changeObserver);
        // 监听video变化
        resolver.registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                false, changeObserver);
    }


    public void unregisterContentObserver2() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31).isSupported) {
            return;
        }

        Logger.d(TAG, "unRegisterContentObserver");
        // Resets the flag without checking it, so the next registerContentObserver call can
        // register again.
        observerRegistered = false;
        ContentResolver resolver = context.getContentResolver();
        // 反注册
        resolver.unregisterContentObserver(changeObserver);
    }

    /**
     * 移除媒体列表监听器
     */
    public void removeListListener(MediaListListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false,
                45).isSupported) {
            return;
        }

        listListeners.remove(listener);
    }

    /**
     * 初始化本地媒体加载
     *
     * @param context 上下文
     */
    public static synchronized void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true,
                38).isSupported) {
            return;
        }

        // Synchronized and first-come: later calls to either init overload are ignored and the
        // first context and executor are kept.
        if (instance == null) {
            instance = new MediaManager(context, ExecutorProvider.getExecutor());
        }
    }

    /**
     * Edits the collection in place through its iterator, so the collection must be modifiable;
     * loadMedia passes its own ArrayLists.
     */
    private static void removeInvalidMedia(Collection<? extends MediaModel> mediaCollection) {
        if (PatchProxy.proxy(new Object[]{mediaCollection}, null, changeQuickRedirect,
                true, 29).isSupported) {
            return;
        }

        if (mediaCollection == null) {
            return;
        }

        Iterator<? extends MediaModel> mediaIt = mediaCollection.iterator();
        while (mediaIt.hasNext()) {
            MediaModel media = mediaIt.next();

            // id为-1的媒体不检查，其余文件无效则删除
            if (media.getId() == -1) {
                continue;
            }

            if (!isValidFilePath(media.getFilePath())) {
                mediaIt.remove();
            }
        }
    }


    private void cacheMedia(MediaModel media) {
        if (PatchProxy.proxy(new Object[]{media}, this, changeQuickRedirect, false,
                24).isSupported) {
            return;
        }

        if (media == null) {
            return;
        }

        String filePath = media.getFilePath();
        // The first writer wins, so an existing item for this path is never overwritten;
        // ConcurrentHashMap throws NullPointerException for a null path.
        if (!mediaByPath.containsKey(filePath)) {
            mediaByPath.put(filePath, media);
        }
    }

    /**
     * Called while MediaListChanged
     *
     * @param mediaType will run MediaListListener#onMediaListChanged
     */
    private void notifyMediaListChanged(int mediaType) {
        if (PatchProxy.proxy(new Object[]{mediaType}, this, changeQuickRedirect, false,
                49).isSupported) {
            return;
        }

        // Runs synchronously on the caller's thread, in HashSet iteration order.
        for (MediaListListener listener : listListeners) {
            listener.onMediaListChanged(mediaType);
        }
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false,
                46).isSupported) {
            return;
        }

        List<MediaModel> media = null;
        // Runs on the handler's thread, so the list and selection updates below happen there, one
        // message at a time.
        switch (msg.what) {
            case MSG_ID_LOAD_FAILED:
                // Load listeners are told of failure with a null list.
                for (MediaLoadListener listener : loadListeners) {
                    listener.onMediaLoaded(false, null);
                }
                break;

            // loadMedia sends this message last, so the split groups from earlier messages are
            // already stored when registerContentObserver calls hasEmptyGroup.
            case MSG_ID_MEDIA_LOADED:
                media = (List<MediaModel>) msg.obj;
                // arg1 is the mediaTypes mask, so the combined list is stored under that mask as
                // its key.
                replaceMediaList(msg.arg1, media);
                registerContentObserver();
                for (MediaLoadListener listener : loadListeners) {
                    listener.onMediaLoaded(true, media);
                }
                break;

            case MSG_ID_VIDEO_LOADED:
            // Each split list replaces the group keyed by arg1 without notifying list or selection
            // listeners.
            case MSG_ID_IMAGE_LOADED:
                media = (List<MediaModel>) msg.obj;
                replaceMediaListSilently(msg.arg1, media);
                break;

            default:
                break;
        }
    }

    private static boolean isValidFilePath(String filePath) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{filePath}, null,
                changeQuickRedirect, true, 39);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // A null or empty path fails without touching the file system.
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        try {
            File file = new File(filePath);
            // File.length returns 0 for a missing file, so missing and empty files both count as
            // invalid; an exception also yields false.
            return file.length() > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void selectMedia(MediaModel media) {
        if (PatchProxy.proxy(new Object[]{media}, this, changeQuickRedirect, false,
                20).isSupported) {
            return;
        }

        if (media == null) {
            return;
        }

        // An item already present by equals is not added again, but listeners are still told.
        if (!selectedMedia.contains(media)) {
            selectedMedia.add(media);
        }

        notifySelectedChanged(media, true);
    }

    public List<MediaModel> getMediaList(int mediaType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mediaType}, this,
                changeQuickRedirect, false, 30);
        if (result.isSupported) {
            return (List<MediaModel>) result.result;
        }

        // Returns a copy of the group, or a new empty list when the key was never filled, so the
        // result is never null.
        List<MediaModel> list = groupedMedia.get(mediaType);
        if (list != null) {
            return new ArrayList<>(list);
        }

        return new ArrayList<>();
    }

    public void removeLoadListener(MediaLoadListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false,
                25).isSupported) {
            return;
        }

        loadListeners.remove(listener);
    }

    public void removeSelectedListener(SelectedMediaListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false,
                33).isSupported) {
            return;
        }

        selectedListeners.remove(listener);
    }


    private MediaManager(Context context, ExecutorService executor) {
        this.context = context;
        this.executor = executor;
    }

    /**
     * Follows the same first-call-wins rule as the one-argument init, but the caller supplies the
     * executor.
     */
    public static synchronized void init(Context context, ExecutorService executor) {
        if (PatchProxy.proxy(new Object[]{context, executor}, null, changeQuickRedirect,
                true, 23).isSupported) {
            return;
        }

        if (instance == null) {
            instance = new MediaManager(context, executor);
        }
    }

    private void notifySelectedChanged(MediaModel media, boolean selected) {
        // Boxes the flag as a Byte for the PatchProxy argument array.
        if (PatchProxy.proxy(new Object[]{media, new Byte(selected ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, false, 48).isSupported) {
            return;
        }

        for (SelectedMediaListener listener : selectedListeners) {
            listener.onSelectedMediaChanged(media, selected);
        }
    }

    /**
     * Performs the same steps as replaceMediaList but sends neither notification; handleMsg uses
     * it for the split lists, so only the final combined load triggers listeners.
     */
    public void replaceMediaListSilently(int mediaType, Collection<? extends MediaModel> newList) {
        if (PatchProxy.proxy(new Object[]{mediaType, newList}, this, changeQuickRedirect,
                false, 41).isSupported) {
            return;
        }

        if (newList == null) {
            return;
        }

        List<MediaModel> typedMedia = groupedMedia.get(mediaType);
        if (null == typedMedia) {
            typedMedia = new ArrayList<>();
            groupedMedia.put(mediaType, typedMedia);
        }

        for (MediaModel m : typedMedia) {
            mediaByPath.remove(m.getFilePath());
        }
        typedMedia.clear();

        for (MediaModel media : newList) {
            cacheMedia(media);
        }
        typedMedia.addAll(newList);

        // 更新已选中的操作
        Iterator<MediaModel> selectedIt = selectedMedia.iterator();
        while (selectedIt.hasNext()) {
            MediaModel media = selectedIt.next();

            if (!mediaByPath.containsKey(media.getFilePath())) {
                if (!isValidFilePath(media.getFilePath())) {
                    selectedIt.remove();
                    continue;
                }
                mediaByPath.put(media.getFilePath(), media);
                typedMedia.add(0, media);
            }
        }
    }


    /**
     * Queues a load on the executor and returns at once. Results come back as handler messages in
     * this order: other media, then images with videos, then the combined list, or a failure
     * message instead. imageMsgId and videoMsgId become the group keys for the split lists.
     */
    public void loadMedia(final int mediaTypes, final int imageMsgId, final int videoMsgId, final
    boolean clean) {
        if (PatchProxy.proxy(new Object[]{mediaTypes, imageMsgId, videoMsgId,
                new Byte(clean ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                28).isSupported) {
            return;
        }

        executor.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                        15).isSupported) {
                    return;
                }

                try {
                    // 分类的结果集合.
                    Logger.d(TAG, "start load media " + System.currentTimeMillis());
                    // allMedia gets everything loaded, the list named videos collects images and
                    // videos together, and otherMedia collects the third kind.
                    List<MediaModel> allMedia = new ArrayList<>();
                    List<MediaModel> videos = new ArrayList<>();
                    List<MediaModel> otherMedia = new ArrayList<>();

                    // 图片.
                    if (includesImages(mediaTypes)) {
                        List<MediaModel> images = MediaLoader.loadImages(context);
                        allMedia.addAll(images);
                        videos.addAll(images);
                    }

                    // 视频.
                    if (includesVideos(mediaTypes)) {
                        List<MediaModel> _videos = MediaLoader
                                .loadVideos(context, false);
                        allMedia.addAll(_videos);
                        videos.addAll(_videos);
                    }

                    // 其他.
                    if (includesOther(mediaTypes)) {
                        List<MediaModel> _otherMedia = MediaLoader
                                .loadOtherMedia(context);
                        allMedia.addAll(_otherMedia);
                        otherMedia.addAll(_otherMedia);
                    }


                    // 其他.
                    if (otherMedia.size() != 0 || videoMsgId == -1) {
                        Collections.sort(otherMedia);
                        removeInvalidMedia(otherMedia);
                        Message msg = handler.obtainMessage(MSG_ID_IMAGE_LOADED);
                        msg.arg1 = videoMsgId;
                        msg.obj = otherMedia;
                        msg.sendToTarget();
                    }

                    // 图片和视频.
                    if (videos.size() != 0 || imageMsgId == -1) {
                        // Sorting relies on MediaModel's natural order and happens before invalid
                        // files are pruned.
                        Collections.sort(videos);
                        removeInvalidMedia(videos);
                        Message msg = handler.obtainMessage(MSG_ID_VIDEO_LOADED);
                        msg.arg1 = imageMsgId;
                        msg.obj = videos;
                        msg.sendToTarget();
                    }


                    // The combined message below is sent even when nothing was found, so load
                    // listeners always hear back after a successful load.
                    if (allMedia.size() != 0) {
                        Collections.sort(allMedia);
                        removeInvalidMedia(allMedia);
                    }

                    Message msg = handler.obtainMessage(MSG_ID_MEDIA_LOADED);
                    msg.arg1 = mediaTypes;
                    msg.arg2 = (clean) ? 1 : 0;
                    msg.obj = allMedia;
                    msg.sendToTarget();
                    Logger.d(TAG, "end load media " + System.currentTimeMillis());
                } catch (Exception e) {
                    Message msg = handler.obtainMessage(MSG_ID_LOAD_FAILED);
                    msg.arg2 = (clean) ? 1 : 0;
                    msg.obj = e;
                    msg.sendToTarget();
                }
            }
        });
    }

}
