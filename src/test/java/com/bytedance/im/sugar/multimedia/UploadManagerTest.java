/*
 * Checks UploadManager: uploading a message's attachments, getting their download URLs, and
 * sending a message whose content gains the uploaded file details. The listener records URL
 * successes and every failure. setUp clears the upload token and registers the listener, and
 * tearDown unregisters it. messageWith writes bytes to a temporary file and attaches it with a
 * file type. upload starts an upload, waits, and returns the URL.
 */
package com.bytedance.im.sugar.multimedia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.bytedance.im.core.ImTestEnv;
import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.internal.link.handler.IMHandlerCenter;
import com.bytedance.im.core.model.Attachment;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.MessageBody;
import com.bytedance.im.core.proto.MessageType;
import com.bytedance.im.core.proto.MessagesPerUserRequestBody;
import com.bytedance.im.core.proto.RequestBody;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UploadManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ImTestEnv env;
    /**
     * Filled only by onGetUrlSuccess. Progress and upload-success callbacks are ignored.
     */
    private final List<TaskRecord> urls = new CopyOnWriteArrayList<>();
    /**
     * Both upload failures and URL failures land here.
     */
    private final List<FailResult> failures = new CopyOnWriteArrayList<>();
    private final IUploadListener listener = new IUploadListener() {
        @Override
        public void onUploadProgress(TaskRecord record) {
        }

        @Override
        public void onUploadSuccess(TaskRecord record, boolean allDone) {
        }

        @Override
        public void onUploadFail(FailResult result, boolean allDone) {
            failures.add(result);
        }

        @Override
        public void onGetUrlSuccess(TaskRecord record, boolean allDone) {
            urls.add(record);
        }

        @Override
        public void onGetUrlFail(FailResult result, boolean allDone) {
            failures.add(result);
        }
    };

    @Before
    public void setUp() throws Exception {
        env = new ImTestEnv();
        // A token of an earlier test's server is no good here.
        UploadManager.inst().setUploadToken(null);
        UploadManager.inst().registerListener(listener);
    }

    @After
    public void tearDown() {
        UploadManager.inst().unregisterListener(listener);
        env.close();
    }

    /** A message of the conversation (or none) with the file attached, of the given file type. */
    private Message messageWith(Conversation conversation, int msgType, byte[] content, String fileType) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), content);
        // With no conversation a bare Message is built, which has no uuid of its own. It is
        // therefore given "local-" followed by the file type.
        Message message = conversation == null ? new Message() : new Message.Builder().conversation(conversation).msgType(msgType).build();
        if (conversation == null) {
            message.setUuid("local-" + fileType);
        }
        Attachment attachment = new Attachment();
        attachment.setLocalPath(file.getPath());
        attachment.setLength(file.length());
        // Each attachment is linked to its message by uuid.
        attachment.setMsgUuid(message.getUuid());
        Map<String, String> ext = new HashMap<>();
        ext.put("s:file_ext_key_type", fileType);
        attachment.setExt(ext);
        message.setAttachments(Collections.singletonList(attachment));
        return message;
    }

    /** Uploads the message's file; the URL the server gave for it. */
    private String upload(Message message) {
        UploadManager.inst().uploadAttachments(0, message);
        // Stops waiting at the first URL or failure. The failure reasons are compared with an
        // empty list so a failing run shows why.
        ImTestEnv.await(() -> !urls.isEmpty() || !failures.isEmpty());
        List<String> reasons = new ArrayList<>();
        for (FailResult failure : failures) {
            reasons.add(failure.getReason());
        }
        assertEquals(Collections.emptyList(), reasons);
        assertEquals(message.getUuid(), urls.get(0).getUuid());
        return urls.get(0).getRemoteUrl();
    }

    @Test
    public void voiceMessageIsUploadedThenSentWithItsFile() throws Exception {
        ImTestEnv.Result<Conversation> created = new ImTestEnv.Result<>();
        IMHandlerCenter.inst().createSingleConversation(0, 2L, created);
        byte[] voice = "voice bytes".getBytes("UTF-8");
        Message message = messageWith(created.get(), MessageType.MESSAGE_TYPE_AUDIO.getValue(), voice, "file_ext_value_type_audio");

        String url = upload(message);
        assertArrayEquals(voice, ImTestEnv.get(url));

        // With attachment merging on, the sent content "{}" gains a "__files" array. Its first
        // entry's ext carries the uri under "s:file_ext_key_uri", which must match the uri the
        // upload set on the attachment.
        IMClient.inst().getOptions().autoMergeAttachment = true;
        ImTestEnv.Result<Message> sent = new ImTestEnv.Result<>();
        message.setContent("{}");
        IMHandlerCenter.inst().sendMessage(message, sent);
        sent.get();
        MessageBody received = env.request(2, IMCMD.GET_MESSAGES_BY_USER, new RequestBody.Builder()
                .messages_per_user_body(new MessagesPerUserRequestBody.Builder().cursor(0L).build()).build())
                .body.messages_per_user_body.messages.get(0);
        JSONObject file = new JSONObject(received.content).getJSONArray("__files").getJSONObject(0);
        assertEquals(message.getAttachments().get(0).getUri(), file.getJSONObject("ext").getString("s:file_ext_key_uri"));
    }

    @Test
    public void eachAttachmentOfAMessageIsUploadedFromItsOwnFile() throws Exception {
        ImTestEnv.Result<Conversation> created = new ImTestEnv.Result<>();
        IMHandlerCenter.inst().createSingleConversation(0, 2L, created);
        // A first single-file upload runs on its own. Its record is cleared so urls later holds
        // only the two records of the next message.
        upload(messageWith(created.get(), MessageType.MESSAGE_TYPE_AUDIO.getValue(), new byte[]{0}, "file_ext_value_type_audio"));
        urls.clear();
        Message message = messageWith(created.get(), MessageType.MESSAGE_TYPE_AUDIO.getValue(), "first".getBytes("UTF-8"), "file_ext_value_type_audio");
        // The second attachment comes from a bare message and is then relinked to the first
        // message's uuid.
        Attachment second = messageWith(null, 0, "second".getBytes("UTF-8"), "file_ext_value_type_audio").getAttachments().get(0);
        second.setMsgUuid(message.getUuid());
        message.setAttachments(Arrays.asList(message.getAttachments().get(0), second));

        UploadManager.inst().uploadAttachments(0, message);

        ImTestEnv.await(() -> urls.size() == 2 || !failures.isEmpty());
        assertEquals(Collections.emptyList(), failures);
        for (TaskRecord record : urls) {
            // The position tells the attachments apart: 0 is the "first" file and any other is the
            // "second".
            assertArrayEquals((record.getPosition() == 0 ? "first" : "second").getBytes("UTF-8"), ImTestEnv.get(record.getRemoteUrl()));
        }
        // Positions 0 and 1 sum to 1. Two records with the same position would sum to 0 or 2.
        assertEquals(1, urls.get(0).getPosition() + urls.get(1).getPosition());
    }

    @Test
    public void imageIsUploadedFromItsPath() throws Exception {
        // An app targeting below API 30 hands the uploader the image's path.
        RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 29;
        byte[] image = "image bytes".getBytes("UTF-8");

        // No conversation is given, so the message is only uploaded, never sent.
        String url = upload(messageWith(null, 0, image, "file_ext_value_type_image"));

        assertArrayEquals(image, ImTestEnv.get(url));
    }
}
