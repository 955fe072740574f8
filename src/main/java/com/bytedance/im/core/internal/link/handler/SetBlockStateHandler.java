/*
 * Adds users to the block list on the server or removes them from it. setBlockState validates the
 * user list and the login state, builds a request carrying the list and the add-or-remove flag,
 * and sends it under the caller's command code. handleResponse then reports the reply's
 * failed_list as the result. It reports an error when the request failed or the reply lacks the
 * set-block-list body.
 */
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.utils.IMLog;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.RequestBody;
import com.bytedance.im.core.proto.SetBlocklistRequestBody;

import java.util.List;

public class SetBlockStateHandler extends IMBaseHandler<List<Long>> {

    private static final String TAG = "SetBlockStateHandler";

    public SetBlockStateHandler() {
        super(IMCMD.SET_BLOCKLIST.getValue());
    }

    public SetBlockStateHandler(IRequestListener<List<Long>> listener) {
        super(IMCMD.SET_BLOCKLIST.getValue(), listener);
    }

    @Override
    protected void handleResponse(RequestItem item, Runnable callback) {
        if (isSuccess(item) && item.isSuccess()) {
            callbackResult(item.getResponse().body.set_blocklist_body.failed_list);
        } else {
            callbackError(item);
        }
    }

    @Override
    protected boolean isSuccess(RequestItem item) {
        return item != null && item.getResponse() != null && item.getResponse().body != null &&
                item.getResponse().body.set_blocklist_body != null;
    }

    /**
     * @param setBlockList 是否为加入黑名单，true拉黑，false移除
     * @param userList     此次变更黑名单列表
     */
    public void setBlockState(int cmd, boolean setBlockList, List<Long> userList) {
        // A null or empty list is rejected before the login check, so it is only logged and no
        // request goes out.
        if (userList == null || userList.isEmpty()) {
            IMLog.i(TAG + ", userList is empty");
            return;
        }

        if (!IMClient.inst().isLogin()) {
            IMLog.i(TAG + ", should login first");
            return;
        }

        SetBlocklistRequestBody.Builder builder = new SetBlocklistRequestBody.Builder()
                .blocklist(userList)
                .set_block_list(setBlockList);

        RequestBody requestBody =
                new RequestBody.Builder().set_blocklist_body(builder.build()).build();

        // The cmd argument is the one sent, not the command passed to the constructor.
        sendRequest(cmd, requestBody, null, new Object[0]);
    }
}
