/*
 * Asks the server which of the given inboxes have new messages, compared with the cursors stored
 * locally. check pairs each inbox type with its saved cursor in two parallel lists of equal order.
 * handleResponse copies the inbox types the server returns into an int array for the listener.
 */
package com.bytedance.im.core.internal.link.handler;

import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.utils.SPUtils;
import com.bytedance.im.core.proto.CheckMessagesPerUserRequestBody;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.RequestBody;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks which of the given inboxes have messages after this device's pull cursors; the listener
 * gets those inboxes.
 */
final class CheckMsgByUserHandler extends IMBaseHandler<int[]> {

    CheckMsgByUserHandler(IRequestListener<int[]> listener) {
        super(IMCMD.CHECK_MESSAGES_PER_USER.getValue(), listener);
    }

    /**
     * inboxTypes must not be null; an empty array sends a request with two empty lists.
     */
    void check(int[] inboxTypes) {
        List<Integer> list = new ArrayList<>();
        List<Long> cursors = new ArrayList<>();
        for (int inbox : inboxTypes) {
            list.add(inbox);
            cursors.add(SPUtils.get().getCursor(inbox));
        }
        // The request itself always goes out on inbox 0, whichever inboxes are checked.
        sendRequest(0, new RequestBody.Builder().check_messages_per_user_body(
                new CheckMessagesPerUserRequestBody.Builder().inbox_types(list).cursors(cursors).build()).build(), null);
    }

    @Override
    protected boolean isSuccess(RequestItem item) {
        return item.getResponse() != null && item.getResponse().body != null
                && item.getResponse().body.check_messages_per_user_body != null;
    }

    @Override
    protected void handleResponse(RequestItem item, Runnable doneCall) {
        if (item.isSuccess() && isSuccess(item)) {
            List<Integer> list = item.getResponse().body.check_messages_per_user_body.inbox_types;
            // Unboxes each returned inbox type: a reply of [0, 2] gives the listener int[]{0, 2},
            // and an empty list gives an empty array.
            int[] result = new int[list.size()];
            for (int i = 0; i < result.length; i++) {
                result[i] = list.get(i);
            }
            callbackResult(result, item);
        } else {
            callbackError(item);
        }
        doneCall.run();
    }
}
