/*
 * Hooks the main looper's message logging so callers can react to each dispatched message. install
 * swaps the looper's printer for a dispatcher and remembers the printer it replaced. The
 * dispatcher sends lines beginning with '>' to the start listeners and '<' to the end listeners,
 * then passes every line on to the remembered printer. uninstall puts the remembered printer back.
 */
package com.bytedance.crash.looper;

import android.os.Looper;
import android.util.Printer;

import com.bytedance.crash.util.NPTHLog;
import com.bytedance.crash.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 通过 main looper 的消息日志监听消息的开始与结束。
 */
public class PrinterHook {

    private final Printer dispatcher;
    private final LooperAccessor accessor;
    private final List<Printer> startListeners;
    private final List<Printer> endListeners;

    private Printer previous;

    PrinterHook() {
        this.previous = null;
        this.dispatcher = new PrinterDispatcher();
        this.accessor = new LooperAccessor();
        this.startListeners = new ArrayList<>();
        this.endListeners = new ArrayList<>();
    }

    void install() {
        Printer current = this.accessor.getLogger();
        // Installing again does nothing, which keeps previous from ever becoming the dispatcher
        // itself.
        if (current != dispatcher) {
            this.accessor.setLogger(dispatcher);
            this.previous = current;
        }
    }

    /**
     * 与install成对调用
     */
    void uninstall() {
        // If another printer has replaced the dispatcher since install, that printer is left in
        // place.
        if (this.accessor.getLogger() == dispatcher) {
            this.accessor.setLogger(previous);
        }
    }

    void addStartListener(Printer printer) {
        this.startListeners.add(printer);
    }

    void addEndListener(Printer printer) {
        this.endListeners.add(printer);
    }

    private void dispatch(List<? extends Printer> listeners, String msg) {
        try {
            // The try wraps the whole loop, so an exception from one listener is logged and the
            // remaining listeners miss that line.
            for (int i = 0; i< listeners.size(); i++) {
                listeners.get(i).println(msg);
            }
        } catch (Throwable throwable) {
            NPTHLog.logThrowable(throwable);
        }
    }

    class PrinterDispatcher implements Printer {

        @Override
        public void println(String s) {
            if (s == null) {
                return;
            }
            if (s.charAt(0) == '>') {
                dispatch(startListeners, s);
            } else if (s.charAt(0) == '<') {
                dispatch(endListeners, s);
            }

            // Forwarding keeps any printer that was set before install receiving every line.
            if (previous != null && previous != this) {
                previous.println(s);
            }
        }

    }

    private static class LooperAccessor {

        private final Looper mainLooper;

        private final Field loggingField;

        LooperAccessor() {
            this.mainLooper = Looper.getMainLooper();
            this.loggingField = this.findLoggingField();
        }

        private Field findLoggingField() {
            return ReflectionUtils.findField(Looper.class.getName(), "mLogging");
        }

        Printer getLogger() {
            // Looper has no public getter for its logger, so the field is read by reflection;
            // setting it uses the public setMessageLogging.
            return (Printer) ReflectionUtils.getFieldValue(loggingField, mainLooper);
        }

        void setLogger(Printer printer) {
            if (mainLooper != null) {
                mainLooper.setMessageLogging(printer);
            }
        }

    }
}
