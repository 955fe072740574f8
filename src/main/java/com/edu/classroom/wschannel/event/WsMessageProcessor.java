/*
 * Decodes raw socket frames off the caller's thread and passes them on as ClientItems. onMessage
 * queues the bytes with their channel id and submits a drain task to a single named thread. That
 * thread decodes each frame, stamps the channel id on the result and hands it to the
 * SocketEventListener. Connection updates take a separate, direct path: onConnection stores the
 * state and dispatches on the calling thread, not through the queue.
 */
package com.edu.classroom.wschannel.event;

import com.edu.classroom.base.thread.NamedThreadFactory;
import com.edu.classroom.wschannel.SocketStateStore;
import com.edu.classroom.wschannel.WsChannelLog;
import com.edu.classroom.wschannel.codec.WsChannelCodec;
import com.edu.classroom.wschannel.model.SocketState;
import com.edu.classroom.wschannel.model.WsChannelMsg;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;

public class WsMessageProcessor {
    private Runnable loopTask;
    /**
     * With one worker thread, drain tasks never overlap, so frames are decoded and delivered in
     * the order they were queued.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("WsMessageProcessor"));

    private SocketEventListener listener;
    private Future<?> future = null;
    private BlockingQueue<QueuedMessage> messageQueue = new LinkedBlockingQueue<>();

    private Runnable createLoopTask() {
        return new Runnable() {
            @Override
            public void run() {
                processQueue();
            }
        };
    }

    private void submitLoop() {
        if (loopTask == null) {
            loopTask = createLoopTask();
        }
        // Called once from the constructor and again for every queued frame. Surplus tasks find
        // the queue already drained and return at once.
        future = this.executor.submit(loopTask);
    }

    private void processQueue() {
        try {
            Thread.currentThread().setName("WsMessageProcessor");
            // Drains until the queue is empty. A frame queued after this check is picked up by the
            // task its own onMessage submitted.
            while (messageQueue.size() > 0) {
                QueuedMessage queuedMessage = messageQueue.poll();
                handleQueuedMessage(queuedMessage);
            }
        } catch (Exception e) {
        }
    }

    public WsMessageProcessor(SocketEventListener listener) {
        this.listener = listener;
        submitLoop();
    }

    private void dispatchItem(ClientItem item) {
        if (item == null || listener == null) {
            return;
        }
        WsChannelLog.INSTANCE.d("WsMessageProcessor.send() proccessedItem=" + item);
        listener.onMessage(item);
    }

    private void handleQueuedMessage(QueuedMessage queuedMessage) {
        if (queuedMessage == null || queuedMessage.data == null) {
            return;
        }
        try {
            byte[] bytes = queuedMessage.data;
            WsChannelMsg wsChannelMsg = WsChannelCodec.getInstance().decode(bytes);
            WsChannelLog.INSTANCE.d("WsMessageProcessor.handleMessage()");

            // Compared by identity with the EMPTY sentinel; a frame that decodes to it is logged
            // as an error and not delivered.
            if (wsChannelMsg == WsChannelMsg.EMPTY) {
                WsChannelLog.INSTANCE.e("WsMessageProcessor.handleMessage empty", null, null);
                return;
            }

            // The channel id always comes from the queued entry, overwriting whatever the decoded
            // message held.
            wsChannelMsg.setChannelId(queuedMessage.channelId);
            ClientItem clientItem = new ClientItem(ClientItem.RECEIVE_MESSAGE_PAYLOAD);

            clientItem.setMsg(wsChannelMsg);
            dispatchItem(clientItem);

        } catch (Throwable e) {
            WsChannelLog.INSTANCE.e("WsMessageProcessor.handleMessage error", e, null);
        }
    }

    public void onConnection(SocketState state) {
        if (state == null) {
            return;
        }
        WsChannelLog.INSTANCE.d("WsMessageProcessor.onConnection() state=" + state);
        // The state is stored before dispatch, so it is recorded even when no listener is set.
        SocketStateStore.putState(state);

        ClientItem clientItem = new ClientItem(ClientItem.RECEIVE_CONNECTION_STATE);
        clientItem.setState(state);
        dispatchItem(clientItem);
    }

    public void onMessage(int channelId, byte[] message) {
        if (message == null) {
            return;
        }

        WsChannelLog.INSTANCE.d("WsMessageProcessor.onMessage()");

        QueuedMessage queuedMessage = new QueuedMessage();
        queuedMessage.channelId = channelId;
        queuedMessage.data = message;

        messageQueue.offer(queuedMessage);
        submitLoop();
    }

    public static class QueuedMessage {
        public int channelId;
        public byte[] data;

    }
}
