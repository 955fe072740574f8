/*
 * Sends a stop command to one UPnP device, logging success and reporting only failure to the
 * player listener.
 */
package com.zaltatro.dlna.source.runnable;

import com.zaltatro.cast.common.CastLogger;
import com.zaltatro.cast.common.CastMonitor;
import com.zaltatro.cast.common.ContextManager;
import com.zaltatro.cast.linkcommon.cybergarage.upnp.Device;
import com.zaltatro.dlna.source.action.Stop;
import com.zaltatro.dlna.source.api.IDLNAPlayerListener;

public class StopRunnable implements Runnable {
    private static final String TAG = "StopRunnable";
    private Device device;
    private ContextManager.CastContext mCastContext;
    private CastLogger mLogger;
    private int currentMediaType;
    private IDLNAPlayerListener listener;
    private CastMonitor mMonitor;

    @Override
    public void run() {
        // The action's result is unboxed as a boolean success flag, which decides whether the
        // listener hears anything.
        Stop stopAction = new Stop(device);
        boolean result = (boolean) stopAction.execute();
        mLogger.i(TAG, "stop result " + result);
        if (result && listener != null) {
            mLogger.d(TAG, "onStop");
        } else if (!result && listener != null) {
            // The code pair 210030/210012 marks a failed stop. Nothing is reported when no
            // listener was given.
            listener.onError(210030, 210012);
        }

    }

    public StopRunnable(ContextManager.CastContext castContext, Device device, int currentMediaType, IDLNAPlayerListener listener) {
        this.device = device;
        this.currentMediaType = currentMediaType;
        this.listener = listener;
        mCastContext = castContext;
        mMonitor = ContextManager.getMonitor(castContext);
        mLogger = ContextManager.getLogger(mCastContext);
    }
}
