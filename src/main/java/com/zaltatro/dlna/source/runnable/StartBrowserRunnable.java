/*
 * Starts DLNA device discovery: it starts the control point, then sends a search, and tells the
 * browse listener when the start did not succeed. A missing control point is recorded with code
 * 900010 in the monitor and, if available, in TeaEventTrack before the listener is told.
 */
package com.zaltatro.dlna.source.runnable;

import com.zaltatro.cast.common.CastLogger;
import com.zaltatro.cast.common.CastMonitor;
import com.zaltatro.cast.common.ContextManager;
import com.zaltatro.cast.common.TeaEventTrack;
import com.zaltatro.cast.linkcommon.cybergarage.upnp.ControlPoint;
import com.zaltatro.dlna.source.api.IDLNABrowseListener;

import java.util.HashMap;

public class StartBrowserRunnable implements Runnable {
    private static final String TAG = "StartBrowserRunnable";
    private ControlPoint controlPoint;
    private ContextManager.CastContext mCastContext;
    private CastMonitor mMonitor;
    private CastLogger mLogger;
    private IDLNABrowseListener browseListener;
    private TeaEventTrack mTeaEventTrack;

    public StartBrowserRunnable(ContextManager.CastContext castContext, ControlPoint controlPoint, IDLNABrowseListener browseListener) {
        this.controlPoint = controlPoint;
        mCastContext = castContext;
        this.browseListener = browseListener;
        mMonitor = ContextManager.getMonitor(mCastContext);
        mLogger = ContextManager.getLogger(mCastContext);
        mTeaEventTrack = ContextManager.getTeaEventTrack(mCastContext);
    }

    @Override
    public void run() {
        mLogger.i(TAG, "_DLNA_SEARCH run");
        boolean isStartServer = false;
        if (controlPoint != null) {
            // An exception from start leaves isStartServer false, so it is reported below as a
            // start failure. If search throws after a successful start, no error reaches the
            // listener.
            try {
                isStartServer = controlPoint.start();
                controlPoint.search();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mMonitor.getSourceMonitor().sendDlnaBrowseError(900010, " StartBrowserRunnable control point is null", null);
            if (mTeaEventTrack != null) {
                HashMap<String, String> map = new HashMap<>();
                map.put("err_code", String.valueOf(900010));
                map.put("err_msg", "StartBrowserRunnable control point is null");
                map.put("err_exception", "");
                mTeaEventTrack.trackDlnaBrowse("failure", map);
            }
            // The early return keeps the listener from also receiving the start-failure error.
            // With no listener the code falls through, and the final check does nothing.
            if (browseListener != null) {
                browseListener.onError(2000002, "dlna start control class is null!");
                return;
            }
        }
        if (!isStartServer && browseListener != null) {
            browseListener.onError(2000001, "dlna start server failed!");
        }
    }
}
