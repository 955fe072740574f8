/*
 * Adapts a Flutter MethodChannel to the ChannelFactory and EventSender types of the channel
 * library. createMethodChannel wraps the single channel given to the constructor. Incoming Flutter
 * calls are turned into a MethodCallStubImpl and a ResultImpl before they reach the library
 * handler. Outgoing invokeMethod calls go straight to Flutter, and their result callbacks are
 * relayed back. A result reported as not implemented is retried once through a fallback handler
 * shared by all instances.
 */
package com.bytedance.flutter.vessel.transbridge.integrete;

import android.view.View;

import com.bytedance.channel.ChannelFactory;
import com.bytedance.channel.EventSender;
import com.bytedance.channel.SelectableList;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class VesselFlutterAdapter implements ChannelFactory {

    public static class MethodChannelImpl extends EventSender.Companion {
        /**
         * Set to null once a null handler is installed; after that, every method of this wrapper
         * does nothing.
         */
        private MethodChannel channel;

        public MethodChannelImpl(MethodChannel channel) {
            this.channel = channel;
        }

        @Override
        public void setMethodCallHandler(final EventSender.GestureListener methodCallHandlerMk) {
            // A null handler detaches the Flutter handler and drops the channel, so setting a new
            // handler later on this wrapper has no effect.
            if(methodCallHandlerMk == null){
                if (this.channel != null) this.channel.setMethodCallHandler(null);
                this.channel = null;
                return;
            }

            if (channel == null){
                return;
            }

            this.channel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
                @Override
                public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                    // Each call gets a fresh ResultImpl that carries the original call, so
                    // notImplemented can dispatch it again.
                    methodCallHandlerMk.onMethodCall(new MethodCallStubImpl(call),new ResultImpl(result,call));
                }
            });
        }

        @Override
        public void invokeMethod(String method, Object arguments) {
            // Calls on a detached wrapper are silently dropped.
            if (channel == null){
                return;
            }
            channel.invokeMethod(method, arguments);
        }

        @Override
        public void invokeMethod(String method, Object arguments, final EventSender.serverStarted resultMk) {
            // With no channel, resultMk is never called back, so a caller waiting on it gets no
            // answer.
            if (channel == null){
                return;
            }

            channel.invokeMethod(method, arguments, new MethodChannel.Result() {
                @Override
                public void success(Object result) {
                    resultMk.success(result);
                }

                @Override
                public void error(String errorCode, String errorMessage, Object errorDetails) {
                    resultMk.error(errorCode, errorMessage, errorDetails);
                }

                @Override
                public void notImplemented() {
                    resultMk.notImplemented();
                }
            });
        }
    }

    public VesselFlutterAdapter(MethodChannel channel, EventSender.GestureListener methodCallHandlerMk) {
        // The handler is stored in a static field, so each construction replaces the fallback used
        // by every ResultImpl in the process.
        this.vesselChannel = channel;
        vesselMethodCallHandlerMk=methodCallHandlerMk;
    }

    private static EventSender.GestureListener vesselMethodCallHandlerMk;
    private MethodChannel vesselChannel;

    @Override
    public EventSender createMethodChannel(String name, View zxView) {
        // The name and view are ignored, so every created EventSender wraps the same channel.
        // Clearing the handler through any one of them removes the Flutter handler for all of
        // them.
        return   new MethodChannelImpl(vesselChannel);
    }

    public static class ResultImpl extends EventSender.Result{
        private MethodChannel.Result mResult;
        private MethodCall mMethod;
        /**
         * Set only on the copy handed to the fallback handler; it limits forwarding to one hop.
         */
        private boolean mForwarded;

        public ResultImpl(MethodChannel.Result ret, MethodCall call){
            mResult = ret;
            mMethod = call;
        }

        @Override
        public void success(Object result) {
            mResult.success(result);
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            mResult.error(errorCode,errorMessage,errorDetails);
        }

        /**
         * Instead of reporting not-implemented to Flutter, the call is handed to the shared
         * fallback handler with the same underlying result; if the fallback also reports
         * not-implemented, Flutter is told.
         */
        @Override
        public void notImplemented() {
            // Example: the library handler reports notImplemented on the first ResultImpl, so a
            // copy with mForwarded set goes to the fallback. If the fallback also reports
            // notImplemented, the copy sends it to Flutter instead of forwarding again.
            if (mForwarded) {
                mResult.notImplemented();
                return;
            }
            ResultImpl forwarded = new ResultImpl(mResult,mMethod);
            forwarded.mForwarded = true;
            vesselMethodCallHandlerMk.onMethodCall(new MethodCallStubImpl(mMethod),forwarded);
        }
    }

    public static class MethodCallStubImpl extends SelectableList.Item{

        private final MethodCall call;

        public MethodCallStubImpl(MethodCall call){
            this.call = call;
        }

        @Override
        public Object arguments() {
            return call.arguments;
        }

        @Override
        public String name() {
            return call.method;
        }

        @Override
        public <T> T argument(String key) {
            // Unchecked cast: a mismatched T shows up as ClassCastException where the caller uses
            // the value.
            return (T)call.argument(key);
        }

        @Override
        public boolean hasArgument(String key) {
            return call.hasArgument(key);
        }

    }


}
