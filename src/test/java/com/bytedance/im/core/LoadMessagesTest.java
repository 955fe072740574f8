package com.bytedance.im.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.im.core.internal.link.handler.IMHandlerCenter;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.model.MessageModel;
import com.bytedance.im.core.model.MessagePageData;
import com.bytedance.im.core.preview.ConvPreviewManager;
import com.bytedance.im.core.preview.LoadPreviewConversationHandlerHandler;
import com.bytedance.im.core.proto.ConversationInfoV2;
import com.bytedance.im.core.proto.CreateConversationV2RequestBody;
import com.bytedance.im.core.proto.GetConversationInfoV2RequestBody;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.PreviewOperationStatus;
import com.bytedance.im.core.proto.PreviewerGetConversationInfoListResponseBody;
import com.bytedance.im.core.proto.RequestBody;
import com.bytedance.im.core.proto.Response;
import com.bytedance.im.core.proto.ResponseBody;
import com.bytedance.im.core.proto.SendMessageRequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoadMessagesTest {

    private ImTestEnv env;

    @Before
    public void setUp() throws Exception {
        env = new ImTestEnv(false);
    }

    @After
    public void tearDown() {
        env.close();
    }

    /** User 2 makes a conversation with the members and sends the texts in it; its id. */
    private String conversationOfUser2(int type, List<Long> members, String... texts) throws Exception {
        String id = env.request(2, IMCMD.CREATE_CONVERSATION_V2, new RequestBody.Builder().create_conversation_v2_body(
                new CreateConversationV2RequestBody.Builder().conversation_type(type).participants(members).build()).build())
                .body.create_conversation_v2_body.conversation.conversation_id;
        for (String text : texts) {
            env.request(2, IMCMD.SEND_MESSAGE, new RequestBody.Builder().send_message_body(new SendMessageRequestBody.Builder()
                    .conversation_id(id).content(text).client_message_id("uuid-" + text).build()).build());
        }
        return id;
    }

    @Test
    public void conversationMessagesComeFromTheServerThenFromTheStore() throws Exception {
        String id = conversationOfUser2(1, Arrays.asList(ImTestEnv.SELF), "a", "b", "c");
        ImTestEnv.Result<Conversation> info = new ImTestEnv.Result<>();
        IMHandlerCenter.inst().getConversationInfo(0, id, 0, 1, info);
        info.get();
        MessageModel model = new MessageModel(id);
        ImTestEnv.Recorder recorder = new ImTestEnv.Recorder();
        model.register(recorder);

        ImTestEnv.Result<List<Message>> first = new ImTestEnv.Result<>();
        model.initMessageList(first);
        assertEquals(1, first.get().size());
        ImTestEnv.await(() -> recorder.older.size() >= 2);

        ImTestEnv.Result<List<Message>> stored = new ImTestEnv.Result<>();
        model.initMessageList(stored);
        List<Message> messages = stored.get();
        assertEquals(3, messages.size());
        assertEquals("c", messages.get(0).getContent());
        assertEquals("a", messages.get(2).getContent());
        model.unregister();
    }

    @Test
    public void previewShowsAGroupThisUserIsNotIn() throws Exception {
        String id = conversationOfUser2(2, Arrays.asList(3L), "x", "y");
        long shortId = Long.parseLong(id.split(":")[2]);
        ImTestEnv.Result<Conversation> info = new ImTestEnv.Result<>();
        ConvPreviewManager.Companion.getConversionInfo(shortId, info);
        Conversation conversation = info.get();
        assertTrue(conversation.isPreview());
        assertEquals(2, conversation.getMemberCount());

        ConvPreviewManager preview = new ConvPreviewManager(id, shortId, 2, 0);
        ImTestEnv.Result<MessagePageData> page = new ImTestEnv.Result<>();
        preview.initMsg(page);
        List<Message> messages = page.get().getMessageList();
        assertEquals(2, messages.size());
        assertEquals(2, preview.getMaxIndex());
        preview.onDestroy();
    }

    @Test
    public void previewOfAGroupWhoseFirstMemberPageIsMissingStillAnswers() throws Exception {
        String id = conversationOfUser2(2, Arrays.asList(ImTestEnv.SELF, 3L));
        ConversationInfoV2 info = env.request(1, IMCMD.GET_CONVERSATION_INFO_V2, new RequestBody.Builder().get_conversation_info_v2_body(
                new GetConversationInfoV2RequestBody.Builder().conversation_id(id).build()).build())
                .body.get_conversation_info_v2_body.conversation;
        ImTestEnv.Result<List<Conversation>> result = new ImTestEnv.Result<>();
        LoadPreviewConversationHandlerHandler handler = new LoadPreviewConversationHandlerHandler(result);
        RequestItem item = new RequestItem(1, handler);
        item.setResponse(new Response.Builder().status_code(0).body(new ResponseBody.Builder().previewer_get_conversation_info_list_body(
                new PreviewerGetConversationInfoListResponseBody.Builder().status(PreviewOperationStatus.PREVIEW_OP_SUCCEED.getValue())
                        .conversation_info_list(Collections.singletonList(info.newBuilder().first_page_participants(null).build())).build())
                .build()).build());

        handler.handleMsg(item);

        List<Conversation> conversations = result.get();
        assertEquals(1, conversations.size());
        assertEquals(id, conversations.get(0).getConversationId());
    }
}
