/*
 * Queries a renderer's transport state through the GetTransportInfo action on the service picked
 * by AVTransportAction, returning a TransportInfo with state, status and speed strings, or null on
 * any failure.
 */
package com.zaltatro.dlna.source.action;

import com.zaltatro.cast.common.CastLogger;
import com.zaltatro.cast.common.ContextManager;
import com.zaltatro.cast.linkcommon.cybergarage.upnp.Action;
import com.zaltatro.cast.linkcommon.cybergarage.upnp.Device;
import com.zaltatro.cast.linkcommon.cybergarage.upnp.Service;
import com.zaltatro.dlna.source.bean.TransportInfo;

public class GetTransportInfo extends AVTransportAction {

    private static final String TAG = "GetTransportInfo";

    private CastLogger mLogger;

    public GetTransportInfo(ContextManager.CastContext castContext, Device device) {
        super(device);
        mLogger = ContextManager.getLogger(castContext);
    }

    @Override
    protected TransportInfo execute(Service service) {
        // A null service means getService found nothing when the action was built; callers get
        // null instead of an exception.
        if (service == null) {
            mLogger.d(TAG, "execute service null");
            return null;
        }

        Action action = service.getAction("GetTransportInfo");
        if (action == null) {
            mLogger.d(TAG, "execute action null");
            return null;
        }

        action.setArgumentValue("InstanceID", INSTANCE_ID);
        // The call blocks until the reply arrives, and the output arguments are read from the same
        // Action object only after it returns true.
        boolean ret = action.postControlAction();
        if (ret) {
            TransportInfo transportInfo = new TransportInfo();
            transportInfo.currentTransportState = action.getArgumentValue("CurrentTransportState");
            transportInfo.currentTransportStatus = action.getArgumentValue("CurrentTransportStatus");
            transportInfo.currentSpeed = action.getArgumentValue("CurrentSpeed");

            return transportInfo;
        }
        // A rejected request yields null, just as a missing service or action does, so callers
        // cannot tell these cases apart.
        mLogger.d(TAG, "execute return null");
        return null;
    }
}
