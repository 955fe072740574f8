/*
 * Bridges a Flutter method channel to Android's MediaPlayer and MediaRecorder so Dart code can
 * play and record audio. Calls arrive in `onMethodCall`. Each start call first cancels any active
 * session, so playback and recording never run together, and they can share `filePath`,
 * `startTime`, `amplitude` and `timer`. Status is pushed back over the same channel as JSON
 * strings through the "play" and "record" methods. A `java.util.Timer` samples the recorder's
 * amplitude on its own thread and posts this plugin to the UI thread, where `run` emits progress.
 * An optional `AudioCache` serves previously downloaded remote files and fills itself on a miss.
 */
package com.bytedance.flutter.audio;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.bd.permission.wapper.PermissionCallback;
import com.bytedance.bd.permission.wapper.PermissionManager;
import com.jakewharton.disklrucache.DiskLruCache;
import com.ss.android.socialbase.permission.PermissionUtils;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.io.File;
import java.io.FileInputStream;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioPlugin implements
        MethodChannel.MethodCallHandler,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener,
        MediaRecorder.OnErrorListener,
        PluginRegistry.RequestPermissionsResultListener, Runnable {

    /**
     * The constructor attaches the new instance to the channel and the permission listener list,
     * and those registrations keep it reachable.
     */
    public static void register(PluginRegistry.Registrar registrar) {
        new AudioPlugin(registrar);
    }

    private final PluginRegistry.Registrar registrar;
    private final MethodChannel channel;

    private MediaPlayer player;
    private boolean playing;
    private long playUpdatePeriod;

    private MediaRecorder recorder;
    private boolean recording;
    /**
     * Uptime in milliseconds when playback or recording actually began, or -1 when idle. It is
     * shared by both modes.
     */
    private long startTime = -1;
    /**
     * Values sent in the "status" field of "play" and "record" events: 0 start, 1 progress, 2
     * cancel, 3 complete, 4 error.
     */
    private final int STATUS_START = 0;
    private final int STATUS_PROGRESS = 1;
    private final int STATUS_CANCEL = 2;
    private final int STATUS_COMPLETE = 3;
    private final int STATUS_ERROR = 4;
    private long recordUpdatePeriod;
    /**
     * Last value from `getMaxAmplitude`. It is written on the timer thread and read on the UI
     * thread when building "record" events.
     */
    private int amplitude;

    private String filePath;

    private Timer timer;

    public AudioPlugin(PluginRegistry.Registrar registrar) {
        this.registrar = registrar;
        // The channel name has to match the one used on the Dart side.
        this.channel = new MethodChannel(registrar.messenger(), "bd_flutter_audio");
        channel.setMethodCallHandler(this);
        registrar.addRequestPermissionsResultListener(this);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stopWithStatus(STATUS_COMPLETE);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // If playback was stopped while preparing, `playing` is already false and the player is
        // not started. `startTime` is set only here, so earlier events report -1.
        if (playing) {
            player.start();
            startTime = SystemClock.uptimeMillis();
            sendPlayStatus(STATUS_START);
            startTimer(playUpdatePeriod);
        }
    }

    // Posted to the UI thread by the progress timer
    @Override
    public void run() {
        // Recording takes precedence when choosing which progress event to emit.
        if (recording) {
            sendRecordStatus(STATUS_PROGRESS);
        } else if (playing) {
            sendPlayStatus(STATUS_PROGRESS);
        }
    }

    private AudioCache cache;

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        switch (methodCall.method) {
            case "startPlaying":
                startPlaying(methodCall);
                break;
            case "stop":
                stopWithStatus(STATUS_COMPLETE);
                break;
            case "cancel":
                cancelAll();
                break;
            case "startRecording":
                startRecording(methodCall);
                break;
            // Query methods reply with their value and return early. Every other case, including
            // unknown method names, falls through to reply null after its action.
            case "isRecording":
                result.success(recording);
                return;
            case "isPlaying":
                result.success(playing);
                return;
            case "dispose":
                disposeResources();
                break;
            case "canPlay":
                result.success(canPlay());
                return;
            case "canRecord":
                result.success(checkRecordPermission());
                return;
        }
        result.success(null);
    }

    /**
     * Cancels first so any live player or recorder is stopped and reset, and a cancel event is
     * sent, before it is released.
     */
    private void disposeResources() {
        cancelAll();
        // Players are released here; a later start call creates new instances.
        if (player != null) {
            player.release();
        }
        if (recorder != null) {
            recorder.release();
        }
        player = null;
        recorder = null;
    }

    private void cancelAll() {
        stopWithStatus(STATUS_CANCEL);
    }

    private boolean canPlay() {
        return true;
    }

    /**
     * When permission is missing it starts a request but still returns false at once, so a
     * recording attempt made before the user answers does nothing and has to be retried.
     */
    private boolean checkRecordPermission() {
        Activity activity = registrar.activity();
        if (activity == null) {
            return false;
        }
        boolean granted = PermissionUtils.isGranted(activity, Manifest.permission.RECORD_AUDIO);
        if (!granted) {
            PermissionManager.with(activity).request(new PermissionCallback() {
                @Override
                public void onGranted(String... strings) {

                }

                @Override
                public void onDenied(String... strings) {

                }
            }, Manifest.permission.RECORD_AUDIO);
            return false;
        }
        return true;
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only reports whether request code 0 was granted. The result is not stored and does not
        // start recording.
        return requestCode == 0 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        stopWithStatus(STATUS_ERROR);
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            player.release();
            player = null;
        } else {
            player.reset();
        }
        return true;
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        stopWithStatus(STATUS_ERROR);
        if (what == MediaRecorder.MEDIA_ERROR_SERVER_DIED) {
            recorder.release();
            recorder = null;
        } else {
            recorder.reset();
        }
    }

    /**
     * A period of zero or less (-1 when no "updatePeriod" was given) means no progress events.
     * Otherwise the first tick fires immediately and then repeats every `duration` ms.
     */
    private void startTimer(long duration) {
        if (duration > 0) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // A local copy is taken because the UI thread can null `recorder` between the
                    // check and the call.
                    MediaRecorder current = recorder;
                    if (recording && current != null) {
                        try {
                            amplitude = current.getMaxAmplitude();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    Activity activity = registrar.activity();
                    if (activity != null) {
                        activity.runOnUiThread(AudioPlugin.this);
                    }
                }
            }, 0, duration);
        }
    }

    /**
     * The timer is cancelled first so no progress event follows the final status. If nothing is
     * active, no event is sent at all.
     */
    private void stopWithStatus(int status) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (playing) {
            // Sent before stopping so the event still carries the player's duration and the
            // current `filePath`.
            sendPlayStatus(status);
            try {
                player.stop();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Reset runs in finally so the player returns to its idle state, ready for a new
                // data source, even when `stop` throws because playback never started.
                player.reset();
                playing = false;
                startTime = -1;
            }
        }
        if (recording) {
            sendRecordStatus(status);
            try {
                recorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                recorder.reset();
                recording = false;
                startTime = -1;
            }
        }
    }

    private void sendPlayStatus(int status) {
        // Elapsed time since start, e.g. started at uptime 10000 and now 12500 gives 2500. Before
        // start it stays -1.
        long currentTime = startTime;
        if (startTime > 0) {
            currentTime = SystemClock.uptimeMillis() - startTime;
        }
        try {
            // "path" is null on progress events and set on every other status. "duration" is
            // whatever the player reports, which may be -1 when unknown.
            channel.invokeMethod("play", new JSONObject()
                    .put("status", status)
                    .put("duration", player.getDuration())
                    .put("path", status == STATUS_PROGRESS ? null : filePath)
                    .put("currentTime", currentTime)
                    .toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void sendRecordStatus(int status) {
        long currentTime = startTime;
        if (startTime > 0) {
            currentTime = SystemClock.uptimeMillis() - startTime;
        }
        try {
            channel.invokeMethod("record", new JSONObject()
                    .put("power", amplitude)
                    .put("status", status)
                    .put("path", status == STATUS_PROGRESS ? null : filePath)
                    .put("currentTime", currentTime)
                    .toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void startPlaying(MethodCall methodCall) {
        // Ends any current playback or recording with a cancel event before reading the new
        // arguments.
        cancelAll();
        if (!canPlay()) {
            return;
        }
        filePath = methodCall.argument("path");
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        Integer period = methodCall.argument("updatePeriod");
        if (period != null) {
            this.playUpdatePeriod = period;
        } else {
            this.playUpdatePeriod = -1;
        }
        Boolean useCache = methodCall.argument("useCache");
        String cacheKey = methodCall.argument("cacheKey");
        // The cache is created lazily on the first request that asks for it and then kept for
        // later calls.
        if (cache == null && useCache != null && useCache) {
            cache = new AudioCache(registrar.context());
        }
        if (player == null) {
            player = new MediaPlayer();
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
        }
        // Set before the data source so any failure below goes through `stopWithStatus`, which
        // sends the error event and resets the player.
        playing = true;
        try {
            // Caching applies only when "useCache" is true and "cacheKey" is non-empty; otherwise
            // the path is played directly.
            if (useCache != null && useCache && !TextUtils.isEmpty(cacheKey)) {
                DiskLruCache.Snapshot snapshot = cache.getCachedEntry(cacheKey);
                if (snapshot != null) {
                    // Plays from the cached file's descriptor. The player no longer needs the
                    // stream once `setDataSource` returns, so it is closed right away.
                    FileInputStream inputStream = (FileInputStream) snapshot.getInputStream(0);
                    player.setDataSource(inputStream.getFD());
                    inputStream.close();
                } else {
                    // On a miss the path is played directly while remote ("http…") sources are
                    // also downloaded in the background for the next request with this key.
                    player.setDataSource(filePath);
                    if (filePath.startsWith("http")) {
                        cache.download(cacheKey, filePath);
                    }
                }
            } else {
                player.setDataSource(filePath);
            }
            // Preparation finishes asynchronously in `onPrepared`, which starts playback and the
            // progress timer.
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            stopWithStatus(STATUS_ERROR);
        }
    }

    private void startRecording(MethodCall methodCall) {
        cancelAll();
        // Without permission nothing is set up, and since `cancelAll` already ran, any previous
        // session is still cancelled.
        if (!checkRecordPermission()) {
            return;
        }
        Integer period = methodCall.argument("updatePeriod");
        if (period != null) {
            this.recordUpdatePeriod = period;
        } else {
            this.recordUpdatePeriod = -1;
        }
        File dir = new File(registrar.activeContext().getFilesDir().getAbsolutePath() + "/audio");
        if (!dir.exists()) {
            dir.mkdir();
        }
        filePath = dir.getAbsolutePath();
        String fileName = methodCall.argument("fileName");
        // The file is named from "fileName" if given, otherwise from the current time in
        // milliseconds with ".mp4". An existing file with the same name is the output target
        // again.
        filePath += "/" + (TextUtils.isEmpty(fileName) ? System.currentTimeMillis() + ".mp4" : fileName);
        if (recorder == null) {
            recorder = new MediaRecorder();
            recorder.setOnErrorListener(this);
        }
        // MediaRecorder requires the source, then the output format, then the encoder, all before
        // `prepare`. The settings are stereo AAC at 128 kbit/s and 44.1 kHz in an MPEG-4
        // container.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setAudioChannels(2);
        recorder.setAudioEncodingBitRate(128000);
        recorder.setAudioSamplingRate(44100);
        recorder.setOutputFile(filePath);
        // Set before `prepare` so a failure here goes through `stopWithStatus`, which resets the
        // recorder and sends the error event.
        recording = true;
        try {
            recorder.prepare();
            recorder.start();
            // Cleared so the start event and early ticks do not report the previous session's
            // level.
            amplitude = 0;
            startTime = SystemClock.uptimeMillis();
            sendRecordStatus(STATUS_START);
            startTimer(recordUpdatePeriod);
        } catch (Exception e) {
            e.printStackTrace();
            stopWithStatus(STATUS_ERROR);
        }
    }
}
