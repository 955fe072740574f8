/*
 * Keeps an in-memory list of how each uncaught-exception listener handled each exception it was
 * offered, reached through one shared static instance.
 */
package com.bytedance.platform.godzilla.common;

import java.util.ArrayList;
import java.util.List;

public class ExceptionRecorder {
    private List<ExceptionRecord> records;

    private static ExceptionRecorder instance = new ExceptionRecorder();

    public ExceptionRecorder() {
        records = new ArrayList<>();
    }

    public static ExceptionRecorder getInstance() {
        return instance;
    }

    /**
     * Stores the listener's simple class name, the thread name, whether the listener swallowed the
     * exception and the throwable's simple class name. Any failure while building the entry, such
     * as a null argument, is caught, so recording cannot disturb crash handling.
     */
    public void record(Thread thread, Throwable throwable, UncaughtExceptionListener listener, boolean swallow_exception) {
        try {
            ExceptionRecord
                exceptionRecord =
                new ExceptionRecord(listener.getClass().getSimpleName(), thread.getName(), swallow_exception,
                        throwable.getClass().getSimpleName());
            records.add(exceptionRecord);
        } catch (Throwable e) {

        }
    }

    public static class ExceptionRecord {
        private String mPluginName;
        private String mThreadName;
        private boolean mResult;
        private String mException;

        public ExceptionRecord(String pluginName, String threadName, boolean swallow, String exception) {
            mPluginName = pluginName;
            mThreadName = threadName;
            mResult = swallow;
            mException = exception;
        }

        @Override
        public String toString() {
            // Renders, for example, Data{mPluginName='X', mThreadName='main', mResult=true,
            // mException='Y'}.
            return "Data{" +
                "mPluginName='" + mPluginName + '\'' +
                ", mThreadName='" + mThreadName + '\'' +
                ", mResult=" + mResult +
                ", mException='" + mException + '\'' +
                '}';
        }
    }
}
