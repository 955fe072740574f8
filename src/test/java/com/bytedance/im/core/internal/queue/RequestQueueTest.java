/*
 * Checks the request managers and timeouts with a SilentBridge that records HTTP request bodies
 * but never answers. Responses are therefore fed in by hand through receive and fail, or never
 * arrive. init configures IMClient with a host and timeout and then sets the bridge. The serial
 * manager must hold back the second request until the first is answered. The parallel manager
 * matches each response to its request by sequence id.
 */
package com.bytedance.im.core.internal.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.im.core.ImTestEnv;
import com.bytedance.im.core.client.AbsImClientBridge;
import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.client.IMOptions;
import com.bytedance.im.core.internal.link.handler.IMHandlerCenter;
import com.bytedance.im.core.internal.queue.http.HttpCallback;
import com.bytedance.im.core.internal.queue.http.HttpRequest;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.proto.Request;
import com.bytedance.im.core.proto.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RequestQueueTest {

    /** A host whose HTTP requests are kept, never answered. */
    private static final class SilentBridge extends AbsImClientBridge {
        /**
         * Request bodies passed to sendHttp, in the order they were sent. The list is safe to read
         * while another thread adds to it.
         */
        final List<Request> sent = new CopyOnWriteArrayList<>();

        @Override
        public int getAppId() {
            return 1;
        }

        @Override
        public long getUid() {
            return 1;
        }

        @Override
        public String getToken() {
            return "1";
        }

        @Override
        public String getDeviceId() {
            return "d";
        }

        @Override
        public boolean isNetAvailable() {
            return true;
        }

        /**
         * The websocket reports as disconnected while the network is available, and the tests
         * expect their requests to show up in sent through sendHttp.
         */
        @Override
        public boolean isWsConnected() {
            return false;
        }

        @Override
        public void send(int cmd, long seqId, String encodeType, byte[] data) {
        }

        @Override
        public void sendHttp(HttpRequest request, HttpCallback callback) {
            sent.add(request.getBody());
        }
    }

    /**
     * Options are passed to init before the bridge is set. Each test calls this first.
     */
    private static SilentBridge init(String host, long timeout) {
        IMOptions options = new IMOptions();
        options.host = host;
        options.requestTimeout = timeout;
        IMClient.inst().init(RuntimeEnvironment.getApplication(), options);
        SilentBridge bridge = new SilentBridge();
        IMClient.inst().setBridge(bridge);
        return bridge;
    }

    /**
     * The request and the matching response share cmd 100 and the given sequence id. The
     * response's status 0 marks success.
     */
    private static RequestItem item(long seqId) {
        RequestItem item = new RequestItem(seqId, null);
        item.setRequest(new Request.Builder().cmd(100).sequence_id(seqId).build());
        return item;
    }

    private static Response response(long seqId) {
        return new Response.Builder().cmd(100).sequence_id(seqId).status_code(0).build();
    }

    @Test
    public void serialManagerSendsTheNextRequestOnlyAfterTheFirstIsAnswered() {
        SilentBridge bridge = init("http://127.0.0.1:9", 60000);
        SerialRequestManager manager = new SerialRequestManager();

        manager.send(item(11));
        manager.send(item(12));
        // Only 11 has gone out. 12 waits for 11's answer.
        assertEquals(1, bridge.sent.size());

        // receive returns true when the response matched a pending request, and that answer
        // releases 12.
        assertTrue(manager.receive(response(11)));
        assertEquals(2, bridge.sent.size());
        assertEquals(12L, (long) bridge.sent.get(1).sequence_id);
    }

    @Test
    public void responsesAreMatchedToTheirRequestsBySequenceId() {
        init("http://127.0.0.1:9", 60000);
        ParallelRequestManager manager = new ParallelRequestManager();
        manager.send(item(21));
        manager.send(item(22));

        // 23 was never sent, so it is false. 22 matches once, and a second 22 is false because 22
        // is no longer pending. 21 is still pending, so failing it returns true.
        assertFalse(manager.receive(response(23)));
        assertTrue(manager.receive(response(22)));
        assertFalse(manager.receive(response(22)));
        assertTrue(manager.fail(21, RequestItem.CODE_NETWORK, "down"));
    }

    @Test
    public void requestWithoutAnAnswerFailsWithTimeout() {
        // With a 100 ms timeout and a bridge that never answers, the request must fail with
        // CODE_TIMEOUT.
        init("http://127.0.0.1:9", 100);
        ImTestEnv.Result<Conversation> result = new ImTestEnv.Result<>();

        IMHandlerCenter.inst().getConversationInfo(0, "0:1:1:2", 0, 1, result);

        ImTestEnv.await(() -> result.done);
        assertEquals(RequestItem.CODE_TIMEOUT, result.error.getCode());
    }

    @Test
    public void requestWithNoServerSetFailsAtOnce() {
        // With no host set, the request fails with CODE_NO_SERVER.
        init(null, 60000);
        ImTestEnv.Result<Conversation> result = new ImTestEnv.Result<>();

        IMHandlerCenter.inst().getConversationInfo(0, "0:1:1:3", 0, 1, result);

        ImTestEnv.await(() -> result.done);
        assertEquals(RequestItem.CODE_NO_SERVER, result.error.getCode());
    }
}
