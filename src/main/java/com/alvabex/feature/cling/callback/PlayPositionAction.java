/*
 * Invokes a UPnP action for transport instance 0 and turns its output values into a PositionInfo,
 * which it hands to the subclass's received method. Failures are only logged.
 */
package com.alvabex.feature.cling.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Action;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.types.UnsignedIntegerFourBytes;
import org.fourthline.cling.support.model.PositionInfo;

public abstract class PlayPositionAction extends ActionCallback {
  private final String TAG = "PlayPositionAction";

  public PlayPositionAction(Action action) {
    super(new ActionInvocation(action));
    // Set once at construction, so every run of this callback targets instance 0.
    getActionInvocation().setInput("InstanceID", new UnsignedIntegerFourBytes(0L));
  }

  @Override
  public void success(ActionInvocation invocation) {
    // A null invocation returns before received, so the subclass hears nothing.
    if (invocation == null) {
      return;
    }
    PositionInfo positionInfo =
        new PositionInfo(invocation.getOutputMap());
    // received runs before the success log, so the log line appears only if received returns
    // without throwing.
    received(invocation, positionInfo);
    org.fourthline.cling.b.a_2.a(TAG, "success : " + positionInfo.toString());
  }

  @Override
  public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
    org.fourthline.cling.b.a_2.c(TAG, "failed : " + defaultMsg);
  }

  public abstract void received(ActionInvocation invocation, PositionInfo positionInfo);
}
