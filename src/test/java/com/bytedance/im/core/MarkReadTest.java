/*
 * Checks that marking a conversation read clears its unread count on the device and also moves the
 * server's read index. User 2 creates a single chat with SELF and sends two messages through
 * env.request. The test waits until the local model counts both messages as unread, and confirms
 * the server read index is still 0. It then calls markConversationRead and polls until the local
 * count is 0 and the server reports read index 2. Each test gets a fresh ImTestEnv, which is
 * closed afterwards.
 */
package com.bytedance.im.core;

import static org.junit.Assert.assertEquals;

import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationListModel;
import com.bytedance.im.core.proto.CreateConversationV2RequestBody;
import com.bytedance.im.core.proto.GetConversationInfoV2RequestBody;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.RequestBody;
import com.bytedance.im.core.proto.SendMessageRequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MarkReadTest {

    private ImTestEnv env;

    @Before
    public void setUp() throws Exception {
        env = new ImTestEnv();
    }

    @After
    public void tearDown() {
        env.close();
    }

    /**
     * Requests this conversation's info from the server as SELF and returns the read_index of its
     * settings, which is the server's view of how far SELF has read.
     */
    private long serverReadIndex(String id) throws Exception {
        return env.request(ImTestEnv.SELF, IMCMD.GET_CONVERSATION_INFO_V2, new RequestBody.Builder().get_conversation_info_v2_body(
                new GetConversationInfoV2RequestBody.Builder().conversation_id(id).build()).build())
                .body.get_conversation_info_v2_body.conversation.conversation_setting_info.read_index;
    }

    @Test
    public void markReadClearsUnreadHereAndOnTheServer() throws Exception {
        String id = env.request(2, IMCMD.CREATE_CONVERSATION_V2, new RequestBody.Builder().create_conversation_v2_body(
                new CreateConversationV2RequestBody.Builder().conversation_type(1).participants(Collections.singletonList(ImTestEnv.SELF))
                        .build()).build()).body.create_conversation_v2_body.conversation.conversation_id;
        for (String text : new String[]{"1", "2"}) {
            env.request(2, IMCMD.SEND_MESSAGE, new RequestBody.Builder().send_message_body(new SendMessageRequestBody.Builder()
                    .conversation_id(id).content(text).client_message_id("uuid-" + text).build()).build());
        }
        ImTestEnv.await(() -> {
            Conversation c = ConversationListModel.inst().getConversation(id);
            return c != null && c.getUnreadCount() == 2;
        });
        // The read index is 0 before the call, so the later value of 2 can only come from
        // markConversationRead.
        assertEquals(0, serverReadIndex(id));

        ConversationListModel.inst().markConversationRead(id);

        ImTestEnv.await(() -> ConversationListModel.inst().getConversation(id).getUnreadCount() == 0);
        // serverReadIndex throws a checked Exception, which the await condition cannot throw, so
        // any failure is rethrown as an AssertionError.
        ImTestEnv.await(() -> {
            try {
                return serverReadIndex(id) == 2;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // Once the server has moved to 2, the local conversation must hold the same read index,
        // one for each of the two messages.
        assertEquals(2, ConversationListModel.inst().getConversation(id).getReadIndex());
    }
}
