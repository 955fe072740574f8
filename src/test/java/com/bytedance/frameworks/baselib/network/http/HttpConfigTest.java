/*
 * Checks that HttpConfig.reportError passes an error to the installed network monitor while the
 * enabled provider returns true. The monitor records only the URLs it receives in onError; its
 * other callbacks do nothing or return their input.
 */
package com.bytedance.frameworks.baselib.network.http;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HttpConfigTest {

    @After
    public void tearDown() {
        // Both setters are static, so without this reset the monitor and provider would stay
        // installed for later tests in the same JVM.
        HttpConfig.setNetworkMonitor(null);
        HttpConfig.setEnabledProvider(null);
    }

    @Test
    public void anErrorReachesTheInstalledMonitorWhileMonitoringIsOn() {
        List<String> errors = new ArrayList<>();
        HttpConfig.setNetworkMonitor(new HttpConfig.NetworkMonitor<RequestOptions>() {
            @Override
            public void flush() {
            }

            @Override
            public void onMetric(String url, long code, RequestOptions opts) {
            }

            @Override
            public void onError(String url, Throwable cause, long code, RequestOptions opts) {
                errors.add(url);
            }

            @Override
            public void processHeaders(Map<String, String> headers, boolean isApi) {
            }

            @Override
            public String rewriteUrl(String url, boolean isApi) {
                return url;
            }

            @Override
            public String formatUrl(String url, boolean isApi, Object... params) {
                return url;
            }

            @Override
            public Map<String, String> getHeaders(int code) {
                return null;
            }
        });
        HttpConfig.setEnabledProvider(() -> true);

        HttpConfig.reportError("https://example.com/api", new Exception("refused"), 120, null);

        assertEquals(1, errors.size());
        assertEquals("https://example.com/api", errors.get(0));
    }
}
