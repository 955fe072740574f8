/*
 * Bridges a Flutter method channel named "bd_flutter_audio" to one Android MediaPlayer and one
 * MediaRecorder, so that at most one playback or recording session is active at a time.
 * onMethodCall dispatches the commands, and each start call first cancels whatever is running.
 * Progress goes back to Dart as JSON strings through the "play" and "record" channel methods,
 * using status codes 0 to 4. A single Timer, shared by both modes, samples recorder amplitude on a
 * background thread and posts this object's run() to the UI thread to send UPDATING events. stop()
 * is the one teardown path for cancel, completion, errors and dispose.
 */
package com.bytedance.flutter.bd_flutter_audio;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.flutter.audio.AudioCache;
import com.jakewharton.disklrucache.DiskLruCache;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/** BdFlutterAudioPlugin */
public class BdFlutterAudioPlugin implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaRecorder.OnErrorListener, MethodChannel.MethodCallHandler, PluginRegistry.RequestPermissionsResultListener, Runnable {
    /**
     * Status codes carried in the "status" field of each event; the Dart side sees only these
     * integers.
     */
    private final int STARTED = 0;
    private final int UPDATING = 1;
    private final int CANCELED = 2;
    private final int COMPLETED = 3;
    private final int FAILED = 4;

    private final MethodChannel channel;

    private final PluginRegistry.Registrar registrar;
    /**
     * Shared by playback and recording; it is non-null only while periodic updates are scheduled,
     * and stop() clears it.
     */
    private Timer timer;
    /**
     * Holds the current playback source or recording output file; it is echoed in every
     * non-UPDATING event.
     */
    private String path;
    /**
     * Uptime in milliseconds when the session actually began: after prepare for playback, after
     * start for recording.
     */
    private long startTime;
    /**
     * The last MediaRecorder.getMaxAmplitude() sample; it is reset to 0 at each recording start.
     */
    private int power;

    private boolean isPlaying;
    private MediaPlayer player;
    /**
     * Interval in milliseconds between UPDATING events; -1 or any non-positive value disables
     * them.
     */
    private long playUpdatePeriod;

    private boolean isRecording;
    private MediaRecorder recorder;
    private long recordUpdatePeriod;

    private AudioCache cacher;


    /**
     * The channel handler and the permission listener registered here keep the instance reachable
     * after registerWith drops its reference.
     */
    public BdFlutterAudioPlugin(PluginRegistry.Registrar registrar) {
        this.registrar = registrar;
        this.channel = new MethodChannel(registrar.messenger(), "bd_flutter_audio");
        this.channel.setMethodCallHandler(this);
        this.registrar.addRequestPermissionsResultListener(this);
    }

    /**
     * Plugin registration.
     */
    public static void registerWith(PluginRegistry.Registrar registrar) {
        new BdFlutterAudioPlugin(registrar);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // The query methods return their own value. The commands, and any unknown method name,
        // fall through to a null success.
        switch (call.method) {
            case "canPlay":
                result.success(canPlay());
                return;
            case "canRecord":
                result.success(canRecord());
                return;
            case "isPlaying":
                result.success(isPlaying);
                return;
            case "isRecording":
                result.success(isRecording);
                return;
            case "startPlaying":
                startPlaying(call);
                break;
            case "startRecording":
                startRecording(call);
                break;
            case "stop":
                stop(COMPLETED);
                break;
            case "cancel":
                cancel();
                break;
            case "dispose":
                dispose();
                break;
        }
        result.success(null);
    }

    /**
     * Requests the permission as a side effect when it is missing and returns false right away, so
     * the caller must retry after the user answers.
     */
    private boolean canPlay() {
        if (registrar.activity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            registrar.activity().requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            return false;
        }
        return true;
    }

    private boolean canRecord() {
        if ((registrar.activity().checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
                || (registrar.activity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            registrar.activity().requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            return false;
        }
        return true;
    }

    private void startPlaying(MethodCall call) {
        // Cancelling first emits CANCELED for any active session and resets the player, so
        // setDataSource below starts from the idle state.
        cancel();

        if (!canPlay()) return;

        //path
        path = call.argument("path");
        if (TextUtils.isEmpty(path)) return;

        //updatePeriod
        Integer updatePeriod = call.argument("updatePeriod");
        if (updatePeriod != null) {
            playUpdatePeriod = updatePeriod.longValue();
        } else {
            // -1 means no periodic UPDATING events; startTimer only schedules for a positive
            // period.
            playUpdatePeriod = -1;
        }

        //cache
        Boolean useCache = call.argument("useCache");
        String cacheKey = call.argument("cacheKey");
        // The cache is built lazily on the first call that asks for it, so cacher is non-null
        // whenever useCache is true below.
        if (cacher == null && useCache != null && useCache) {
            cacher = new AudioCache(registrar.context());
        }

        if (player == null) {
            player = new MediaPlayer();
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
        }

        // Set before prepareAsync so that onPrepared can tell whether the session is still wanted
        // once preparation finishes.
        isPlaying = true;
        try {
            if (useCache != null && useCache && !TextUtils.isEmpty(cacheKey)) {
                // On a cache hit, the stream is closed right after setDataSource, because
                // MediaPlayer allows the descriptor to be closed once that call returns. The cast
                // requires the snapshot stream to be a FileInputStream.
                DiskLruCache.Snapshot entry = cacher.getCachedEntry(cacheKey);
                if (entry != null) {
                    InputStream is = entry.getInputStream(0);
                    player.setDataSource(((FileInputStream) is).getFD());
                    is.close();
                } else {
                    player.setDataSource(path);
                    //net
                    if (path.startsWith("http")) {
                        // On a miss, playback streams from the URL while the same URL is
                        // downloaded under cacheKey, so a later call with that key takes the file
                        // path above.
                        cacher.download(cacheKey, path);
                    }
                }
            } else {
                player.setDataSource(path);
            }
            // Preparation is asynchronous: the STARTED event and the timer come from onPrepared,
            // not from here.
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            stop(FAILED);
        }
    }

    private void startRecording(MethodCall call) {
        cancel();

        if (!canRecord()) return;

        //update period
        Integer updatePeriod = call.argument("updatePeriod");
        if (updatePeriod != null) {
            recordUpdatePeriod = updatePeriod.longValue();
        } else {
            recordUpdatePeriod = -1;
        }

        //dir
        String dir = call.argument("dir");
        // With no dir given, files go to "audio" under the app files directory, which is created
        // if absent.
        if (TextUtils.isEmpty(dir)) {
            File audioDir = new File(registrar.activeContext().getFilesDir().getAbsolutePath() + "/audio");
            if (!audioDir.exists()) {
                audioDir.mkdir();
            }
            dir = audioDir.getAbsolutePath();
        }

        //filename
        String filename = call.argument("fileName");
        // The default name is the current epoch milliseconds plus ".mp4". For example, dir "/x"
        // and fileName "a.m4a" give path "/x/a.m4a".
        filename = TextUtils.isEmpty(filename) ? System.currentTimeMillis() + ".mp4" : filename;

        //path
        path = dir + "/" + filename;

        if (recorder == null) {
            recorder = new MediaRecorder();
            recorder.setOnErrorListener(this);
        }

        // MediaRecorder needs the source set before the format, and the format before the encoder
        // and its parameters. A recorder reused after reset() must be configured again in this
        // order.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setAudioChannels(2);
        recorder.setAudioEncodingBitRate(128000);
        recorder.setAudioSamplingRate(44100);
        recorder.setOutputFile(path);

        isRecording = true;

        try {
            recorder.prepare();
            recorder.start();

            power = 0;
            startTime = SystemClock.uptimeMillis();

            // The STARTED event follows a successful start, so a failure in prepare or start
            // yields only the FAILED event from stop.
            notifyRecordEvent(STARTED);
            startTimer(recordUpdatePeriod);

        } catch (Exception e) {
            e.printStackTrace();
            stop(FAILED);
        }
    }

    private void dispose() {
        // Cancelling first lets any active session emit CANCELED before its object is released.
        cancel();
        // Instances are released and dropped; a later start call builds new instances.
        if (player != null) {
            player.release();
        }
        if (recorder != null) {
            recorder.release();
        }
        player = null;
        recorder = null;
    }

    private void cancel() {
        stop(CANCELED);
    }

    private void stop(int code) {
        // The timer is cancelled before the final events are sent, so no further UPDATING is
        // posted for this session.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (isPlaying) {
            // The event is sent before stop and reset because it reads player.getDuration() while
            // the player is still prepared.
            notifyPlayEvent(code);

            try {
                player.stop();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // reset() in finally returns the object to idle even when stop throws, for example
                // when it is called before preparation finishes.
                player.reset();
                isPlaying = false;
            }
        }

        if (isRecording) {
            notifyRecordEvent(code);

            try {
                recorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                recorder.reset();
                isRecording = false;
            }
        }
    }

    private void startTimer(long updatePeriod){
        if(updatePeriod>0){
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The field is copied because dispose or the recorder error handler may null
                    // it on another thread. getMaxAmplitude reports the peak since the previous
                    // call, so each sample covers one period.
                    MediaRecorder current = recorder;
                    if(isRecording && current != null){
                        try {
                            power = current.getMaxAmplitude();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Channel calls must happen on the platform main thread, so the event itself
                    // is sent from run() on the UI thread.
                    registrar.activity().runOnUiThread(BdFlutterAudioPlugin.this);
                }
            }, 0, updatePeriod);
        }
    }

    @Override
    public void run() {
        // Recording takes precedence, although start calls cancel the other mode, so normally only
        // one flag is set.
        if (isRecording) {
            notifyRecordEvent(UPDATING);
        } else if (isPlaying) {
            notifyPlayEvent(UPDATING);
        }
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Reports the request as handled only when request code 0 came back with its first
        // permission granted; other results are left to other listeners.
        if (requestCode == 0 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    private void notifyPlayEvent(int status) {
        JSONObject result = new JSONObject();
        try {
            result = result.put("status", status);
            result = result.put("duration",player.getDuration());
            // JSONObject.put with a null value removes the key, so UPDATING events carry no
            // "path". An UPDATING sent 1500 ms in looks like
            // {"status":1,"duration":D,"currentTime":1500}.
            result = result.put("path", status == UPDATING ? null : path);
            result = result.put("currentTime", SystemClock.uptimeMillis() - startTime);
            channel.invokeMethod("play", result.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void notifyRecordEvent(int status) {

        JSONObject result = new JSONObject();
        try {
            result = result.put("power", power);
            result = result.put("status", status);
            result = result.put("path", status == UPDATING ? null : path);
            result = result.put("currentTime", SystemClock.uptimeMillis() - startTime);
            channel.invokeMethod("record", result.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Preparation that completes after cancel or stop is ignored, so no STARTED event is sent
        // and no timer starts.
        if (isPlaying) {
            player.start();

            startTime = SystemClock.uptimeMillis();

            notifyPlayEvent(STARTED);
            startTimer(playUpdatePeriod);

        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stop(COMPLETED);
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        // stop emits FAILED and resets the recorder. When the media server died, the recorder is
        // released and dropped so that the next startRecording builds a new one.
        stop(FAILED);

        if (what == MediaRecorder.MEDIA_ERROR_SERVER_DIED) {
            recorder.release();
            recorder = null;
        } else {
            recorder.reset();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        stop(FAILED);

        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            player.release();
            player = null;
        } else {
            player.reset();
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion, which would emit a second event.
        return true;
    }

}
