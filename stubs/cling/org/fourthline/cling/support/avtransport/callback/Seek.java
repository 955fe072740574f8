/*
 * Stand-in for the Cling UPnP library (org.fourthline.cling), which no registry here serves: only
 * the members the project calls.
 */
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Action;
import org.fourthline.cling.model.types.UnsignedIntegerFourBytes;

/** The AVTransport Seek action of instance 0. */
public abstract class Seek extends ActionCallback {
    @SuppressWarnings("unchecked")
    public Seek(Action action, String relativeTimeTarget) {
        super(new ActionInvocation(action));
        getActionInvocation().setInput("InstanceID", new UnsignedIntegerFourBytes(0));
        getActionInvocation().setInput("Unit", "REL_TIME");
        getActionInvocation().setInput("Target", relativeTimeTarget);
    }

    @Override
    public void success(ActionInvocation invocation) {
    }
}
