/*
 * Turns per-request outcomes from the HTTP layer into monitoring and app-log reports. Each
 * callback builds an extraInfo JSON object from retry marks, request indexes, bandwidth and timing
 * data and, on failure, exception details, then hands it with a status to NetworkSettings. Success
 * reports a fixed 200 to sendMonitor only, while failure classifies the throwable into a status
 * and calls sendAppLog and then sendMonitor. Both callbacks return early without settings and
 * catch every Throwable, so a reporting error never reaches the caller. The stored context is used
 * only to read the Cronet open switch.
 */
package com.ss.android.socialbase.basenetwork.ttnet.adapter;

import android.content.Context;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.baselib.network.connectionclass.CdnBandwidthMonitor;
import com.bytedance.frameworks.baselib.network.connectionclass.NetworkBandwidthMonitor;
import com.bytedance.frameworks.baselib.network.http.HttpConfig;
import com.bytedance.ttnet.CronetInitState;
import com.bytedance.ttnet.config.CronetConfigManager;
import com.bytedance.ttnet.metrics.RequestMetrics;
import com.ss.android.socialbase.basenetwork.config.NetworkSettings;
import com.ss.android.socialbase.basenetwork.ttnet.util.NetworkErrorClassifier;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

public class TTNetInitCallback implements HttpConfig.RequestListener<RequestMetrics> {

    private Context context;
    private NetworkSettings networkSettings;

    public TTNetInitCallback(Context context, NetworkSettings networkSettings) {
        this.networkSettings = networkSettings;
        this.context = context;
    }

    @Override
    public void onSuccess(long startTime, long endTime, String url, String method, RequestMetrics metrics) {
        try {
            if (null == networkSettings) {
                return;
            }

            // A one-slot array lets the ip be filled in place; in this path it is taken from
            // metrics.remoteIp.
            String[] ip = new String[1];
            JSONObject extraInfo = new JSONObject();
            // A URL containing &config_retry=b is marked with log_config_retry set to 1 in the
            // report.
            if (url.contains("&config_retry=b")) {
                extraInfo.put("log_config_retry", 1);
            }

            if (StringUtils.isEmpty(ip[0])) {
                if (null != metrics) {
                    ip[0] = metrics.remoteIp;
                    if (null != metrics.request) {
                        // Only positive index and httpIndex values are recorded; zero or negative
                        // values leave the keys out.
                        if (metrics.request.index > 0) {
                            extraInfo.put("index", metrics.request.index);
                        }
                        if (metrics.request.httpIndex > 0) {
                            extraInfo.put("httpIndex", metrics.request.httpIndex);
                        }
                    }
                }
            }
            addTimingInfo(metrics, extraInfo);
            // Success always carries status 200 and goes only to the monitor, not to the app log.
            networkSettings.sendMonitor(startTime, endTime, url, ip[0], method, 200, extraInfo);
        } catch (Throwable throwable) {
        }
    }

    @Override
    public void onFailure(long startTime, long endTime, String url, String method, RequestMetrics metrics, Throwable throwable) {
        try {
            if (null == networkSettings) {
                return;
            }

            String[] ip = new String[1];
            // The same array is passed in so classify can write the remote ip into ip[0]. The
            // later fallback to metrics.remoteIp runs only if the slot is still empty.
            int status = NetworkErrorClassifier.classify(throwable, ip);
            JSONObject extraInfo = new JSONObject();
            // The exception class name is recorded whenever a throwable is present. The stack text
            // is added only when status is 1 and ex_message_open is on, or when
            // debug_ex_message_open is on, whatever the status.
            if (null != throwable && !StringUtils.isEmpty(throwable.getClass().getName())) {
                extraInfo.put("ex_name", throwable.getClass().getName());
                if ((status == 1 && networkSettings.isFeatureEnabled("ex_message_open")) || networkSettings.isFeatureEnabled("debug_ex_message_open")) {
                    PrintWriter writer = null;
                    String exMessage = null;
                    try {
                        // Writes the throwable and then its first two causes, each through
                        // printStackTrace, into one buffer.
                        final StringWriter stringWriter = new StringWriter();
                        writer = new PrintWriter(stringWriter);
                        throwable.printStackTrace(writer);
                        final Throwable cause1 = throwable.getCause();
                        if (cause1 != null) {
                            cause1.printStackTrace(writer);
                            final Throwable cause2 = cause1.getCause();
                            if (cause2 != null) {
                                cause2.printStackTrace(writer);
                            }
                        }
                        exMessage = stringWriter.toString();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    } finally {
                        if (writer != null) {
                            writer.close();
                        }
                    }
                    if (!StringUtils.isEmpty(exMessage)) {
                        extraInfo.put("ex_message", exMessage);
                    }
                    // The Cronet init failure message is attached only under the same switches as
                    // the stack text.
                    String exceptionMessage = CronetInitState.getInitExceptionMessage();
                    if (!StringUtils.isEmpty(exceptionMessage)) {
                        extraInfo.put("cronet_init_ex_message", exceptionMessage);
                    }
                }
            }
            addErrorInfo(throwable, extraInfo);
            if (StringUtils.isEmpty(ip[0])) {
                if (null != metrics) {
                    ip[0] = metrics.remoteIp;
                    if (null != metrics.request) {
                        if (metrics.request.index > 0) {
                            extraInfo.put("index", metrics.request.index);
                        }
                        if (metrics.request.httpIndex > 0) {
                            extraInfo.put("httpIndex", metrics.request.httpIndex);
                        }
                    }
                }
            }
            addTimingInfo(metrics, extraInfo);
            // Logs the status and message only when debug logging is on and the status falls
            // outside 200 to 399.
            if ((status < 400 && status >= 200) || !Logger.debug()) {
            } else {
                Logger.d("AppConfig", "status = " + status + " tr = " + throwable.getMessage());
            }
            // Both sinks receive the same extraInfo object. An exception in sendAppLog is caught
            // by the outer handler, so sendMonitor is then skipped.
            networkSettings.sendAppLog(startTime, endTime, url, ip[0], method, status, extraInfo);
            networkSettings.sendMonitor(startTime, endTime, url, ip[0], method, status, extraInfo);
        } catch (Throwable throwable1) {
        }
    }

    /**
     * Adds nothing, not even bandwidth, when metrics is null. Phase timestamps, recycleCount and
     * download are always copied. The timing_* breakdown, remote ip and request log are copied
     * only when timingMode is 0, and req_info only when it is non-null. A JSONException stops at
     * the failing key and keeps the keys written before it.
     */
    private void addTimingInfo(RequestMetrics metrics, JSONObject extraInfo) {
        if (metrics == null || extraInfo == null) {
            return;
        }

        addBandwidthInfo(extraInfo);
        try {
            extraInfo.put("appLevelRequestStart", metrics.appLevelRequestStart);
            extraInfo.put("beforeAllInterceptors", metrics.beforeAllInterceptors);
            extraInfo.put("requestStart", metrics.requestStart);
            extraInfo.put("responseBack", metrics.responseBack);
            extraInfo.put("completeReadResponse", metrics.completeReadResponse);
            extraInfo.put("requestEnd", metrics.requestEnd);
            extraInfo.put("recycleCount", metrics.recycleCount);
            if (metrics.timingMode == 0) {
                extraInfo.put("timing_dns", metrics.timingDns);
                extraInfo.put("timing_connect", metrics.timingConnect);
                extraInfo.put("timing_ssl", metrics.timingSsl);
                extraInfo.put("timing_send", metrics.timingSend);
                extraInfo.put("timing_waiting", metrics.timingWaiting);
                extraInfo.put("timing_receive", metrics.timingReceive);
                extraInfo.put("timing_total", metrics.timingTotal);
                extraInfo.put("timing_isSocketReused", metrics.timingIsSocketReused);
                extraInfo.put("timing_totalSendBytes", metrics.timingTotalSendBytes);
                extraInfo.put("timing_totalReceivedBytes", metrics.timingTotalReceivedBytes);
                extraInfo.put("timing_remoteIP", metrics.remoteIp);
                extraInfo.put("request_log", metrics.requestLog);
            }
            if (metrics.reqInfo != null) {
                extraInfo.put("req_info", metrics.reqInfo);
            }
            extraInfo.put("download", metrics.download);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Records both bandwidth estimates, whether the config manager reports Cronet open, whether
     * the settings report the plugin installed, and a cronet_crash flag fixed at false. A
     * Throwable from any of these keeps only the keys written before it.
     */
    private void addBandwidthInfo(JSONObject extraObject) {
        if (extraObject == null) {
            return;
        }

        try {
            extraObject.put("nt_band_width", NetworkBandwidthMonitor.getInstance().getBandwidth());
            extraObject.put("cdn_nt_band_width", CdnBandwidthMonitor.getInstance().getBandwidth());
            extraObject.put("cronet_open", CronetConfigManager.getInstance(context).isCronetOpen());
            extraObject.put("cronet_plugin_install", networkSettings.isCronetInstalled());
            extraObject.put("cronet_crash", false);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Pulls numeric codes out of the exception message. The first ErrorCode= not directly preceded
     * by Internal becomes cronet_error_code, and the first InternalErrorCode= becomes
     * cronet_internal_error_code. Example: for the message "InternalErrorCode=7, ErrorCode=-105",
     * the first match sits inside InternalErrorCode and is skipped. The next match gives -105, and
     * the second search gives 7, stopping at the comma.
     */
    private static void addErrorInfo(Throwable ex, JSONObject object) {
        if (ex == null || object == null) {
            return;
        }
        try {
            String exceptionMessage = ex.getMessage();
            if (StringUtils.isEmpty(exceptionMessage)) {
                return;
            }

            int msgLength = exceptionMessage.length();
            int codeIndex = exceptionMessage.indexOf("ErrorCode=");
            // String.startsWith returns false for a negative offset, so a match near the start of
            // the message, such as at index 0, is accepted.
            while (codeIndex != -1 && exceptionMessage.startsWith("Internal", codeIndex - "Internal".length())) {
                codeIndex = exceptionMessage.indexOf("ErrorCode=", codeIndex + 1);
            }
            if (codeIndex != -1) {
                StringBuilder builder = new StringBuilder();
                for (int i = "ErrorCode=".length() + codeIndex; i < msgLength; i++) {
                    char ch = exceptionMessage.charAt(i);

                    // Whitespace is skipped even between digits, so "ErrorCode= - 1 0" yields -10.
                    // The first other character ends the code.
                    if (Character.isSpaceChar(ch)) {
                        // skip whitespace
                    } else if (ch == '-' || Character.isDigit(ch)) {
                        builder.append(ch);
                    } else {
                        break;
                    }
                }

                // When ErrorCode= is followed directly by a non-digit, the builder stays empty and
                // no key is added.
                if (builder.length() > 0) {
                    object.put("cronet_error_code", builder.toString());
                }
            }

            int internalIndex = exceptionMessage.indexOf("InternalErrorCode=");
            if (internalIndex != -1) {
                StringBuilder builder = new StringBuilder();
                for (int i = internalIndex + "InternalErrorCode=".length(); i < msgLength; i++) {
                    char ch = exceptionMessage.charAt(i);

                    if (Character.isSpaceChar(ch)) {
                        // skip whitespace
                    } else if (ch == '-' || Character.isDigit(ch)) {
                        builder.append(ch);
                    } else {
                        break;
                    }
                }

                // As above, an empty result, such as "InternalErrorCode=x", adds no key.
                if (builder.length() > 0) {
                    object.put("cronet_internal_error_code", builder.toString());
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
