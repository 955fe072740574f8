/*
 * Measures render stalls for one remote user's video at two thresholds, 500 ms and 200 ms,
 * counting stalls and summing their durations. Each rendered frame calls rendVideoFrame, which
 * measures the gap since the previous frame; a self-rescheduling check on the worker pool every
 * 2000 ms measures the gap since the last frame or check, so long freezes are seen even when no
 * frame arrives. Each check hands a snapshot to the worker, which merges it into the shared
 * OnerStallReport maps together with an fps figure. Enable and mute flags decide whether gaps
 * count at all or become a stop code instead. LIVE/FROZEN transitions go to a weakly held
 * listener, and only after startStatistics.
 */
package com.ss.video.rtc.oner.video;

import com.ss.video.rtc.oner.report.OnerStallReport;
import com.ss.video.rtc.oner.report.StallInfo;
import com.ss.video.rtc.oner.utils.OnerThreadpool;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class RenderVideoStallStatistics {
    private static final String TAG = "RenderVideoStallStatistics";

    /**
     * 错误类型
     */
    public static final int USER_DISABLE_VIDEO = 1; //Remote user stop stream
    /**
     * Each reason is its own bit so setStopCode can OR them; local video disabled plus all remote
     * muted gives 8 | 32 = 40.
     */
    public static final int USER_DISABLE_LOCAL_VIDEO = USER_DISABLE_VIDEO << 1; //Remote user close video tracks
    public static final int USER_MUTE_LOCAL_VIDEO = USER_DISABLE_VIDEO << 2; //Remote user disable video tracks
    public static final int DISABLE_VIDEO = 1 << 3; //local stop streams
    public static final int MUTE_REMOTE_VIDEO = 1 << 4; //Local user disable video tracks
    public static final int MUTE_ALL_REMOTE_VIDEO = 1 << 5; //All remote users disable video tracks;
    public static final int SET_DEFAULT_MUTE_ALL_REMOTE_VIDEO = 1 << 6; //setDefaultMuteAllRemoteVideoStreams

    //渲染状态
    public static final int RENDER_STATE_INIT = 0;
    public static final int RENDER_STATE_LIVE = 1;
    public static final int RENDER_STATE_FROZEN = 2;

    /**
     * A gap at or above these many milliseconds counts as a stall; the state machine in
     * remoteVideoStateCheck uses a strict greater-than 500 instead.
     */
    private static final int RENDER_FROZEN_THRESHOLD = 500;
    private static final int RENDER_FROZEN_THRESHOLD_200 = 200;
    private static final int CHECK_DURATION = 2000; //检测周期2000ms

    /**
     * Zero while gaps are counted, otherwise the bitmask from setStopCode; refreshed by every
     * periodic check.
     */
    private int mVideoStopCode = 0;
    private String mUserId;

    private int mRenderState = RENDER_STATE_INIT;
    /**
     * Time of the last frame or of the last check, whichever came later; checks move it forward so
     * one span is never added twice.
     */
    private long mLastTimeStamp = 0;
    private long mCurrentTimeStamp = 0;

    private boolean mHasReceivedFrame = false; //是否获取过数据
    private boolean mIsStart = false;
    /**
     * Keeps a stop-then-start within 2000 ms from launching a second periodic chain.
     */
    private boolean mCheckScheduled = false; //是否已有待执行的检测任务

    //渲染卡顿>=500ms
    private int mStallCount = 0;
    private int mStallDuration = 0;
    private int mInterval = 0;
    private long mLastCheckTimeStamp = 0;
    /**
     * Set by a check that found an open gap, so the next frame or check extends that stall without
     * counting it again.
     */
    private boolean mIsStalling = false;
    private boolean mEnableVideo = true;
    private boolean mMuteAllVideo = false;
    private boolean mDefaultMuteAllVideo = false;
    private boolean mMuteUserVideo = false;
    private boolean mUserEnableVideo = true;
    private boolean mUserEnableLocalVideo = true;
    private boolean mUserMuteSelfVideo = false;
    /**
     * Changed only by setMuteUserVideo, while mMuteUserVideo is also overwritten by the mute-all
     * setters; the stop code reads this one.
     */
    private boolean mRealMuteUserVideo = false;
    private boolean mIsNetInLine = true;

    //渲染卡顿>=200ms
    private int mStallCount200 = 0;
    private int mStallDuration200 = 0;

    //渲染状态监听
    private long mStallTotal = 0L; //用于计算卡顿时长，无直接意义
    private boolean mIsStalling200 = false;

    //收到的总帧数
    private long mCurrentTimeReceivedFrameCount = 0L;

    /**
     * Held weakly so this object does not keep the listener alive; reportState skips the call once
     * it is collected.
     */
    private WeakReference<VideoRenderManager.IVideoStateChangedListener> mStateChangedListenerWeakReference;

    public RenderVideoStallStatistics(String userId, VideoRenderManager.IVideoStateChangedListener listener) {
        this.mUserId = userId;
        this.mStateChangedListenerWeakReference = new WeakReference<>(listener);
    }

    /**
     * 调用render渲染之前需要调用此接口
     */
    private synchronized void rendVideoFrameInternal() {
        // Without a first frame there is no baseline to measure from; rendVideoFrame sets it.
        if (!mHasReceivedFrame) {
            return;
        }

        mCurrentTimeStamp = System.currentTimeMillis();
        long delta = mCurrentTimeStamp - mLastTimeStamp;
        mLastTimeStamp = mCurrentTimeStamp;
        // Frames at t=0 and t=600 give delta 600: count +1, duration +600. If a check already
        // flagged this gap, the frame only adds the remainder since that check and clears the
        // flag.
        if (mIsStalling || delta >= RENDER_FROZEN_THRESHOLD) {
            if (!mIsStalling) {
                mStallCount++;
            }
            mStallDuration += delta;
            mIsStalling = false;
        }

        if (mIsStalling200 || delta >= RENDER_FROZEN_THRESHOLD_200) {
            if (!mIsStalling200) {
                mStallCount200++;
            }
            mStallDuration200 += delta;
            mIsStalling200 = false;
        }

        // The frame path also drives the LIVE/FROZEN transitions.
        remoteVideoStateCheck(delta);
    }

    /**
     * 调用render渲染之后需要调用此接口
     * <p>
     * 同一线程里面两个方法都会被调用
     * 多线程的话需要加锁
     */
    public synchronized void rendVideoFrame() {
        // The first frame only sets the baseline and starts the frame count at 1; no gap is
        // measured.
        if (!mHasReceivedFrame) {
            mCurrentTimeStamp = mLastTimeStamp = System.currentTimeMillis();
            mHasReceivedFrame = true;
            mCurrentTimeReceivedFrameCount = 1L;
            return;
        }

        // 记录收到的总帧数，用于计算2S内的FPS
        mCurrentTimeReceivedFrameCount++;
        rendVideoFrameInternal();
    }

    /**
     * 每隔一段时间检测画面卡顿
     */
    private synchronized void checkRenderVideoFrame() {
        // Rescheduling happens only while started, so after stopStatistics the chain ends at its
        // next firing.
        mCheckScheduled = false;
        checkRenderVideoFrameInternal();
        if (mIsStart) {
            mCheckScheduled = true;
            OnerThreadpool.postToWorkDelayed(
                    this::checkRenderVideoFrame,
                    CHECK_DURATION,
                    TimeUnit.MILLISECONDS
            );
        }
    }

    /**
     * 检测是否有卡顿
     */
    private synchronized void checkRenderVideoFrameInternal() {
        if (!mIsStart) {
            return;
        }

        // Until video arrives, the check time is kept current so the first interval does not span
        // time before any frame.
        if (!mHasReceivedFrame) {
            mLastCheckTimeStamp = System.currentTimeMillis();
            return;
        }

        long delta = 0;
        mCurrentTimeStamp = System.currentTimeMillis();
        delta = mCurrentTimeStamp - mLastTimeStamp;

        // While video is disabled or muted, gaps are expected: counters are cleared, and delta 0
        // sends remoteVideoStateCheck down its non-stall branch.
        if (!isReportStats()) {
            mStallCount = 0;
            mStallDuration = 0;

            mStallCount200 = 0;
            mStallDuration200 = 0;

            delta = 0;
            mVideoStopCode = setStopCode();
        } else {
            mVideoStopCode = 0;

            // Last frame at t=1000, check at t=2000: count +1, duration +1000; with still no
            // frames the next check at t=4000 adds 2000 without a new count.
            if (delta >= RENDER_FROZEN_THRESHOLD) {
                if (!mIsStalling) {
                    mStallCount++;
                }
                mStallDuration += delta;
                mIsStalling = true;
            }

            if (delta >= RENDER_FROZEN_THRESHOLD_200) {
                if (!mIsStalling200) {
                    mStallCount200++;
                }
                mStallDuration200 += delta;
                mIsStalling200 = true;
            }
        }

        remoteVideoStateCheck(delta);

        // Time since the previous check, normally about 2000 ms; it is the fps denominator and is
        // summed in the report.
        mInterval = (int) (mCurrentTimeStamp - mLastCheckTimeStamp);
        mLastCheckTimeStamp = mCurrentTimeStamp;
        mLastTimeStamp = mCurrentTimeStamp;

        // getStallInfo zeroes the counters, so each report carries only this window.
        final StallInfo stallInfo = getStallInfo();
        // Captured before the reset so the worker uses this window's frame count.
        final long frameCount = mCurrentTimeReceivedFrameCount;
        //上报前，对数量进行复位
        mCurrentTimeReceivedFrameCount = 0L;

        // Runs on the worker: an existing entry sums counts, durations and intervals and takes the
        // newest stop code, otherwise a copy is stored; fps is frames * 1000 / interval, so 50
        // frames over 2000 ms gives 25.
        OnerThreadpool.postToWorker(() -> {
            StallInfo info = OnerStallReport.userVideoStallMap.get(mUserId);
            if (info != null) {
                info.videoStallCount += stallInfo.videoStallCount;
                info.videoStallDuration += stallInfo.videoStallDuration;

                info.videoStallCount200 += stallInfo.videoStallCount200;
                info.videoStallDuration200 += stallInfo.videoStallDuration200;

                info.videoStallInterval += stallInfo.videoStallInterval;
                info.videoStopCode = stallInfo.videoStopCode;
            } else {
                OnerStallReport.userVideoStallMap.put(mUserId, new StallInfo(stallInfo));
            }


            //计算2S内的总FPS
            int fps = (int) (frameCount * 1000/stallInfo.videoStallInterval);

            //接收到过一次或者持续没有接收到数据，都需要更新FPS
            OnerStallReport.userVideoRenderFrameMap.put(mUserId, fps);
        });
    }

    /**
     * Resets the stall counters as a side effect, so any caller consumes the window the next check
     * would report.
     */
    public StallInfo getStallInfo() {
        StallInfo stallInfo = new StallInfo();
        stallInfo.videoStallCount = mStallCount;
        stallInfo.videoStallDuration = mStallDuration;
        stallInfo.videoStallInterval = mInterval;
        stallInfo.videoStopCode = mVideoStopCode;

        stallInfo.videoStallCount200 = mStallCount200;
        stallInfo.videoStallDuration200 = mStallDuration200;

        mStallCount = 0;
        mStallDuration = 0;
        mStallCount200 = 0;
        mStallDuration200 = 0;

        return stallInfo;
    }

    public synchronized void setNetWorking(boolean isInNetLine) {
        this.mIsNetInLine = isInNetLine;
    }

    public synchronized void setUserEnableVideo(boolean enable) {
        mUserEnableVideo = enable;
    }

    public synchronized void setUserEnableLocalVideo(boolean enable) {
        mUserEnableLocalVideo = enable;
    }

    public synchronized void setUserMuteSelfVideo(boolean mute) {
        mUserMuteSelfVideo = mute;
    }

    /**
     * Sets both flags, so this per-user mute shows up in the stop code.
     */
    public synchronized void setMuteUserVideo(boolean mute) {
        mMuteUserVideo = mute;
        mRealMuteUserVideo = mute;
    }

    /**
     * The second argument replaces the per-user mute flag that isReportStats reads.
     */
    public synchronized void setMuteAllVideo(boolean mute, boolean muteAllUserVideo) {
        mMuteAllVideo = mute;
        mMuteUserVideo = muteAllUserVideo;
    }

    public synchronized void setDefaultMuteAllVideo(boolean defaultMute, boolean disableRemoteRender) {
        mDefaultMuteAllVideo = defaultMute;
        mMuteUserVideo = disableRemoteRender;
    }

    public synchronized void setEnableVideo(boolean enable) {
        mEnableVideo = enable;
    }

    /**
     * Gaps count only when local video, the remote stream and its tracks are all on and the user
     * is not self-muted; both inner branches then reduce to not per-user muted.
     */
    private boolean isReportStats() {
        boolean reportStats = false;
        if (mEnableVideo && mUserEnableVideo && mUserEnableLocalVideo && !mUserMuteSelfVideo) {
            if (mMuteAllVideo || mDefaultMuteAllVideo) {
                if (!mMuteUserVideo) {
                    return true;
                }
            } else {
                return !mMuteUserVideo;
            }
        }
        return reportStats;
    }

    /**
     * Acts only on the not-started to started transition; dataInit forces a fresh first frame. If
     * a delayed check is still pending it is run at once rather than scheduled again, and the
     * pending one keeps the chain going.
     */
    public synchronized void startStatistics() {
        if (!mIsStart) {
            mIsStart = true;
            dataInit();
            if (mCheckScheduled) {
                checkRenderVideoFrameInternal();
            } else {
                checkRenderVideoFrame();
            }
        }
    }

    /**
     * Only flips the flag; the pending check sees it and does not reschedule.
     */
    public synchronized void stopStatistics() {
        mIsStart = false;
    }

    //配置参数初始化
    private void dataInit() {
        // Render state, stop code and mute flags are kept across a restart.
        mStallDuration = 0;
        mStallCount = 0;
        mStallDuration200 = 0;
        mStallCount200 = 0;
        mHasReceivedFrame = false;
        mStallTotal = 0;
    }

    /**
     * Local video disabled and remote self-muted give 8 | 4 = 12.
     */
    private int setStopCode() {
        int code = !mEnableVideo ? DISABLE_VIDEO : 0;
        code |= !mUserEnableVideo ? USER_DISABLE_VIDEO : 0;
        code |= !mUserEnableLocalVideo ? USER_DISABLE_LOCAL_VIDEO : 0;
        code |= mUserMuteSelfVideo ? USER_MUTE_LOCAL_VIDEO : 0;
        code |= mMuteAllVideo ? MUTE_ALL_REMOTE_VIDEO : 0;
        code |= mDefaultMuteAllVideo ? SET_DEFAULT_MUTE_ALL_REMOTE_VIDEO : 0;
        code |= mRealMuteUserVideo ? MUTE_REMOTE_VIDEO : 0;
        return code;
    }

    private void remoteVideoStateCheck(long delta) {
        if (!mIsStart) {
            return;
        }

        //卡顿
        if (delta > RENDER_FROZEN_THRESHOLD) {
            // Already FROZEN: muting reports LIVE with the accumulated time, otherwise each
            // further gap is added to the total.
            if (mRenderState != RENDER_STATE_LIVE && mRenderState != RENDER_STATE_INIT) {
                if (!isReportStats()) {
                    mRenderState = RENDER_STATE_LIVE;
                    reportState(mUserId, RENDER_STATE_LIVE, (int) (mStallTotal));
                    mStallTotal = 0L;
                } else {
                    mStallTotal += delta;
                }
            } else {
                // From LIVE or INIT a counted gap over 500 ms starts a freeze, reported as FROZEN
                // with duration 0 and total set to this gap.
                if (!isReportStats()) {
                    //设置静音等情况下进行卡顿判断复位
                    mStallTotal = 0L;
                } else {
                    //累计卡顿时长
                    mStallTotal = delta;
                    mRenderState = RENDER_STATE_FROZEN;
                    reportState(mUserId, RENDER_STATE_FROZEN, 0);
                }
            }
        } else { //从卡顿恢复
            // Check gaps of 1000 then 2000 followed by a 100 ms frame gap report LIVE with 3000;
            // the first short gap after INIT reports LIVE with 0.
            if (mRenderState == RENDER_STATE_FROZEN || mRenderState == RENDER_STATE_INIT) {
                mRenderState = RENDER_STATE_LIVE;
                reportState(mUserId, RENDER_STATE_LIVE, (int) (mStallTotal));
            }
            //累积卡顿事件复位
            mStallTotal = 0L;
        }
    }

    /**
     * The event is dropped when the listener has been collected.
     */
    private void reportState(String userId, int state, int duration) {
        if (mStateChangedListenerWeakReference != null && mStateChangedListenerWeakReference.get() != null) {
            mStateChangedListenerWeakReference.get().onVideoStatsChanged(userId, state, duration);
        }
    }
}
