/*
 * Asks the server whether one user is on the block list and reports the answer as a Boolean.
 * queryBlockState sends a check request for the given user id under the caller's command code.
 * handleResponse passes the reply's in_blocklist flag to the listener once isSuccess has confirmed
 * that the check body exists; otherwise it reports an error.
 */
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.utils.IMLog;
import com.bytedance.im.core.proto.CheckInBlockListRequestBody;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.RequestBody;

public class GetBlockStateHandler extends IMBaseHandler<Boolean> {

    private static final String TAG = "GetBlockStateHandler";

    public GetBlockStateHandler() {
        super(IMCMD.CHECK_IN_BLOCKLIST.getValue());
    }

    public GetBlockStateHandler(IRequestListener<Boolean> listener) {
        super(IMCMD.CHECK_IN_BLOCKLIST.getValue(), listener);
    }

    @Override
    protected void handleResponse(RequestItem item, Runnable callback) {
        if (isSuccess(item) && item.isSuccess()) {
            // This is reached only after isSuccess has ruled out a null item, response, body and
            // check body, so the flag is read directly from the server reply.
            callbackResult(item.getResponse().body.check_in_blocklist_body.in_blocklist);
        } else {
            callbackError(item);
        }
    }

    @Override
    protected boolean isSuccess(RequestItem item) {
        return item != null && item.getResponse() != null && item.getResponse().body != null &&
                item.getResponse().body.check_in_blocklist_body != null;
    }

    public void queryBlockState(int cmd, long userToCheck) {
        // When the user is not logged in, no request is sent and only a log line is written.
        if (!IMClient.inst().isLogin()) {
            IMLog.i(TAG + ", should login first");
            return;
        }

        CheckInBlockListRequestBody.Builder builder = new CheckInBlockListRequestBody.Builder()
                .user_to_check(userToCheck);

        RequestBody requestBody =
                new RequestBody.Builder().check_in_blocklist_body(builder.build()).build();

        sendRequest(cmd, requestBody, null, new Object[0]);
    }
}
