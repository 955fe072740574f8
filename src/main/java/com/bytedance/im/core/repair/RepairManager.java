package com.bytedance.im.core.repair;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.im.core.internal.link.handler.IMHandlerCenter;
import com.bytedance.im.core.internal.utils.CommonUtil;
import com.bytedance.im.core.internal.utils.IMLog;

/**
 * Keeps the store from missing messages: after init, and while the server asks for it, the
 * inboxes are pulled again every interval (pull reason 8, the heartbeat pull).
 */
public final class RepairManager {

    private static final RepairManager sInstance = new RepairManager();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private volatile long mIntervalSeconds;

    private final Runnable mPoll = new Runnable() {
        @Override
        public void run() {
            for (int inbox : CommonUtil.getInboxes()) {
                IMHandlerCenter.inst().getMessageByUser(inbox, 8);
            }
        }
    };

    public static RepairManager getInstance() {
        return sInstance;
    }

    public static void startRepairAfterInit() {
        IMLog.i("RepairManager startRepairAfterInit");
        sInstance.schedule();
    }

    public long getNextPollingMsgIntervalSeconds() {
        return mIntervalSeconds;
    }

    /** The server's interval until the next heartbeat pull, in seconds; the next pull is scheduled. */
    public void updateNextPollingMsgInterval(long seconds) {
        mIntervalSeconds = seconds;
        schedule();
    }

    public void stopPollingMsg() {
        mIntervalSeconds = 0;
        mHandler.removeCallbacks(mPoll);
    }

    private void schedule() {
        mHandler.removeCallbacks(mPoll);
        if (mIntervalSeconds > 0) {
            mHandler.postDelayed(mPoll, mIntervalSeconds * 1000);
        }
    }
}
