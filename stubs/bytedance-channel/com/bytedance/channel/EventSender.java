// Stand-in for the maker's channel library (com.bytedance.channel, not served): a method channel
// independent of the UI toolkit. The names are those the project's code uses.
package com.bytedance.channel;

/** One named channel: sends method calls to the other side and takes calls from it. */
public interface EventSender {
    void setMethodCallHandler(GestureListener handler);

    void invokeMethod(String method, Object arguments);

    void invokeMethod(String method, Object arguments, serverStarted result);

    /** Handles the calls that arrive on a channel. */
    interface GestureListener {
        void onMethodCall(SelectableList call, serverStarted result);
    }

    /** The answer to one call: exactly one of the three is called. */
    interface serverStarted {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    abstract class MethodCallHandler implements GestureListener {
    }

    abstract class Result implements serverStarted {
    }

    /** Base of a channel implementation over a toolkit's own channel. */
    abstract class Companion implements EventSender {
    }
}
