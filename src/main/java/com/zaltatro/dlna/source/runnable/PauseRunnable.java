/*
 * Sends a pause command to one UPnP device and reports only failure back to the player listener; a
 * successful pause is just logged.
 */
package com.zaltatro.dlna.source.runnable;

import com.zaltatro.cast.common.CastLogger;
import com.zaltatro.cast.common.ContextManager;
import com.zaltatro.cast.linkcommon.cybergarage.upnp.Device;
import com.zaltatro.dlna.source.action.Pause;
import com.zaltatro.dlna.source.api.IDLNAPlayerListener;

public class PauseRunnable implements Runnable {
    private static final String TAG = "PauseRunnable";
    private Device device;
    private ContextManager.CastContext mCastContext;
    private CastLogger mLogger;
    private IDLNAPlayerListener listener;


    @Override
    public void run() {
        Pause pauseAction = new Pause(device);
        boolean result = (boolean) pauseAction.execute();
        mLogger.i(TAG, "pause result " + result);
        // Failure is reported only when a listener is present. The code pair 210020/210012 marks a
        // failed pause, apart from the pairs the play and stop runnables use.
        if (result && listener != null) {
            mLogger.d(TAG, "onPause");
        } else if (!result && listener != null) {
            listener.onError(210020, 210012);
        }
    }

    public PauseRunnable(ContextManager.CastContext castContext, Device device, IDLNAPlayerListener listener) {
        this.device = device;
        this.listener = listener;
        mCastContext = castContext;
        mLogger = ContextManager.getLogger(mCastContext);
    }
}
