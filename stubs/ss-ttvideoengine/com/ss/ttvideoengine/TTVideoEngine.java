package com.ss.ttvideoengine;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseIntArray;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.ss.ttm.player.PlaybackParams;
import com.ss.ttvideoengine.log.VideoEventManager;
import com.ss.ttvideoengine.model.IVideoModel;
import com.ss.ttvideoengine.model.VideoInfo;
import com.ss.ttvideoengine.model.VideoModel;
import com.ss.ttvideoengine.model.VideoRef;
import com.ss.ttvideoengine.net.TTVNetClient;
import com.ss.ttvideoengine.preloader.TTAVPreloaderItem;
import com.ss.ttvideoengine.utils.Error;
import com.ss.ttvideoengine.utils.TTVideoEngineLog;
import com.ss.ttvideoengine.utils.TimeService;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileDescriptor;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Stand-in for the maker's video engine (not part of this build). A player over a device is not
 * rebuilt: no media is fetched or decoded. The engine keeps the play state of its source, runs the
 * position on the uptime clock (times the speed) from the start time or the last seek, reports
 * through its listener on the main thread (prepare, prepared, first frame, state changes, seek
 * results, completion, errors) and logs one event a finished session to {@link VideoEventManager}.
 * The duration and video size come from the video model; for a file on this device the duration is
 * read with the platform's metadata reader. A video id is played from the play info fetched at the
 * URL the app's data source builds. Volume is the device's music stream volume.
 */
public class TTVideoEngine {
    public static final int PLAYBACK_STATE_STOPPED = 0;
    public static final int PLAYBACK_STATE_PLAYING = 1;
    public static final int PLAYBACK_STATE_PAUSED = 2;
    public static final int PLAYBACK_STATE_ERROR = 3;

    public static final int LOAD_STATE_PLAYABLE = 1;

    /** Error domain and codes this stand-in reports. */
    public static final String ERROR_DOMAIN = "kTTVideoErrorDomainVideoOwnPlayer";
    public static final int ERROR_NO_SOURCE = -499999;
    public static final int ERROR_URL_EXPIRED = -499998;

    private static volatile ThreadPoolExecutor threadPoolExecutor;
    private static volatile boolean httpDnsFirst;

    private final Context context;
    private final int playerType;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SparseIntArray intOptions = new SparseIntArray();
    /** The headers its requests for the video carry. */
    private final Map<String, String> customHeaders = new HashMap<>();

    private VideoEngineListener listener;
    private VideoInfoListener videoInfoListener;
    private TTVNetClient netClient;
    private DataSource dataSource;
    private int playApiVersion;
    private String tag = "";

    private String videoId;
    private String localUrl;
    private FileDescriptor fileDescriptor;
    private long fileOffset;
    private long fileLength;
    private TTVideoEnginePlayItem playItem;
    private TTAVPreloaderItem preloaderItem;
    private VideoModel videoModel;
    private Resolution resolution = Resolution.Standard;
    private Surface surface;
    private SurfaceHolder surfaceHolder;

    private boolean looping;
    private boolean muted;
    private float speed = 1f;
    private int startTime;

    private int playbackState = PLAYBACK_STATE_STOPPED;
    private boolean wantPlaying;
    private boolean preparing;
    private boolean prepared;
    private boolean released;
    private int duration;
    private int videoWidth;
    private int videoHeight;
    /** Position when the clock last stopped or was rebased. */
    private int position;
    /** Uptime at which the clock was last rebased while playing. */
    private long clockBase;
    private long watchedMillis;

    private final Runnable completion = this::onReachedEnd;

    public TTVideoEngine(Context context, int playerType) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.playerType = playerType;
    }

    public static void setHTTPDNSFirst(boolean first) {
        httpDnsFirst = first;
    }

    public static void setThreadPoolExecutor(ThreadPoolExecutor executor) {
        threadPoolExecutor = executor;
    }

    // ---- configuration ----

    public void setIntOption(int key, int value) {
        intOptions.put(key, value);
    }

    /** A header its requests for the video carry (a null value takes it off). */
    public void setCustomHeader(String key, String value) {
        if (value == null) {
            customHeaders.remove(key);
        } else {
            customHeaders.put(key, value);
        }
    }

    public int getIntOption(int key) {
        return intOptions.get(key);
    }

    public void setListener(VideoEngineListener listener) {
        this.listener = listener;
    }

    public void setVideoInfoListener(VideoInfoListener listener) {
        this.videoInfoListener = listener;
    }

    public void setNetworkClient(TTVNetClient client) {
        this.netClient = client;
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void setPlayAPIVersion(int version, String auth) {
        this.playApiVersion = version;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setVideoID(String videoId) {
        clearSource();
        this.videoId = videoId;
    }

    public void setLocalURL(String url) {
        clearSource();
        this.localUrl = url;
    }

    /**
     * Plays a video from its candidate URLs through the data loader, cached under key; the first
     * URL is the one played.
     */
    /** Plays the length bytes of an open file from offset (an asset inside the app's package). */
    public void setDataSource(FileDescriptor fd, long offset, long length) {
        clearSource();
        this.fileDescriptor = fd;
        this.fileOffset = offset;
        this.fileLength = length;
    }

    public void setDirectUrlUseDataLoader(String[] urls, String key) {
        setLocalURL(urls[0]);
    }

    /** One URL played through the data loader, cached under key. */
    public void setDirectUrlUseDataLoader(String url, String key) {
        setDirectUrlUseDataLoader(new String[]{url}, key);
    }

    public void setPlayItem(TTVideoEnginePlayItem item) {
        clearSource();
        this.playItem = item;
        this.videoId = item.vid;
    }

    public void setPreloaderItem(TTAVPreloaderItem item) {
        clearSource();
        this.preloaderItem = item;
    }

    public void setVideoModel(IVideoModel model) {
        clearSource();
        this.videoModel = (VideoModel) model;
        VideoRef ref = model.getVideoRef();
        this.videoId = ref != null ? ref.getVideoId() : null;
    }

    public void configResolution(Resolution resolution) {
        this.resolution = resolution;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
        this.surfaceHolder = holder;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setIsMute(boolean mute) {
        this.muted = mute;
    }

    public boolean isMute() {
        return muted;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setPlaybackParams(PlaybackParams params) {
        int now = getCurrentPlaybackTime();
        rebase(now);
        speed = params.getSpeed() > 0 ? params.getSpeed() : 1f;
        scheduleCompletion();
    }

    /** Sets the device's music volume (stream units, the larger channel). */
    public void setVolume(float left, float right) {
        audioManager().setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(Math.max(left, right)), 0);
    }

    public float getVolume() {
        return audioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public float getMaxVolume() {
        return audioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    // ---- state ----

    public int getPlaybackState() {
        return playbackState;
    }

    /** Whether a play session is under way (play() called, not stopped or ended since). */
    public boolean isStarted() {
        return prepared || preparing;
    }

    public int getDuration() {
        return duration;
    }

    public int getCurrentPlaybackTime() {
        if (playbackState != PLAYBACK_STATE_PLAYING) {
            return position;
        }
        long elapsed = (long) ((SystemClock.uptimeMillis() - clockBase) * speed);
        long now = position + elapsed;
        return (int) (duration > 0 ? Math.min(now, duration) : now);
    }

    public String getCurrentPlayPath() {
        if (localUrl != null) {
            return localUrl;
        }
        if (playItem != null) {
            return playItem.playURL;
        }
        if (preloaderItem != null) {
            return preloaderItem.url;
        }
        VideoInfo info = currentVideoInfo();
        return info != null ? info.getMainUrl() : null;
    }

    public Resolution getCurrentResolution() {
        return resolution;
    }

    public VideoModel getVideoModel() {
        return videoModel;
    }

    /** This engine is never the system's own player. */
    public boolean isSystemPlayer() {
        return false;
    }

    // ---- playback ----

    public void play() {
        if (released) {
            return;
        }
        wantPlaying = true;
        if (prepared) {
            startClock();
        } else if (!preparing) {
            prepare();
        }
    }

    public void pause() {
        wantPlaying = false;
        if (playbackState == PLAYBACK_STATE_PLAYING) {
            rebase(getCurrentPlaybackTime());
            handler.removeCallbacks(completion);
            changeState(PLAYBACK_STATE_PAUSED);
        }
    }

    public void stop() {
        wantPlaying = false;
        if (prepared || preparing) {
            endSession();
        }
    }

    public void release() {
        stop();
        released = true;
        listener = null;
        videoInfoListener = null;
        handler.removeCallbacksAndMessages(null);
    }

    /** The stand-in has nothing to free on another thread, so this is {@link #release()}. */
    public void releaseAsync() {
        release();
    }

    public void seekTo(int msec, SeekCompletionListener seekListener) {
        boolean done = prepared;
        if (prepared) {
            int target = Math.max(0, duration > 0 ? Math.min(msec, duration) : msec);
            rebase(target);
            scheduleCompletion();
        }
        if (seekListener != null) {
            handler.post(() -> seekListener.onCompletion(done));
        }
    }

    // ---- internals ----

    private void clearSource() {
        videoId = null;
        localUrl = null;
        playItem = null;
        preloaderItem = null;
        videoModel = null;
        fileDescriptor = null;
    }

    public void prepare() {
        preparing = true;
        TTVideoEngineLog.d("TTVideoEngine", "prepare " + tag + " path=" + getCurrentPlayPath() + " vid=" + videoId);
        if (listener != null) {
            listener.onPrepare(this);
        }
        handler.post(this::finishPrepare);
    }

    private void finishPrepare() {
        if (!preparing || released) {
            return;
        }
        if (playItem != null && playItem.expire > 0 && playItem.expire < TimeService.currentTimeSeconds()) {
            fail(ERROR_URL_EXPIRED, "play url expired");
            return;
        }
        if (videoModel == null && fileDescriptor == null && getCurrentPlayPath() == null) {
            // A video id alone needs its play info fetched, at the URL the app's data source builds.
            String infoUrl = null;
            if (videoId != null && dataSource != null) {
                Map<String, String> params = new HashMap<>();
                params.put("video_id", videoId);
                infoUrl = dataSource.apiForFetcher(params, playApiVersion);
            }
            if (infoUrl != null) {
                fetchPlayInfo(videoId, infoUrl);
                return;
            }
            fail(ERROR_NO_SOURCE, videoId == null ? "no source"
                    : "play info of " + videoId + " cannot be fetched from " + infoUrl);
            return;
        }
        readMediaInfo();
        preparing = false;
        prepared = true;
        position = Math.max(0, duration > 0 ? Math.min(startTime, duration) : startTime);
        startTime = 0;
        watchedMillis = 0;
        VideoEngineListener l = listener;
        if (l != null) {
            l.onLoadStateChanged(this, LOAD_STATE_PLAYABLE);
            l.onBufferingUpdate(this, 100);
            l.onPrepared(this);
            if (videoWidth > 0 && videoHeight > 0) {
                l.onVideoSizeChanged(this, videoWidth, videoHeight);
            }
        }
        if (wantPlaying) {
            startClock();
            if (listener != null) {
                listener.onRenderStart(this);
            }
        }
    }

    private void readMediaInfo() {
        duration = 0;
        videoWidth = 0;
        videoHeight = 0;
        if (videoModel != null && videoModel.getVideoRef() != null) {
            duration = (int) Math.round(videoModel.getVideoRef().getDuration() * 1000);
            VideoInfo info = currentVideoInfo();
            if (info != null) {
                videoWidth = info.getWidth();
                videoHeight = info.getHeight();
            }
            return;
        }
        String path = fileDescriptor != null ? "fd" : getCurrentPlayPath();
        Uri uri = Uri.parse(path);
        if (fileDescriptor != null || path.startsWith("/") || "file".equals(uri.getScheme())) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                if (fileDescriptor != null) {
                    retriever.setDataSource(fileDescriptor, fileOffset, fileLength);
                } else {
                    retriever.setDataSource(path.startsWith("/") ? path : uri.getPath());
                }
                duration = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                videoWidth = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                videoHeight = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            } catch (RuntimeException e) {
                TTVideoEngineLog.d("TTVideoEngine", "no metadata for " + path + ": " + e);
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private static int parseInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The model's entry for the configured resolution, else its first entry. */
    private VideoInfo currentVideoInfo() {
        if (videoModel == null || videoModel.getVideoRef() == null) {
            return null;
        }
        VideoInfo first = null;
        for (VideoInfo info : videoModel.getVideoRef().getVideoInfoList()) {
            if (info.getResolution() == resolution) {
                return info;
            }
            if (first == null) {
                first = info;
            }
        }
        return first;
    }

    private void startClock() {
        if (playbackState == PLAYBACK_STATE_PLAYING) {
            return;
        }
        if (duration > 0 && position >= duration) {
            position = 0;
        }
        clockBase = SystemClock.uptimeMillis();
        changeState(PLAYBACK_STATE_PLAYING);
        scheduleCompletion();
    }

    /** Moves the clock's origin to {@code newPosition} at this moment, counting what was watched. */
    private void rebase(int newPosition) {
        if (playbackState == PLAYBACK_STATE_PLAYING) {
            watchedMillis += SystemClock.uptimeMillis() - clockBase;
            clockBase = SystemClock.uptimeMillis();
        }
        position = newPosition;
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        if (playbackState == PLAYBACK_STATE_PLAYING && duration > 0) {
            long left = (long) Math.ceil((duration - position) / speed);
            handler.postDelayed(completion, Math.max(0, left));
        }
    }

    private void onReachedEnd() {
        if (playbackState != PLAYBACK_STATE_PLAYING) {
            return;
        }
        if (looping) {
            rebase(0);
            scheduleCompletion();
            return;
        }
        rebase(duration);
        prepared = false;
        wantPlaying = false;
        changeState(PLAYBACK_STATE_STOPPED);
        logSession(null);
        if (listener != null) {
            listener.onCompletion(this);
        }
    }

    private void fail(int code, String description) {
        Error error = new Error(ERROR_DOMAIN, code, code, description);
        handler.removeCallbacks(completion);
        preparing = false;
        prepared = false;
        wantPlaying = false;
        logSession(error);
        changeState(PLAYBACK_STATE_ERROR);
        if (listener != null) {
            listener.onError(error);
        }
    }

    private void endSession() {
        rebase(getCurrentPlaybackTime());
        handler.removeCallbacks(completion);
        boolean wasPrepared = prepared;
        preparing = false;
        prepared = false;
        position = 0;
        changeState(PLAYBACK_STATE_STOPPED);
        if (wasPrepared) {
            logSession(null);
        }
    }

    private void logSession(Error error) {
        JSONObject event = new JSONObject();
        try {
            event.put("event_type", "av_play");
            event.put("tag", tag);
            event.put("vid", videoId);
            event.put("url", getCurrentPlayPath());
            event.put("duration", duration);
            event.put("watch_duration", watchedMillis);
            event.put("api_version", playApiVersion);
            event.put("player_type", playerType);
            if (error != null) {
                event.put("error_code", error.code);
            }
        } catch (JSONException ignored) {
        }
        watchedMillis = 0;
        VideoEventManager.instance.addEvent(event);
    }

    private void changeState(int state) {
        if (playbackState == state) {
            return;
        }
        playbackState = state;
        if (listener != null) {
            listener.onPlaybackStateChanged(this, state);
        }
    }

    private AudioManager audioManager() {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    // ---- process-wide values and the preloader (added for the classroom's class video) ----

    private static final android.util.SparseArray<String> stringValues = new android.util.SparseArray<>();
    private static final SparseIntArray intValues = new SparseIntArray();
    private static volatile String dnsServerHost;
    private static volatile String boeSuffix;
    private static volatile boolean dataLoaderStarted;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** A process-wide string value; key 0 is the data loader's cache folder. */
    public static void setStringValue(int key, String value) {
        synchronized (stringValues) {
            stringValues.put(key, value);
        }
    }

    public static String getStringValue(int key) {
        synchronized (stringValues) {
            return stringValues.get(key);
        }
    }

    public static void setIntValue(int key, int value) {
        synchronized (intValues) {
            intValues.put(key, value);
        }
    }

    public static void setTTDNSServerHost(String host) {
        dnsServerHost = host;
    }

    public static void configBoeSuffix(String suffix) {
        boeSuffix = suffix;
    }

    /** Starts the data loader; it needs the cache folder (string value 0) set first. */
    public static void startDataLoader(Context context) throws Exception {
        if (getStringValue(0) == null) {
            throw new IllegalStateException("data loader cache folder not set");
        }
        dataLoaderStarted = true;
    }

    /**
     * Queues a preload. The item's play info lives on the video cloud, at the URL its listener
     * builds; the cloud cannot be reached from this stand-in, so each task ends failed (key 3) on
     * the main thread, with the URL in its error.
     */
    public static void addTask(PreloaderVidItem item) {
        String description;
        if (!dataLoaderStarted) {
            description = "data loader not started";
        } else {
            String infoUrl = null;
            if (item.mListener != null) {
                Map<String, String> params = new HashMap<>();
                params.put("video_id", item.mVideoId);
                infoUrl = item.mListener.apiString(params, item.mVideoId, item.mApiVersion);
            }
            description = "play info of " + item.mVideoId + " cannot be fetched from " + infoUrl;
        }
        Error error = new Error(ERROR_DOMAIN, ERROR_NO_SOURCE, ERROR_NO_SOURCE, description);
        mainHandler.post(() -> item.notifyCallBack(new PreLoaderItemCallBackInfo(PreLoaderItemCallBackInfo.KEY_IS_PRELOAD_END_FAIL, error)));
    }

    private static volatile int mainDnsType = 2;
    private static volatile int backupDnsType;
    private String playAuthToken;

    /** The DNS resolvers the engine tries first and next (by type). */
    public static void setDNSType(int mainType, int backupType) {
        mainDnsType = mainType;
        backupDnsType = backupType;
    }

    /** The token the engine sends with its play-info request. */
    public void setPlayAuthToken(String token) {
        playAuthToken = token;
    }

    /** Whether the current source is a DASH stream; this stand-in plays none. */
    public boolean isDashSource() {
        return false;
    }

    /** Hears the download speed, in bytes a second, while the engine loads. */
    public interface NetSpeedListener {
        void onSpeed(long bytesPerSecond);
    }

    private NetSpeedListener netSpeedListener;

    /**
     * Turns the download speed report on (mode above 0) or off. The stand-in plays through the
     * platform's player, which tells no download speed: the listener is kept and hears nothing.
     */
    public void setTestSpeedEnable(int mode, NetSpeedListener listener) {
        netSpeedListener = mode > 0 ? listener : null;
    }

    /**
     * Fetches the play info of videoId from infoUrl off the main thread: a GET with the custom
     * headers through the network stand-in's client (which sends it to the server setting). The
     * answer, bare or as the "data" of an envelope whose status_code is 0, is read as a
     * {@link VideoModel}; the prepare goes on with it when it has a stream URL, else fails.
     */
    private void fetchPlayInfo(String vid, String infoUrl) {
        Map<String, String> headers = new HashMap<>(customHeaders);
        Runnable fetch = () -> {
            VideoModel model = null;
            okhttp3.Request.Builder request = new okhttp3.Request.Builder();
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
            try (okhttp3.Response response = com.bytedance.ttnet.utils.RetrofitUtils.client().newCall(request.url(infoUrl).build()).execute()) {
                JSONObject json = new JSONObject(response.body().string());
                JSONObject data = json.has("status_code") ? (json.optInt("status_code", -1) == 0 ? json.optJSONObject("data") : null) : json;
                if (data != null) {
                    model = new VideoModel();
                    model.extractFields(data);
                }
            } catch (Exception e) {
                TTVideoEngineLog.d("TTVideoEngine", "play info of " + vid + " from " + infoUrl + ": " + e);
            }
            VideoModel fetched = model;
            handler.post(() -> onPlayInfo(vid, infoUrl, fetched));
        };
        if (threadPoolExecutor != null) {
            threadPoolExecutor.execute(fetch);
        } else {
            new Thread(fetch, "TTVideoEngine-play-info").start();
        }
    }

    private void onPlayInfo(String vid, String infoUrl, VideoModel model) {
        if (!preparing || released || !vid.equals(videoId) || videoModel != null) {
            return;
        }
        videoModel = model;
        if (model == null || getCurrentPlayPath() == null) {
            videoModel = null;
            fail(ERROR_NO_SOURCE, "play info of " + vid + " cannot be fetched from " + infoUrl);
            return;
        }
        finishPrepare();
    }
}
