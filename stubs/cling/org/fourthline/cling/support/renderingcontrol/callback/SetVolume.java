/*
 * Stand-in for the Cling UPnP library (org.fourthline.cling), which no registry here serves: only
 * the members the project calls.
 */
package org.fourthline.cling.support.renderingcontrol.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.UnsignedIntegerFourBytes;

/** The RenderingControl SetVolume action of the master channel of instance 0. */
public abstract class SetVolume extends ActionCallback {
    @SuppressWarnings("unchecked")
    public SetVolume(Service service, long newVolume) {
        super(new ActionInvocation(service.getAction("SetVolume")));
        getActionInvocation().setInput("InstanceID", new UnsignedIntegerFourBytes(0));
        getActionInvocation().setInput("Channel", "Master");
        getActionInvocation().setInput("DesiredVolume", newVolume);
    }

    @Override
    public void success(ActionInvocation invocation) {
    }
}
