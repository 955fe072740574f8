package com.alvabex.feature.cling.callback;

import org.fourthline.cling.a.a_2;
import org.fourthline.cling.model.action.c_2;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.types.ab;
import org.fourthline.cling.support.model.b_2;

/**
 * Queries the playback position of instance 0 and hands the parsed result to received(); failures
 * are only logged.
 */
public abstract class PlayPositionAction extends a_2 {
  private final String TAG = "PlayPositionAction";

  public PlayPositionAction(org.fourthline.cling.model.meta.a_2 action) {
    super(new c_2(action));
    // InstanceID is fixed to 0 for every invocation built by this class.
    getActionInvocation().a("InstanceID", new ab(0L));
  }

  @Override
  public void success(c_2 invocation) {
    if (invocation == null) {
      return;
    }
    // received() runs before the success log, so an exception thrown by a subclass skips the log
    // line.
    b_2 positionInfo =
        new b_2(invocation.b());
    received(invocation, positionInfo);
    org.fourthline.cling.b.a_2.a(TAG, "success : " + positionInfo.toString());
  }

  @Override
  public void failure(c_2 invocation, UpnpResponse operation, String defaultMsg) {
    org.fourthline.cling.b.a_2.c(TAG, "failed : " + defaultMsg);
  }

  public abstract void received(c_2 invocation, b_2 positionInfo);
}
