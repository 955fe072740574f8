/*
 * Bridges a Flutter method channel and event channel to the engine's singleton Downloader. Flutter
 * sends JSON arrays of task descriptions, which parseTask turns into vid or URL download tasks
 * that are created, resumed, suspended or cancelled, with a null success or error "10006" as the
 * reply. The constructor makes this object the Downloader's listener and keeps the previous
 * listener as downstreamListener, so each engine callback is handled here and then forwarded.
 * Per-task callbacks become maps built by taskToMap and go out through the event sink, while the
 * loaded task list is pushed by invoking "allTasksLoaded" on the method channel.
 */
package com.alvabex.xg_base_video_player.download;

import android.content.Context;
import android.util.Log;

import com.alvabex.xg_base_video_player.DigestHelper;
import com.alvabex.xg_base_video_player.XgBaseVideoPlayerPlugin;
import com.alvabex.xg_base_video_player.support.ResolutionMapper;
import com.alvabex.xg_base_video_player.support.UrlArrayUtils;
import com.alvabex.xg_base_video_player.support.VideoModelParser;
import com.ss.ttvideoengine.Resolution;
import com.ss.ttvideoengine.download.DownloadTask;
import com.ss.ttvideoengine.download.DownloadURLTask;
import com.ss.ttvideoengine.download.DownloadVidTask;
import com.ss.ttvideoengine.download.Downloader;
import com.ss.ttvideoengine.download.IDownloadVidTaskListener;
import com.ss.ttvideoengine.download.IDownloaderListener;
import com.ss.ttvideoengine.model.VideoModel;
import com.ss.ttvideoengine.utils.Error;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoDownloadManager implements IDownloaderListener, MethodChannel.MethodCallHandler {

    private final Context context;
    // Listener registered on the Downloader before this manager; events are forwarded to it.
    private final IDownloaderListener downstreamListener;
    /**
     * Set by onListen and cleared by onCancel; while it is null there is no Flutter listener.
     */
    private EventChannel.EventSink eventSink;
    private final MethodChannel methodChannel;
    private final EventChannel eventChannel;

    /**
     * Events raised while no Flutter listener is attached are dropped, not queued.
     */
    private void sendEvent(Object object) {
        if (eventSink == null) return;
        eventSink.success(object);
    }

    /**
     * Uses the method channel rather than the event sink, so the list reaches Flutter even when no
     * event listener is attached; a null list arrives as an empty list.
     */
    private void notifyAllTasksLoaded(List<DownloadTask> allTasks) {
        List<Map<String, Object>> tasks = toTaskMaps(allTasks);

        methodChannel.invokeMethod("allTasksLoaded", tasks);
    }

    /**
     * Each entry is parsed on its own and any failure is printed and skipped, so the result can be
     * shorter than the input: three entries where one lacks "type" give two tasks. A non-object
     * entry comes back from optJSONObject as null and fails inside parseTask the same way. An
     * entry whose type is neither "vid" nor "url" makes parseTask return null, and that null is
     * kept in the list.
     */
    private List<DownloadTask> parseTasks(JSONArray jsonArray) {
        List<DownloadTask> tasks = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);

            try {
                DownloadTask parsedTask = parseTask(jsonObject);
                tasks.add(parsedTask);
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }

        return tasks;
    }

    public void resumeTasks(List<DownloadTask> downloadTasks) {
        for (DownloadTask task : downloadTasks) {
            task.resume();
        }
    }

    public void suspendTasks(List<DownloadTask> downloadTasks) {
        for (DownloadTask task : downloadTasks) {
            task.suspend();
        }
    }

    private List<Map<String, Object>> toTaskMaps(List<DownloadTask> downloadTasks) {
        List<Map<String, Object>> list = new ArrayList<>();
        // Returning an empty list on null lets notifyAllTasksLoaded send [] when the engine
        // reports no task list.
        if (downloadTasks == null) return list;
        for (DownloadTask task : downloadTasks) {
            list.add(taskToMap(task));
        }
        return list;
    }

    /**
     * Uses invalidateAndCancel rather than a plain cancel on each task.
     */
    public void cancelTasks(List<DownloadTask> downloadTasks) {
        for (DownloadTask task : downloadTasks) {
            task.invalidateAndCancel();
        }
    }

    /**
     * Builds the fields that identify a task. A vid task gives vid, boe flag, resolution code and
     * the "data" object nested under "video_info" in the model's JSON, and that key is set only
     * when all three levels exist. A URL task gives urls and key, and any other task subclass
     * gives an empty map. The keys differ from those parseTask reads, for example "boe" here
     * against "enableBoe" there.
     */
    private Map<String, Object> buildTaskInfo(DownloadTask task) {
        Map<String, Object> resultMap = new HashMap<>();
        if (task instanceof DownloadVidTask) {
            DownloadVidTask vidTask = (DownloadVidTask) task;
            VideoModel videoModel = vidTask.getVideoModel();
            Resolution resolution = vidTask.getResolution();
            String vid = vidTask.getVideoId();

            resultMap.put("type", "vid");
            resultMap.put("vid", vid);
            resultMap.put("boe", vidTask.isBoeEnable());

            if (videoModel != null) {
                JSONObject jsonObject = videoModel.getJsonInfo();
                if (jsonObject != null) {
                    JSONObject videoInfo = jsonObject.optJSONObject("video_info");
                    if (videoInfo != null) {
                        resultMap.put("videoModel", videoInfo.optJSONObject("data"));
                    }
                }
            }

            resultMap.put("resolution",
                    ResolutionMapper.toCode(resolution));
        } else if (task instanceof DownloadURLTask) {
            DownloadURLTask urlTask = (DownloadURLTask) task;
            resultMap.put("type", "url");
            resultMap.put("urls", urlTask.getUrls());
            resultMap.put("key", urlTask.getKey());
        }
        return resultMap;
    }

    /**
     * Adds localFilePath, desc and error only when non-null, so Flutter must treat them as
     * optional; byte counts and state are always present.
     */
    private Map<String, Object> taskToMap(DownloadTask task) {
        Map<String, Object> resultMap = new HashMap<>(buildTaskInfo(task));

        if (task.getAvailableLocalFilePath() != null) {
            resultMap.put("localFilePath", task.getAvailableLocalFilePath());
        }
        if (task.getTaskDescription() != null) {
            resultMap.put("desc", task.getTaskDescription());
        }
        if (task.getError() != null) {
            resultMap.put("error", task.getError().toMap());
        }
        resultMap.put("bytesExpectedToReceive", task.getBytesExpectedToReceive());
        resultMap.put("bytesReceived", task.getBytesReceived());
        resultMap.put("state", task.getState());

        return resultMap;
    }

    /**
     * "type", and for vid tasks "vid" and "resolution", are required: getString and getInt throw
     * when they are missing, which parseTasks catches. The flags default to false and desc to the
     * empty string. A type other than "vid" or "url" leaves task null and returns it.
     */
    private DownloadTask parseTask(JSONObject jsonObject) throws Throwable {
        String type = jsonObject.getString("type");
        String desc = jsonObject.optString("desc", "");

        DownloadTask task = null;

        switch (type) {
            case "vid":
                String vid = jsonObject.getString("vid");
                int resolutionCode = jsonObject.getInt("resolution");
                Resolution resolution = ResolutionMapper.fromCode(resolutionCode);
                boolean enableBytevc1 = jsonObject.optBoolean("enableBytevc1", false);
                boolean enableDash = jsonObject.optBoolean("enableDash", false);
                boolean enableHttps = jsonObject.optBoolean("enableHttps", false);
                boolean enableBoe = jsonObject.optBoolean("enableBoe", false);
                JSONObject videoModelJson = jsonObject.optJSONObject("videoModel");

                DownloadVidTask vidTask;
                // When a videoModel object is given, the task is built from the parsed model and
                // the vid and the bytevc1, dash and https flags are not used.
                if (videoModelJson != null) {
                    VideoModel model = VideoModelParser.parse(videoModelJson);
                    vidTask = Downloader.getInstance().vidTask(model, resolution);
                } else {
                    vidTask = Downloader.getInstance().vidTask(vid, resolution, enableBytevc1, enableDash, enableHttps);
                }

                vidTask.setBoeEnable(enableBoe);
                vidTask.setNetClient(null);
                vidTask.setApiVersion(1);
                // The engine asks this listener for its fetch API string, which is delegated to
                // the static sPlayerEngine's provider for that URL. sPlayerEngine must be set
                // before the engine makes that call, or it fails with a NullPointerException.
                // authString always returns null.
                vidTask.setFetchListener(new IDownloadVidTaskListener() {
                    @Override
                    public String apiString(Map<String, String> param, String url, int version) {
                        return XgBaseVideoPlayerPlugin.sPlayerEngine.getApiProvider(url).apiForFetcher(param, version);
                    }

                    @Override
                    public String authString(String path, int encryptVer) {
                        return null;
                    }
                });
                vidTask.setTaskDescription(desc);
                task = vidTask;
                break;
            case "url":
                JSONArray array = jsonObject.getJSONArray("urls");
                // optString gives the empty string when "vid" is missing.
                String urlVid = jsonObject.optString("vid");

                String[] urls = UrlArrayUtils.toStringArray(array);
                // The key is always derived from the URL array by DigestHelper, so a "key" field
                // sent by Flutter is ignored.
                String key = DigestHelper.digestFirst(urls);
                task = Downloader.getInstance().urlTask(urls, key, urlVid);
                task.setTaskDescription(desc);
                break;
        }
        return task;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Log.d("VideoDownloadManager", "flutter -> native, onMethodCall: " + call.method + " arguments: " + call.arguments);
        switch (call.method) {
            case "getAllTasks":
                // Replies at once with null; the task list arrives later through
                // downloaderDidLoadAllTask and the "allTasksLoaded" call.
                Downloader.getInstance().loadAllTasks(context);
                result.success(null);
                break;
            case "addTasks":
                try {
                    JSONArray array = (JSONArray) call.arguments;
                    // Creating the tasks through Downloader is the whole effect here: the parsed
                    // list is discarded and nothing in this branch resumes the tasks.
                    parseTasks(array);
                    result.success(null);

                } catch (Exception ex) {
                    ex.printStackTrace();
                    result.error("10006", "tasks MUST be List<Map<String, Object>>", null);
                }
                break;
            case "resumeTasks":
                try {
                    JSONArray array = (JSONArray) call.arguments;
                    // Since parseTasks skips entries that fail to parse, success is reported even
                    // when some entries were dropped; only the cast or an exception thrown while
                    // resuming reaches the catch.
                    List<DownloadTask> tasks = parseTasks(array);
                    resumeTasks(tasks);

                    result.success(null);
                } catch (Exception ex) {
                    result.error("10006", "tasks MUST be List<Map<String, Object>>", null);
                }
                break;
            case "suspendTasks":
                try {
                    JSONArray array = (JSONArray) call.arguments;
                    List<DownloadTask> tasks = parseTasks(array);
                    suspendTasks(tasks);

                    result.success(null);
                } catch (Exception ex) {
                    result.error("10006", "tasks MUST be List<Map<String, Object>>", null);
                }
                break;
            case "cancelTasks":
                try {
                    JSONArray array = (JSONArray) call.arguments;
                    List<DownloadTask> tasks = parseTasks(array);
                    cancelTasks(tasks);

                    result.success(null);
                } catch (Exception ex) {
                    result.error("10006", "tasks MUST be List<Map<String, Object>>", null);
                }
                break;
        }
    }

    @Override
    public void downloaderDidComplete(Downloader downloader, DownloadTask task, Error err) {
        Log.d("VideoDownloadManager", "downloaderDidComplete " + task.toString() + " error: " + err);
        Map<String, Object> object = new HashMap<>();
        object.put("task", taskToMap(task));
        object.put("event", "downloaderComplete");
        if (err != null) {
            object.put("error", err.toMap());
        }
        sendEvent(object);
        if (downstreamListener != null) {
            downstreamListener.downloaderDidComplete(downloader, task, err);
        }
    }

    @Override
    public void downloaderDidLoadAllTask(Downloader downloader, List<DownloadTask> allTask, Error err) {
        if (allTask != null)
            Log.d("VideoDownloadManager", "load all task end,  size = " + allTask.size());
        else
            Log.d("VideoDownloadManager", "load all task end,  `allTasks` object is null");

        notifyAllTasksLoaded(allTask);
        if (downstreamListener != null) {
            downstreamListener.downloaderDidLoadAllTask(downloader, allTask, err);
        }
    }

    @Override
    public void downloaderStateChanged(Downloader downloader, DownloadTask task, int state) {
        Log.d("VideoDownloadManager", "downloaderStateChanged " + task.toString() + " state: " + state);

        Map<String, Object> object = new HashMap<>();
        object.put("task", taskToMap(task));
        object.put("event", "downloaderStateChanged");
        object.put("state", state);
        sendEvent(object);
        if (downstreamListener != null) {
            downstreamListener.downloaderStateChanged(downloader, task, state);
        }
    }

    @Override
    public void downloaderDidResume(Downloader downloader, DownloadTask task, long fileOffset, long expectedTotalBytes) {
        Log.d("VideoDownloadManager", "downloaderDidResume " + task.toString() +
                " fileOffset: " + fileOffset + " expectedTotalBytes: " + expectedTotalBytes);

        Map<String, Object> object = new HashMap<>();
        object.put("task", taskToMap(task));
        object.put("event", "downloaderResume");
        object.put("fileOffset", fileOffset);
        object.put("expectedTotalBytes", expectedTotalBytes);
        sendEvent(object);
        if (downstreamListener != null) {
            downstreamListener.downloaderDidResume(downloader, task, fileOffset, expectedTotalBytes);
        }
    }

    @Override
    public void downloaderWriteData(Downloader downloader, DownloadTask task, long bytesWritten, long totalBytesWritten) {
        Log.d("VideoDownloadManager", "downloaderWriteData " + task.toString() +
                " bytesWritten: " + bytesWritten + " timeMS: " + totalBytesWritten);

        Map<String, Object> object = new HashMap<>();
        object.put("task", taskToMap(task));
        object.put("event", "downloaderWriteData");
        object.put("bytesWritten", bytesWritten);
        object.put("timeMS", totalBytesWritten);
        sendEvent(object);
        if (downstreamListener != null) {
            downstreamListener.downloaderWriteData(downloader, task, bytesWritten, totalBytesWritten);
        }
    }

    /**
     * Steps run in a fixed order: the previous listener is captured before setListener(this),
     * otherwise downstreamListener would be this manager and each callback would call itself
     * without end. loadAllTasks runs last so its result reaches this listener and then Flutter.
     */
    public VideoDownloadManager(Context context, EventChannel eventChannel, MethodChannel methodChannel) {
        this.context = context;

        this.methodChannel = methodChannel;
        // From here on Flutter calls are routed to onMethodCall.
        methodChannel.setMethodCallHandler(this);

        assert eventChannel != null;
        this.eventChannel = eventChannel;
        eventChannel.setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object objectArguments, EventChannel.EventSink eventSink) {
                VideoDownloadManager.this.eventSink = eventSink;
            }

            @Override
            public void onCancel(Object objectArguments) {
                VideoDownloadManager.this.eventSink = null;
            }
        });

        downstreamListener = Downloader.getInstance().getListener();
        // At most one download runs at a time.
        Downloader.getInstance().setMaxDownloadOperationCount(1);
        // 1024 * 1024 * 1024 = 1073741824 is passed as the free disk limit.
        Downloader.getInstance().setLimitFreeDiskSize(1024 * 1024 * 1024);
        Downloader.getInstance().setListener(this);
        Downloader.getInstance().loadAllTasks(context);
    }
}
