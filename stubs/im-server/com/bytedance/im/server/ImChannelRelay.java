package com.bytedance.im.server;

import com.bytedance.common.wschannel.WsChannel;
import com.bytedance.common.wschannel.model.WsChannelMsg;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the server side of the app's long connection (the maker's frontier server, not to
 * be had), for the IM server replacement at a URL: the IM requests that the app sends on the
 * channel (WsChannel.takeSent) go to the IM server and its answers come back on the channel, and
 * the pushes waiting for the channel's user (the token its requests carry: to the IM server a
 * token is the user's id; none while it carries no number) are long-polled and handed to the
 * channel. It ends when the IM server is gone.
 */
public final class ImChannelRelay implements Runnable {
    private static final int IM_SERVICE = 20231;

    private final String url;
    private final ProtoCodec codec = new ProtoCodec(ProtoCodec.withEntry(ImSchema.LINES));
    private String user = "0";

    private ImChannelRelay(String url) {
        this.url = url;
    }

    /** Starts relaying the channel of this process to the IM server at the URL. */
    public static void start(String url) {
        Thread thread = new Thread(new ImChannelRelay(url), "im-channel-relay");
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void run() {
        while (true) {
            try {
                for (WsChannelMsg sent : WsChannel.get().takeSent()) {
                    String token = String.valueOf(codec.decode("Request", sent.getPayload()).get("token"));
                    user = token.matches("[0-9]+") ? token : "0";
                    WsChannel.get().receive(new WsChannelMsg(IM_SERVICE, 1, sent.getLogId(), "pb", send(sent.getPayload())));
                }
                HttpURLConnection poll = (HttpURLConnection) new URL(url + "/v1/message/poll?uid=" + user + "&wait=50").openConnection();
                try (DataInputStream in = new DataInputStream(poll.getInputStream())) {
                    for (int first; (first = in.read()) >= 0; ) {
                        byte[] frame = new byte[first << 24 | in.readUnsignedByte() << 16 | in.readUnsignedByte() << 8 | in.readUnsignedByte()];
                        in.readFully(frame);
                        WsChannel.get().receive(new WsChannelMsg(IM_SERVICE, 1, 0L, "pb", frame));
                    }
                }
            } catch (ConnectException e) {
                return;
            } catch (IOException e) {
                // refused by the IM server: the request goes unanswered, as the SDK's timeout tells;
                // the next poll waits a moment rather than asking again at once
                try {
                    Thread.sleep(50);
                } catch (InterruptedException stopped) {
                    return;
                }
            }
        }
    }

    private byte[] send(byte[] request) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url + "/v1/message/send").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(request);
        }
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }
}
