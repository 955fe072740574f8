/*
 * Lists the message events that MessageModel receives for one conversation and relays unchanged to
 * a screen's observer; statusCode and msgSource arrive as plain ints.
 */
package com.bytedance.im.core.model;

import java.util.List;
import java.util.Map;

/**
 * Told of the messages of a conversation: added, sent, received, updated, deleted, loaded.
 */
public interface IMessageObserver {

    void onAddMessage(int statusCode, Message message);

    void onSendMessage(int statusCode, Message message, SendMsgMetrics metrics);

    void onSendMessageAsyncResp(Message message, boolean isConcurrent);

    void onSendModifyPropertyMsg(int statusCode, ModifyMsgPropertyMsg msg);

    void onGetMessage(List<Message> messages, int msgSource, ReceiveMsgExtra extra);

    void onQueryMessage(List<Message> messages, int index, String from);

    void onUpdateMessage(List<Message> messages, Map<String, Map<String, String>> oldMsgExtMap, int msgSource);

    void onDelMessage(Message message);

    void onClearMessage(String conversationId, boolean isClear);

    void onRecallMessage(Message message);

    void onLoadOlder(List<Message> messages, boolean hasMore);

    void onLoadNewer(List<Message> messages, boolean hasMore);

    /**
     * oldItems and newItems have the same type as Message.getPropertyItemListMap, which
     * updatePropertyFromServer fills with property key mapped to that key's items.
     */
    void onGetModifyPropertyMsg(Message message, Map<String, List<LocalPropertyItem>> oldItems,
                                Map<String, List<LocalPropertyItem>> newItems);
}
