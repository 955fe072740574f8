/*
 * A Cmd bean for custom messages that adds a text payload, a name, an ip and port, a flag and
 * extra data, all as public mutable fields.
 */
package com.zaltatro.link.source.bean;

public class Message extends Cmd {
    /**
     * 区别于sink(大屏)的标准Message消息，定义了一种由大屏向手机发送的消息类型
     */
    public final static String TYPE_TRACK_DRAMA = "Track_Drama";
    public final static String MESSAGE = "Message";

    public String message;

    public String name;
    public String ip;
    public int port;
    public boolean handleInside = false;

    public String data;

    @Override
    public String toString() {
        // handleInside is left out of this text, so two messages that differ only in that flag
        // print the same.
        return "Message{" +
                "message='" + message + '\'' +
                ", name='" + name + '\'' +
                ", ip='" + ip + '\'' +
                ", port=" + port +
                ", data=" + data +
                '}';
    }

    public Message(String cmd) {
        super(cmd);
    }
}
