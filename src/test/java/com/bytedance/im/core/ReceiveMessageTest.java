/*
 * Checks how messages sent by user 2 reach SELF: by push while online, and by the init pull at
 * login while offline, including a pull longer than one page. start builds the ImTestEnv and
 * registers the Recorder as the global observer, so each test must call it first. tearDown
 * unregisters the Recorder before closing the env, so it does not go on recording in later tests.
 * The helpers create a single chat from user 2 to SELF and send text whose client_message_id is
 * "uuid-" followed by the text.
 */
package com.bytedance.im.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.client.InitObserver;
import com.bytedance.im.core.internal.db.IMMsgDao;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.ConversationListModel;
import com.bytedance.im.core.model.IMessageObserver;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.proto.CreateConversationV2RequestBody;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.MessageType;
import com.bytedance.im.core.proto.RequestBody;
import com.bytedance.im.core.proto.SendMessageRequestBody;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReceiveMessageTest {

    private ImTestEnv env;
    private final ImTestEnv.Recorder recorder = new ImTestEnv.Recorder();
    /**
     * This list is the same list as the Recorder's got, so it fills as the Recorder is notified,
     * with no copying.
     */
    private final List<Message> received = recorder.got;

    /**
     * online is passed to ImTestEnv. The offline tests queue messages first and then call login
     * themselves.
     */
    private void start(boolean online) throws Exception {
        env = new ImTestEnv(online);
        IMClient.inst().registerGlobal(recorder);
    }

    @After
    public void tearDown() {
        // The cast selects the IMessageObserver overload of registerGlobal when passing null.
        IMClient.inst().registerGlobal((IMessageObserver) null);
        env.close();
    }

    /**
     * The uuid is built from the text, for example "hi" gives "uuid-hi". Texts within one test
     * must therefore differ, or their uuids collide.
     */
    private String otherUserSends(String conversationId, String text) throws Exception {
        SendMessageRequestBody send = new SendMessageRequestBody.Builder().conversation_id(conversationId)
                .message_type(MessageType.MESSAGE_TYPE_TEXT.getValue()).content(text).client_message_id("uuid-" + text).build();
        env.request(2, IMCMD.SEND_MESSAGE, new RequestBody.Builder().send_message_body(send).build());
        return "uuid-" + text;
    }

    private String conversationWithOtherUser() throws Exception {
        return env.request(2, IMCMD.CREATE_CONVERSATION_V2, new RequestBody.Builder().create_conversation_v2_body(
                new CreateConversationV2RequestBody.Builder().conversation_type(1).participants(Collections.singletonList(ImTestEnv.SELF))
                        .build()).build()).body.create_conversation_v2_body.conversation.conversation_id;
    }

    @Test
    public void pushedMessageIsStoredCountedAndNotified() throws Exception {
        start(true);
        String conversationId = conversationWithOtherUser();
        String uuid = otherUserSends(conversationId, "hi");

        // Waits for both the global observer and the env's local push record, because each is
        // filled separately.
        ImTestEnv.await(() -> !received.isEmpty() && !env.localPushes.isEmpty());
        assertEquals(uuid, received.get(0).getUuid());
        assertEquals(uuid, env.localPushes.get(0).getUuid());
        assertEquals(Message.STATUS_RECEIVED, IMMsgDao.getMsgByUuid(uuid).getMsgStatus());
        // The conversation can appear in the model before its core info, so the check waits for
        // both before reading unread count and last message.
        ImTestEnv.await(() -> {
            Conversation c = ConversationListModel.inst().getConversation(conversationId);
            return c != null && c.getCoreInfo() != null;
        });
        Conversation conversation = ConversationListModel.inst().getConversation(conversationId);
        // A single message from another member counts as one unread.
        assertEquals(1, conversation.getUnreadCount());
        assertEquals(uuid, conversation.getLastMessage().getUuid());
    }

    @Test
    public void messagesSentWhileOfflineArriveWithTheInitPull() throws Exception {
        start(false);
        String conversationId = conversationWithOtherUser();
        otherUserSends(conversationId, "one");
        otherUserSends(conversationId, "two");
        // Both messages were sent before login, so they can only arrive through the pull that
        // login starts.
        IMClient.inst().login();

        ImTestEnv.await(() -> received.size() == 2);
        assertNotNull(IMMsgDao.getMsgByUuid("uuid-one"));
        assertEquals(2, ConversationListModel.inst().getConversation(conversationId).getUnreadCount());
    }

    @Test
    public void anInitPullOfSeveralPagesTellsItsEnd() throws Exception {
        start(false);
        String conversationId = conversationWithOtherUser();
        // The test waits for all 51 messages and for the end signal, so the pull must keep paging
        // until it has delivered the last message.
        for (int i = 0; i < 51; i++) {
            otherUserSends(conversationId, "m" + i);
        }
        List<Integer> ended = new CopyOnWriteArrayList<>();
        // Only onInboxInitMessageEnd is recorded, by inbox type. The other init callbacks are left
        // empty.
        IMClient.inst().setInitObserver(new InitObserver() {
            @Override
            public void onInboxInitMessageEnd(int inboxType) {
                ended.add(inboxType);
            }

            @Override
            public void onInitMessageEnd() {
            }

            @Override
            public void onInboxInitEnd(int inboxType) {
            }

            @Override
            public void onInitEnd() {
            }
        });
        // The init observer is cleared in finally so it is not left on the client singleton if the
        // wait fails.
        try {
            IMClient.inst().login();

            // Inbox type 0 is the inbox this test's messages were pulled into.
            ImTestEnv.await(() -> received.size() == 51 && ended.contains(0));
        } finally {
            IMClient.inst().setInitObserver(null);
        }
    }
}
