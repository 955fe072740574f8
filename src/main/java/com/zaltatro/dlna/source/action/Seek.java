/*
 * Sends the AVTransport Seek command with a REL_TIME target. When the seek follows a fresh play,
 * it first polls GetPositionInfo up to three times, about a second apart, until the reported
 * position shows playback has just begun. It then seeks whether or not that moment was seen.
 */
package com.zaltatro.dlna.source.action;

import android.text.TextUtils;

import com.zaltatro.cast.common.Logger;
import com.zaltatro.cast.common.Utils;
import com.zaltatro.cast.linkcommon.cybergarage.upnp.Action;
import com.zaltatro.cast.linkcommon.cybergarage.upnp.Device;
import com.zaltatro.cast.linkcommon.cybergarage.upnp.Service;
import com.zaltatro.dlna.source.bean.PositionInfo;

public class Seek extends AVTransportAction {

    /**
     * Target time string, sent unchanged as the Target argument.
     */
    private String target;
    private boolean mIsAfterPlay;

    private static final int MAX_CHECK_COUNT = 3;
    private static final int SEEK_DEFAULT_THRESHOLD_FIRST_PLAY = 3000; //3s
    private static final String TAG = Seek.class.getSimpleName();

    @Override
    protected Boolean execute(Service service) {
        if (service == null)
        {
            return false;
        }
        Action action = service.getAction("Seek");
        if (action == null) {
            return false;
        }
        // After a play, the seek is held back until position polling in checkStateAndSeek ends.
        if (mIsAfterPlay)
        {
            return checkStateAndSeek(action);
        }
        action.setArgumentValue("InstanceID", INSTANCE_ID);
        action.setArgumentValue("Unit", "REL_TIME");
        action.setArgumentValue("Target", target);

        return action.postControlAction();
    }

    private boolean checkStateAndSeek(Action action) {
        GetPositionInfo getPositionInfo;
        PositionInfo positionInfo;

        int retryCount = 0;
        long timestamp = 0;
        // With the pre-increment check against MAX_CHECK_COUNT, the body runs for retryCount 0, 1
        // and 2, so at most three queries.
        do {
            getPositionInfo = new GetPositionInfo(device);
            positionInfo = getPositionInfo.execute();
            if (positionInfo != null) {
                if (!TextUtils.isEmpty(positionInfo.absTime)) {
                    // absTime is preferred; relTime is used only when absTime is empty.
                    timestamp = Utils.changeToTimestamp(positionInfo.absTime);
                } else if (!TextUtils.isEmpty(positionInfo.relTime)){
                    timestamp = Utils.changeToTimestamp(positionInfo.relTime);
                } else {
                    timestamp = 0;
                }

                // A position strictly between 0 and 3000 ms counts as started; 0, whether unparsed
                // or not yet playing, keeps polling.
                if (timestamp > 0 && timestamp < SEEK_DEFAULT_THRESHOLD_FIRST_PLAY) { //当前播放进度小于3s代表刚开始播放
                    Logger.d(TAG, " video is play，retryCount is" + retryCount);
                    break;
                }
                // The sleep happens only when position info came back, so a null result retries at
                // once.
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } while (++retryCount < MAX_CHECK_COUNT);

        // The seek is posted after the loop whether or not playback was seen to start.
        action.setArgumentValue("InstanceID", INSTANCE_ID);
        action.setArgumentValue("Unit", "REL_TIME");
        action.setArgumentValue("Target", target);

        return action.postControlAction();
    }

    public Seek(Device device, String target, boolean isafterPlay) {
        super(device);
        this.target = target;
        this.mIsAfterPlay = isafterPlay;
    }
}
