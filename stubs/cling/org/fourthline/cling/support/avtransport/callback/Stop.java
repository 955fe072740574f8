/*
 * Stand-in for the Cling UPnP library (org.fourthline.cling), which no registry here serves: only
 * the members the project calls.
 */
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Action;
import org.fourthline.cling.model.types.UnsignedIntegerFourBytes;

/** The AVTransport Stop action of instance 0. */
public abstract class Stop extends ActionCallback {
    @SuppressWarnings("unchecked")
    public Stop(Action action) {
        super(new ActionInvocation(action));
        getActionInvocation().setInput("InstanceID", new UnsignedIntegerFourBytes(0));
    }

    @Override
    public void success(ActionInvocation invocation) {
    }
}
