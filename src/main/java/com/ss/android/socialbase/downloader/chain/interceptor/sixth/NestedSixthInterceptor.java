/*
 * Copies the response body to the temp file one buffer at a time, keeping curBytes at resumeFrom
 * plus the bytes written. It stops early on pause or cancel. Progress goes to the engine at most
 * once per interval and once at the end, and then the speed is stored and the chain goes on.
 */
package com.ss.android.socialbase.downloader.chain.interceptor.sixth;

import com.ss.android.socialbase.downloader.chain.ChainController;
import com.ss.android.socialbase.downloader.chain.ChainStep;
import com.ss.android.socialbase.downloader.exception.BaseException;
import android.os.SystemClock;

import java.io.IOException;

/**
 * Transfer step 6: the bytes are copied to the temp file; progress is told at most every progress_interval_ms and at the end; a pause or cancel stops the copy.
 */
public class NestedSixthInterceptor extends ChainStep {
    @Override
    public void intercept(ChainController chain) throws BaseException {
        byte[] buffer = new byte[settings.bufferSize()];
        long cur = context.resumeFrom;
        long lastReport = 0;
        context.tracker.begin();
        try {
            for (int n = context.input.read(buffer); n >= 0; n = context.input.read(buffer)) {
                context.output.write(buffer, 0, n);
                // Example: resuming from 1000 with a 512-byte read gives 1512.
                cur += n;
                info.setCurBytes(cur);
                // Returning here skips the flush, the final progress call and the later steps,
                // though step five's finally still closes both streams.
                if (isPausedOrCanceled()) {
                    return;
                }
                long now = SystemClock.elapsedRealtime();
                if (now - lastReport >= settings.progressIntervalMs()) {
                    lastReport = now;
                    engine.onProgress(cur);
                }
            }
            context.output.flush();
        } catch (IOException e) {
            throw new BaseException(BaseException.IO, e);
        }
        engine.onProgress(cur);
        downloader.setSpeed(context.tracker.speed());
        chain.proceed();
    }
}
