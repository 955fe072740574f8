/*
 * Runs file transfers for a Flutter view and reports them as events posted through
 * VesselBridgeManager. A download path is split into a directory and a file name under the app's
 * files directory, checked to resolve inside it, and handed to the Downloader with a listener that
 * posts progress, completion and failure events. An upload creates an image or video uploader,
 * stores it under a fresh IdGen id in one of two maps, and starts it. Its listener routes
 * notifications to handleNotify, which posts upload events and, on completion or failure, calls
 * cancelUpload to stop, close and drop the uploader. The returned id is the task_id of that
 * upload's events and the key cancelUpload expects.
 */
package com.bytedance.flutter.vessel.impl.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.bytedance.flutter.vessel.bridge.VesselBridgeManager;
import com.bytedance.flutter.vessel.host.api.network.IHostTaskService;
import com.bytedance.flutter.vessel.utils.GsonUtils;
import com.bytedance.flutter.vessel.utils.IdGen;
import com.bytedance.flutter.vessel.utils.Utils;
import com.google.gson.JsonObject;
import com.ss.android.socialbase.downloader.listener.DownloadListenerAdapter;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.HttpHeader;
import com.ss.ttuploader.TTImageInfo;
import com.ss.ttuploader.TTImageUploader;
import com.ss.ttuploader.TTImageUploaderListener;
import com.ss.ttuploader.TTVideoInfo;
import com.ss.ttuploader.TTVideoUploader;
import com.ss.ttuploader.TTVideoUploaderListener;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HostTaskImpl implements IHostTaskService {

    /**
     * Used as the upload domain when none can be taken from the upload url.
     */
    private static final String UPLOAD_DEFAULT_DOMAIN = "upload-host.example";
    /**
     * Notification types compared in handleNotify; any other type, UPLOAD_CANCEL included, posts
     * nothing.
     */
    private static final int UPLOAD_COMPLETE = 1;
    private static final int UPLOAD_FAIL = 2;
    private static final int UPLOAD_PROGRESS_UPDATE = 3;
    private static final int UPLOAD_CANCEL = 4;
    /**
     * Uploaders still running, keyed by the id returned to the caller. An entry is added just
     * before start() and removed by cancelUpload.
     */
    private Map<Long, TTImageUploader> imageUploaderMap;
    private Map<Long, TTVideoUploader> videoUploaderMap;
    private Context context;
    /**
     * Root directory for downloads; every download target must resolve inside it.
     */
    private File fileDir;

    public HostTaskImpl(Context context) {
        this.context = context;
        this.fileDir = context.getFilesDir();
        imageUploaderMap = new HashMap<>();
        videoUploaderMap = new HashMap<>();
    }

    @Override
    public void cancelDownload(int taskId) {
        Downloader.getInstance(context).b(taskId);
    }

    /**
     * Looks in the video map first, then the image map. An id found in neither, including one
     * already removed after completion or failure, does nothing.
     */
    @Override
    public void cancelUpload(long taskId) {
        TTVideoUploader videoUploader = videoUploaderMap.get(taskId);
        if (videoUploader != null) {
            videoUploader.stop();
            videoUploader.close();
            videoUploaderMap.remove(taskId);
        } else {
            TTImageUploader imageUploader = imageUploaderMap.get(taskId);
            if (imageUploader != null) {
                imageUploader.stop();
                imageUploader.close();
                imageUploaderMap.remove(taskId);
            }
        }
    }

    /**
     * Splits a requested path into a file name and a directory relative to fileDir. "" gives
     * ("<millis>.tmp", ""), and "a.mp4" gives ("a.mp4", ""). "docs/2/a.mp4" gives ("a.mp4",
     * "docs/2/") because the greedy first group runs up to the last slash. "docs/" gives an empty
     * file name.
     */
    private Pair<String, String> generateFileName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return new Pair<>(System.currentTimeMillis() + ".tmp", "");
        } else {
            String dirPath = "";
            String tmpFileName = "";
            Pattern pattern = Pattern.compile("(.*\\/)([^\\/]*)$");
            Matcher matcher = pattern.matcher(fileName);
            if (!fileName.contains("/")) {
                return new Pair<>(fileName, dirPath);
            }
            if (matcher.find()) {
                dirPath = matcher.group(1);
                tmpFileName = matcher.group(2);
            }
            return new Pair<>(tmpFileName, dirPath);
        }
    }

    /**
     * Compares canonical paths, which resolve .. segments and symbolic links. A separator is
     * appended to the base so that a sibling directory such as files2 is not accepted as having
     * files as its prefix. An IOException while resolving either path counts as outside.
     */
    private boolean isInsideFileDir(File target) {
        try {
            String base = fileDir.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * fileType defaults to video, and any value other than image also goes to the video uploader.
     */
    public long doUploadFile(final View view, JsonObject arg) {
        String type = GsonUtils.isNotNull(arg.get("fileType")) ? arg.get("fileType").getAsString() : "video";
        switch (type) {
            case "video":
                return uploadVideo(view, arg);
            case "image":
                return uploadImage(view, arg);
            default:
                return uploadVideo(view, arg);
        }
    }

    private long uploadImage(final View view, JsonObject arg) {
        TTImageUploader imageUploader;
        try {
            imageUploader = new TTImageUploader();
        } catch (Exception e) {
            e.printStackTrace();
            // Integer.MIN_VALUE, widened to long, is the result when the uploader cannot be
            // constructed; no id is issued and no event is posted.
            return Integer.MIN_VALUE;
        }
        String url = arg.get("url").getAsString();
        String domain = Utils.getDomainFromUrl(url);
        if (TextUtils.isEmpty(domain)) {
            domain = UPLOAD_DEFAULT_DOMAIN;
        }
        String filePath = arg.get("filePath").getAsString();
        Map<String, String> headers = GsonUtils.fromJsonToMap(arg.get("header"));
        // userKey and authorization are read from the header object and stay empty strings when
        // there is none.
        String userKey = "";
        String authorization = "";
        if (headers != null) {
            userKey = Utils.getSafeStringFromMap("userKey", headers);
            authorization = Utils.getSafeStringFromMap("authorization", headers);
        }
        imageUploader.setFilePath(1, new String[]{filePath});
        imageUploader.setUserKey(userKey);
        imageUploader.setAuthorization(authorization);
        imageUploader.setImageUploadDomain(domain);
        // The id is taken before the listener is set, so each notification from this uploader is
        // tagged with it.
        final long id = IdGen.get().nextId();
        imageUploader.setListener(new TTImageUploaderListener() {
            @Override
            public void onNotify(int i, long l, TTImageInfo ttImageInfo) {
                handleNotify(view, id, i, l);
            }
        });
        // The uploader is registered before start(), so the cancelUpload call in handleNotify can
        // find and remove it even if completion or failure is reported during start().
        imageUploaderMap.put(id, imageUploader);
        imageUploader.start(); // start upload
        return id;
    }

    /**
     * Same flow as uploadImage but with a TTVideoUploader: it sets the path, credentials and
     * domain, routes notifications to handleNotify under a fresh id, and keeps the uploader in
     * videoUploaderMap until cancelUpload.
     */
    private long uploadVideo(final View view, JsonObject arg) {
        TTVideoUploader videoUploader;
        try {
            videoUploader = new TTVideoUploader();
        } catch (Exception e) {
            e.printStackTrace();
            return Integer.MIN_VALUE;
        }
        String url = arg.get("url").getAsString();
        String domain = Utils.getDomainFromUrl(url);
        if (TextUtils.isEmpty(domain)) {
            domain = UPLOAD_DEFAULT_DOMAIN;
        }
        String filePath = arg.get("filePath").getAsString();
        Map<String, String> headers = GsonUtils.fromJsonToMap(arg.get("header"));
        String userKey = "";
        String authorization = "";
        if (headers != null) {
            userKey = Utils.getSafeStringFromMap("userKey", headers);
            authorization = Utils.getSafeStringFromMap("authorization", headers);
        }
        videoUploader.setPathName(filePath);
        videoUploader.setUserKey(userKey);
        videoUploader.setAuthorization(authorization);
        videoUploader.setVideoUploadDomain(domain);
        final long id = IdGen.get().nextId();
        // Only onNotify has behaviour; the other callbacks return fixed values or do nothing.
        videoUploader.setListener(new TTVideoUploaderListenerInVessel() {
            @Override
            public void onNotify(int i, long l, TTVideoInfo ttVideoInfo) {
                handleNotify(view, id, i, l);
            }

            @Override
            public String getStringFromExtern(int key) {
                return null;
            }

            @Override
            public void onLog(int type, int code, String message) {

            }

            @Override
            public int videoUploadCheckNetState(int i, int i1) {
                return 0;
            }

        });
        videoUploaderMap.put(id, videoUploader);
        videoUploader.start(); // start upload
        return id;
    }

    /**
     * Supplies an empty onUploadVideoStage, so the anonymous listener in uploadVideo need not
     * implement it.
     */
    abstract class TTVideoUploaderListenerInVessel implements TTVideoUploaderListener {
        @Override
        public void onUploadVideoStage(int i, long l) {

        }
    }

    /**
     * Returns Integer.MIN_VALUE without starting anything when the target resolves outside
     * fileDir. For example, filePath "../x" gives directory "../", whose canonical form leaves the
     * files directory. Otherwise it returns the int produced by the Downloader builder chain. Each
     * header value is cast to String.
     */
    public int doDownloadFile(final View flutterView, JsonObject arg) {
        final String url = arg.get("url").getAsString();
        Pair<String, String> tmpFilePathPair = generateFileName(GsonUtils.isNotNull(arg.get("filePath")) ? arg.get("filePath").getAsString() : "");
        File targetDir = new File(fileDir, tmpFilePathPair.second);
        if (!isInsideFileDir(new File(targetDir, tmpFilePathPair.first))) {
            return Integer.MIN_VALUE;
        }
        Map<String, Object> header = GsonUtils.isNotNull(arg.get("header")) ? GsonUtils.fromJsonToMap(arg.get("header")) : null;

        List<HttpHeader> headers = null;
        if (header != null) {
            headers = new LinkedList<>();
            for (Map.Entry<String, Object> entry : header.entrySet()) {
                headers.add(new HttpHeader(entry.getKey(), (String)entry.getValue()));
            }
        }
        // The chain receives the url, the file name, the absolute target directory, the header
        // list (null when arg has no header) and the listener that turns download callbacks into
        // Flutter events.
        int downloadId = Downloader.with(context)
                .c(url)
                .a(tmpFilePathPair.first)
                .d(targetDir.getAbsolutePath())
                .c(headers)
                .a(new DownloadListenerAdapter() {
                    @Override
                    public void onSuccessed(DownloadInfo downloadInfo) {
                        super.onSuccessed(downloadInfo);
                        JsonObject eventObj = new JsonObject();
                        eventObj.addProperty("task_id", downloadInfo.getId());
                        // The success event carries a fixed status_code of 200, whatever the
                        // server returned.
                        eventObj.addProperty("status_code", 200);
                        eventObj.addProperty("file_path", downloadInfo.getTargetFilePath());
                        VesselBridgeManager.postEventToFlutter(flutterView,"download_complete", eventObj);
                    }

                    @Override
                    public void onProgress(DownloadInfo downloadInfo) {
                        if (downloadInfo == null) {
                            return;
                        }
                        // An update whose current bytes equal the total is skipped, so no 100
                        // percent progress event is posted; completion is reported by onSuccessed
                        // instead. Otherwise progress is a percentage: 512 of 2048 bytes gives
                        // 25.0.
                        if (downloadInfo.getCurBytes() == downloadInfo.getTotalBytes())
                            return;
                        JsonObject eventObj = new JsonObject();
                        double progress = (double) downloadInfo.getCurBytes() / downloadInfo.getTotalBytes() * 100;
                        eventObj.addProperty("task_id", downloadInfo.getId());
                        eventObj.addProperty("progress", progress);
                        eventObj.addProperty("total_bytes_done", downloadInfo.getCurBytes());
                        eventObj.addProperty("total_bytes_expected", downloadInfo.getTotalBytes());
                        VesselBridgeManager.postEventToFlutter(flutterView,"download_progress_update", eventObj);
                    }

                    @Override
                    public void onFailed(DownloadInfo downloadInfo, BaseException e) {
                        super.onFailed(downloadInfo, e);
                        JsonObject eventObj = new JsonObject();
                        eventObj.addProperty("task_id", downloadInfo.getId());
                        eventObj.addProperty("err_msg", e.getErrorMessage());
                        VesselBridgeManager.postEventToFlutter(flutterView,"download_fail", eventObj);
                    }
                })
                .p();
        return downloadId;
    }

    /**
     * value is used only for progress updates. Complete and fail post their event and then call
     * cancelUpload to stop, close and unregister the uploader, so later cancelUpload calls with
     * that id do nothing.
     */
    private void handleNotify(View view, long id, int notifyType, long value) {
        switch (notifyType) {
            case UPLOAD_COMPLETE:
                JsonObject eventObject = new JsonObject();
                eventObject.addProperty("task_id", id);
                VesselBridgeManager.postEventToFlutter(view,"upload_complete", eventObject);
                cancelUpload(id);
                break;
            case UPLOAD_FAIL:
                eventObject = new JsonObject();
                eventObject.addProperty("task_id", id);
                VesselBridgeManager.postEventToFlutter(view,"upload_fail", eventObject);
                cancelUpload(id);
                break;
            case UPLOAD_PROGRESS_UPDATE:
                eventObject = new JsonObject();
                eventObject.addProperty("task_id", id);
                eventObject.addProperty("progress", value);
                VesselBridgeManager.postEventToFlutter(view,"upload_progress_update", eventObject);
                break;
        }
    }
}
