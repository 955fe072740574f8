/*
 * Feeds a MessageRecorder from the main looper's log lines. start hooks the looper's printer and
 * routes begin and end lines to recorder.begin and recorder.end, while the getters read the
 * recorder's history and running message. stop unhooks the printer.
 */
package com.bytedance.crash.looper;

import android.util.Printer;

import com.bytedance.apm.ApmLooperMonitor;
import com.bytedance.crash.entity.MessageRecord;

import java.util.List;

public class LooperPrinterMonitor implements ApmLooperMonitor.MessageProvider {
    private final MessageRecorder recorder = new MessageRecorder();

    private final PrinterHook printerHook = new PrinterHook();

    private boolean started;

    /**
     * With auto set, the hook is installed at construction, so a later start call returns early.
     */
    LooperPrinterMonitor(boolean auto) {
        if (auto) {
            this.start();
        }
    }

    /**
     * 历史记录
     */
    @Override
    public List<MessageRecord> getHistoryMessages() {
        return recorder.getHistory();
    }

    /**
     * 当前正在执行的消息。
     */
    @Override
    public MessageRecord getCurrentMessage() {
        return recorder.getCurrent();
    }

    void stop() {
        if (started) {
            started = false;
            printerHook.uninstall();
        }
    }
    void start() {
        if (started) {
            return;
        }
        started = true;
        // The hook is installed before the listeners are added, so a line logged in between
        // reaches no listener.
        printerHook.install();
        printerHook.addStartListener(new Printer() {
            @Override
            public void println(String s) {
                onMessageStart(s);
            }
        });

        printerHook.addEndListener(new Printer() {
            @Override
            public void println(String s) {
                onMessageEnd(s);
            }
        });
    }

    private void onMessageStart(String msg) {
        recorder.begin(msg);
    }
    private void onMessageEnd(String msg) {
        recorder.end(msg);
    }
}
