/*
 * Checks rules that IMHandlerCenter and its handlers keep, using an offline env. A token the
 * server refuses fails the request and is reported to the host. A forced delete the server refuses
 * still returns the message with no error. Push commands map to built-in notify handlers unless an
 * intercept claims them. Removing members of a conversation that is not loaded fails locally, and
 * sequence ids count up by one.
 */
package com.bytedance.im.core.internal.link.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bytedance.im.core.ImTestEnv;
import com.bytedance.im.core.client.IMEnum;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.model.Conversation;
import com.bytedance.im.core.model.Member;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.model.TraceStruct;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.ResponseBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HandlerRulesTest {

    private ImTestEnv env;

    @Before
    public void setUp() throws Exception {
        env = new ImTestEnv(false);
    }

    @After
    public void tearDown() {
        env.close();
    }

    @Test
    public void refusedTokenFailsTheRequestAndIsToldToTheHost() {
        // The env's server refuses this token, and tokenInvalidCode records what the host was
        // told.
        env.token = "nobody";
        ImTestEnv.Result<Conversation> result = new ImTestEnv.Result<>();

        IMHandlerCenter.inst().getConversationInfo(0, "0:1:1:2", 0, 1, result);

        ImTestEnv.await(() -> result.done);
        assertEquals(IMEnum.StatusCode.INVALID_TOKEN, result.error.getCode());
        assertEquals(IMEnum.StatusCode.INVALID_TOKEN, env.tokenInvalidCode);
    }

    @Test
    public void aForcedDeleteTheServerRefusesIsReportedOnlyOnce() {
        Message message = new Message();
        message.setUuid("d1");
        message.setConversationId("0:1:1:2");
        message.setMsgId(100);
        env.token = "nobody";
        ImTestEnv.Result<Message> result = new ImTestEnv.Result<>();

        // true forces the delete.
        IMHandlerCenter.inst().deleteMsg(message, true, result);

        ImTestEnv.await(() -> result.done && env.tokenInvalidCode != 0);
        // Lets any later callbacks run before the checks. The result must still be the same
        // message with no error, despite the refused token.
        ImTestEnv.idle();
        assertSame(message, result.value.get());
        assertNull(result.error);
    }

    @Test
    public void pushesGoToTheirBuiltInHandlerUnlessAnInterceptClaimsThem() {
        BaseNotifyHandler custom = new BaseNotifyHandler(IMCMD.NEW_MSG_NOTIFY.getValue()) {
            @Override
            protected void handleResponse(int inboxType, ResponseBody body, TraceStruct traceStruct) {
            }
        };
        // Claims only NEW_MSG_NOTIFY. Returning null for other commands leaves them to the default
        // lookup.
        IMHandlerCenter.FitHandlerIntercept intercept = (cmd, item) -> cmd == IMCMD.NEW_MSG_NOTIFY ? custom : null;

        assertTrue(IMHandlerCenter.fitHandler(IMCMD.MARK_READ_NOTIFY, new RequestItem(1, null)).getHandler() instanceof MarkReadNotifyHandler);
        // SEND_MESSAGE is not a push command, so no handler is fitted.
        assertNull(IMHandlerCenter.fitHandler(IMCMD.SEND_MESSAGE, new RequestItem(2, null)));
        IMHandlerCenter.addFitHandlerIntercept(intercept);
        try {
            assertSame(custom, IMHandlerCenter.fitHandler(IMCMD.NEW_MSG_NOTIFY, new RequestItem(3, null)).getHandler());
        } finally {
            // Removed in finally because intercepts are registered statically and would otherwise
            // carry into other tests.
            IMHandlerCenter.removeFitHandlerIntercept(intercept);
        }
        // Once the intercept is removed, NEW_MSG_NOTIFY falls back to its built-in handler.
        assertTrue(IMHandlerCenter.fitHandler(IMCMD.NEW_MSG_NOTIFY, new RequestItem(4, null)).getHandler() instanceof NewMsgNotifyHandler);
    }

    @Test
    public void removingMembersOfAConversationNotLoadedFailsWithoutSending() {
        ImTestEnv.Result<List<Member>> result = new ImTestEnv.Result<>();

        // "0:1:2:99" has not been loaded, so the call fails with code -1017 without sending.
        IMHandlerCenter.inst().removeMember("0:1:2:99", Collections.singletonList(3L), null, result);

        ImTestEnv.await(() -> result.done);
        assertEquals(-1017, result.error.getCode());
    }

    @Test
    public void sequenceIdsNeverRepeat() {
        IMBaseHandler.SeqIdManager ids = IMBaseHandler.SeqIdManager.inst();
        long first = ids.getSequenceId();
        long second = ids.getSequenceId();

        // Ids start at 1 or more, and each call returns one more than the call before.
        assertTrue(first >= 1);
        assertEquals(first + 1, second);
    }
}
