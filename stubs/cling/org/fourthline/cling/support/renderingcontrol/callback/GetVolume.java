/*
 * Stand-in for the Cling UPnP library (org.fourthline.cling), which no registry here serves: only
 * the members the project calls.
 */
package org.fourthline.cling.support.renderingcontrol.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionArgumentValue;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Action;
import org.fourthline.cling.model.types.UnsignedIntegerFourBytes;

/** The RenderingControl GetVolume action of the master channel of instance 0. */
public abstract class GetVolume extends ActionCallback {
    @SuppressWarnings("unchecked")
    public GetVolume(Action action) {
        super(new ActionInvocation(action));
        getActionInvocation().setInput("InstanceID", new UnsignedIntegerFourBytes(0));
        getActionInvocation().setInput("Channel", "Master");
    }

    @Override
    public void success(ActionInvocation invocation) {
        ActionArgumentValue value = invocation.getOutput("CurrentVolume");
        int volume;
        try {
            volume = Integer.parseInt(String.valueOf(value == null ? null : value.getValue()).trim());
        } catch (NumberFormatException e) {
            failure(invocation, new UpnpResponse(200, "OK"), "Can't parse CurrentVolume: " + value);
            return;
        }
        received(invocation, volume);
    }

    public abstract void received(ActionInvocation actionInvocation, int currentVolume);
}
