package com.bytedance.ep.i_supplayer;

import android.util.SparseArray;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * A video player as SupVideoView drives it: the source setters choose what plays, the remaining
 * calls control and read playback. Events come back through the listener.
 */
public interface ISupPlayer {
    void init(PlayerOption playerOption);

    void setThreadPoolExecutor(ThreadPoolExecutor executor);

    void setDataSourceFetcher(DataSourceFetcher dataSourceFetcher);

    void setPlayApiVersion(int playApiVersion);

    void setVideoListener(ISupPlayerListener listener);

    void setVideoId(String videoId);

    void setDirectVid(String vid);

    void setDirectPreloadItem(Object preloadItem);

    void setDirectPath(String directPath, long expire);

    void setLocalPath(String localPath);

    void setVideoModel(String videoModel, String videoId);

    void setTag(String tag);

    void setCdnType(int cdnType);

    void configIsDash(boolean isDash);

    void configCodecType(int codecType);

    void setResolution(int resolution);

    void prepareToStartAsync();

    void start();

    void startWithTime(int position);

    void pause();

    void stop();

    void release();

    void releaseAsync();

    void seekTo(int msec);

    void setPlaySpeed(float speed);

    void setMute(boolean isMute);

    boolean isMute();

    void setLooping(boolean isLooping);

    void setSurface(Surface surface);

    void setSurfaceHolder(SurfaceHolder holder);

    boolean isPlaying();

    long getCurrentPosition();

    long getDuration();

    int getBufferedPercentage();

    String getCurrentPath();

    float getVolume();

    float getMaxVolume();

    String getCurrentResolution();

    SparseArray<String> getSupportResolutions();

    /** Bytes of the stream being played, or null when unknown. */
    Long getCurrentVideoSize();
}
