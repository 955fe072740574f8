/*
 * Serves current and history message records from a delegate chosen once. The choice is an
 * external APM provider if one is registered, otherwise a monitor built on the looper's log
 * printer, otherwise a stub that returns null for both. Exceptions thrown inside the delegate
 * become null, which the dumper writes as empty sections.
 */
package com.bytedance.crash.looper;

import com.bytedance.apm.ApmLooperMonitor;
import com.bytedance.crash.entity.MessageRecord;
import com.bytedance.crash.util.NPTHLog;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class LooperMonitorProxy implements ApmLooperMonitor.MessageProvider {

    private final AtomicBoolean initialized = new AtomicBoolean(false);
    private ApmLooperMonitor.MessageProvider delegate = new FallbackMonitor();

    LooperMonitorProxy() {
    }

    static class FallbackMonitor implements ApmLooperMonitor.MessageProvider {

        @Override
        public List<MessageRecord> getHistoryMessages() {
            return null;
        }

        @Override
        public MessageRecord getCurrentMessage() {
            return null;
        }
    }

    public void setEnabled(boolean enabled) {
        // Disabling a printer-based delegate only stops it and leaves initialized untouched.
        if (!enabled && delegate instanceof LooperPrinterMonitor) {
            ((LooperPrinterMonitor) delegate).stop();
            return;
        }
        // Only the first call that gets past the check above picks the delegate; later calls
        // return here whatever their argument. So if that first call passes false and there is no
        // provider, the stub stays.
        if (!initialized.compareAndSet(false, true)) {
            return;
        }
        ApmLooperMonitor.MessageProvider candidate = ApmLooperMonitor.getProvider();
        if (candidate != null) {
            delegate = candidate;
        } else if (enabled) {
            delegate = new LooperPrinterMonitor(true);
            ((LooperPrinterMonitor) delegate).start();
        }
    }

    @Override
    public List<MessageRecord> getHistoryMessages() {
        try {
            return delegate.getHistoryMessages();
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public MessageRecord getCurrentMessage() {
        try {
            return delegate.getCurrentMessage();
        } catch (Throwable e) {
            NPTHLog.logThrowable(e);
            return null;
        }
    }
}
