/*
 * Fetches one page of the block list from the server and hands it back as a BlockListInfo.
 * queryBlockList builds a request from a cursor and a page size and sends it under the caller's
 * command code. When the reply arrives, handleResponse checks it with isSuccess, converts the
 * block-list body through ConvertUtils, and reports either a result or an error.
 */
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.utils.ConvertUtils;
import com.bytedance.im.core.internal.utils.IMLog;
import com.bytedance.im.core.model.BlockListInfo;
import com.bytedance.im.core.proto.GetBlockListRequestBody;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.RequestBody;

public class GetBlockListHandler extends IMBaseHandler<BlockListInfo> {

    private static final String TAG = "GetBlockListHandler";

    public GetBlockListHandler() {
        super(IMCMD.GET_BLOCKLIST.getValue());
    }

    public GetBlockListHandler(IRequestListener<BlockListInfo> listener) {
        super(IMCMD.GET_BLOCKLIST.getValue(), listener);
    }

    @Override
    protected void handleResponse(RequestItem item, Runnable callback) {
        // Both checks must pass: isSuccess confirms the block-list body is present, so the
        // conversion below never receives a null body.
        if (isSuccess(item) && item.isSuccess()) {
            callbackResult(ConvertUtils.convertBlockListInfo(item.getResponse().body.get_blocklist_body));
        } else {
            callbackError(item);
        }
    }

    @Override
    protected boolean isSuccess(RequestItem item) {
        return item != null && item.getResponse() != null && item.getResponse().body != null &&
                item.getResponse().body.get_blocklist_body != null;
    }

    /**
     * @param cursor 分页拉取游标
     * @param limit  分页拉取每页数量，不大于0时取50
     */
    public void queryBlockList(int cmd, long cursor, int limit) {
        // Without a login no request is sent; the call only logs and returns.
        if (!IMClient.inst().isLogin()) {
            IMLog.i(TAG + ", should login first");
            return;
        }
        // A non-positive limit falls back to 50 per page, so a limit of 0 or -3 both request 50
        // entries.
        if (limit <= 0) {
            limit = 50;
        }

        GetBlockListRequestBody.Builder builder = new GetBlockListRequestBody.Builder()
                .cursor(cursor)
                .limit(limit);

        RequestBody requestBody =
                new RequestBody.Builder().get_blocklist_body(builder.build()).build();

        // The cmd argument is what gets sent, not the command given to the constructor.
        sendRequest(cmd, requestBody, null, new Object[0]);
    }
}
