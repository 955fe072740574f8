/*
 * Sends a custom SendMessage action carrying the stored message on the service picked by
 * CustomizedServiceAction, and returns the device's Response argument as a string.
 */
package com.zaltatro.dlna.source.action;

import com.zaltatro.cast.common.CastLogger;
import com.zaltatro.cast.common.CastMonitor;
import com.zaltatro.cast.common.ContextManager;
import com.zaltatro.cast.linkcommon.cybergarage.upnp.Action;
import com.zaltatro.cast.linkcommon.cybergarage.upnp.Device;
import com.zaltatro.cast.linkcommon.cybergarage.upnp.Service;

public class SendMessage extends CustomizedServiceAction {

    private String mMessage;
    private ContextManager.CastContext mCastContext;
    private CastMonitor mMonitor;
    private CastLogger mLogger;
    private String mCommand;

    private static final String TAG = SendMessage.class.getSimpleName();

    public SendMessage(Device device, ContextManager.CastContext castContext, String message, String command) {
        super(device);
        mCastContext = castContext;
        this.mMessage = message;
        this.mCommand = command;
    }

    @Override
    protected String execute(Service service) {
        // Null means the service or the SendMessage action is missing, while an empty string means
        // the request was sent but failed, so callers can tell the two apart.
        if (service == null)
            return null;

        Action action = service.getAction("SendMessage");
        if (action == null) {
            return null;
        }
        action.setArgumentValue("InstanceID", INSTANCE_ID);
        action.setArgumentValue("Message", mMessage);

        boolean ret = action.postControlAction();
        if (ret) {
            // The reply is read from the same Action object once postControlAction has returned
            // true.
            return action.getArgumentValue("Response");
        } else {
            return "";
        }
    }
}
