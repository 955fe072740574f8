/*
 * Receives a MessageData for an operation's start, success, error, progress and cancellation
 * events.
 */
package com.valneren.flutter.event;

public interface MessageListener {
    void onStart(MessageData input);

    void onSuccess(MessageData result);

    void onError(MessageData result);

    void onProgress(MessageData result);

    void onCancel(MessageData result);
}
