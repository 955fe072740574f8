/*
 * Static helpers that turn callers' maps and values into JSON objects, write a one-line log
 * through LogHelper for most report kinds, and pass the values to ApmMonitor or LaunchTrace
 * overloads. Map-based entry points build a category with mapToJson and an extra with wrapExtra
 * before reaching the JSON-based methods. For example, reportDurationValue flows into
 * reportDurationMaps and then reportDuration, and reportStatusValue flows into
 * reportStatusAndDuration. Besides changeQuickRedirect, the only mutable state is apmServiceName,
 * which reportDebugLog loads lazily. reportLogWithService, reportTraceDuration, start and the long
 * overload of reportDuration forward without a log line of their own.
 */
package com.bytedance.ep.business_utils.monitor;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.ep.business_utils.ApplicationHolder;
import com.bytedance.ep.business_utils.appconfig.AppConfig;
import com.bytedance.ep.utils.AppHolder;
import com.bytedance.ep.utils.LogHelper;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static entry points. Each report call writes a local log line through LogHelper, then forwards
 * the values to ApmMonitor or trace.LaunchTrace.
 */
public class MonitorReporter {
    /**
     * Every method except start and the long overload of reportDuration first calls
     * PatchProxy.proxy with this field; when the result isSupported, the method returns without
     * doing its own work.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Empty means not yet loaded; reportDebugLog repeats the resource lookup on each call until it
     * gets a non-empty name.
     */
    private static String apmServiceName = "";

    ///////////////////////////////apm统计模块//////////////////////////////////////////////////

    /**
     * 上报sla log
     */
    public static void reportSla(long sendDuration, long sendTime, String sendUrl, String sendIp, String traceCode, int state, JSONObject extJson) {
        if (PatchProxy.proxy(new Object[]{new Long(sendDuration), new Long(sendTime), sendUrl, sendIp, traceCode, new Integer(state), extJson}, null, changeQuickRedirect, true, 2304).isSupported) {
            return;
        }
        // The log line is written even when forwarding is skipped; the values reach ApmMonitor
        // only while AppConfig.isReady() returns false.
        logSendDuration("monitorSLA", sendDuration, sendTime, sendUrl, sendIp, traceCode, state, extJson);
        if (AppConfig.isReady()) return;
        com.bytedance.apm.ApmMonitor.a(sendDuration, sendTime, sendUrl, sendIp, traceCode, state, extJson);
    }

    /**
     * 上报api err log
     */
    public static void reportApiError(long sendDuration, long sendTime, String sendUrl, String sendIp, String traceCode, int state, JSONObject extJson) {
        if (PatchProxy.proxy(new Object[]{new Long(sendDuration), new Long(sendTime), sendUrl, sendIp, traceCode, new Integer(state), extJson}, null, changeQuickRedirect, true, 2307).isSupported) {
            return;
        }
        logSendDuration("monitorApiError", sendDuration, sendTime, sendUrl, sendIp, traceCode, state, extJson);
        // Same gate as reportSla: always logged, forwarded only while AppConfig.isReady() is
        // false.
        if (AppConfig.isReady()) return;
        com.bytedance.apm.ApmMonitor.b(sendDuration, sendTime, sendUrl, sendIp, traceCode, state, extJson);

    }

    /**
     * 上报调试log
     */
    public static void reportDebugLog(String tag, String msg, Throwable tr) {
        if (PatchProxy.proxy(new Object[]{tag, msg, tr}, null, changeQuickRedirect, true, 2306).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(apmServiceName)) {
            // Reads AppHolder.applicationContext, so that context has to be set before the first
            // debug report.
            apmServiceName = AppHolder.applicationContext.getResources().getString(ApplicationHolder.ConfigKeys.apmServiceNameRes);
        }
        // If the resources give no service name, the call ends here with no log line and no
        // report.
        if (TextUtils.isEmpty(apmServiceName)) return;
        if (tag == null) {
            tag = "";
        }
        if (msg == null) {
            msg = "";
        }
        Map<String, Object> category = new HashMap<>();
        category.put("tag", tag);
        category.put("msg", msg);
        // The stackTrace key is added only for a non-null throwable; tag and msg are always
        // present, as empty strings at worst.
        if (tr != null) {
            category.put("stackTrace", Log.getStackTraceString(tr));
        }
        JSONObject category_json = mapToJson(category);
        JSONObject crash_info = new JSONObject();
        try {
            // The payload is shaped as {"extra": {"tag", "msg", "stackTrace"}}. If this put fails,
            // crash_info stays an empty object and is still sent.
            crash_info.put("extra", category_json);
        } catch (JSONException e) {
            LogHelper.AppLogger.errorWithThrowable("MonitorHelper", "monitorDebugLog", e);
        }
        // The map's toString fills the errorType slot, so it appears after value0= in the log
        // line.
        logMonitorEvent("monitorDebugLog", null,
                null, category.toString(), 0,
                null, 0, null, crash_info);
        com.bytedance.apm.ApmMonitor.a(apmServiceName,0, crash_info);
    }


    /**
     * @param serviceName 服务名
     * @param category    扩展字段类别
     * @param metric      扩展字段指标
     * @param extra       附加信息
     */
    public static void reportCategoryMetric(String serviceName, JSONObject category, JSONObject metric, JSONObject extra) {
        if (PatchProxy.proxy(new Object[]{serviceName, category, metric, extra}, null, changeQuickRedirect, true, 2311).isSupported) {
            return;
        }
        // Unlike the other report methods, this logs under the tag "TAG", and only when the logger
        // level is at or below Log.INFO.
        if (LogHelper.AppLogger.getLogLevel() <= Log.INFO) {
            LogHelper.AppLogger.info("TAG", "method=" + serviceName + ",category=" + category + ",metric=" + metric + ",extraLog=" + extra);
        }
        com.bytedance.apm.ApmMonitor.a(serviceName, category, metric, extra);
    }

    /**
     * 自定义的普通log事件
     */
    public static void reportCommonLog(String serviceName, JSONObject extra) {
        if (PatchProxy.proxy(new Object[]{serviceName, extra}, null, changeQuickRedirect, true, 2320).isSupported) {
            return;
        }
        JSONObject log_json = null;
        // A null extra sends a null log_json; otherwise the extra is wrapped as {"extra": extra}.
        if (extra != null) {
            try {
                log_json = new JSONObject();
                log_json.put("extra", extra);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        logMonitorEvent("monitorCommonLog", serviceName,
                null, null, 0,
                null, 0, null, log_json);
        com.bytedance.apm.ApmMonitor.a(serviceName, log_json);
    }

    /**
     * 普通log事件，非空的 service 写入 logJson 的 "service" 字段
     */
    public static void reportLogWithService(String logType, String service, JSONObject logJson) {
        if (PatchProxy.proxy(new Object[]{logType, service, logJson}, null, changeQuickRedirect, true, 2302).isSupported) {
            return;
        }
        // A non-null logJson is changed in place, so the caller's object gains the "service" key.
        // A null or empty service leaves that key out.
        if (logJson == null) {
            logJson = new JSONObject();
        }
        try {
            if (!TextUtils.isEmpty(service)) {
                logJson.put("service", service);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        com.bytedance.apm.ApmMonitor.a(logType, logJson);
    }

    /**
     * @param service 监控字段
     * @param status  状态值
     * @param extra   自定义的附加信息
     */
    public static void reportStatusRate(String service, int status, JSONObject extra) {
        if (PatchProxy.proxy(new Object[]{service, new Integer(status), extra}, null, changeQuickRedirect, true, 2305).isSupported) {
            return;
        }
        JSONObject log_json = null;
        if (extra != null) {
            try {
                log_json = new JSONObject();
                log_json.put("extra", extra);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        logMonitorEvent("monitorStatusRate", null,
                service, null, 0,
                null, status, null, log_json);
        com.bytedance.apm.ApmMonitor.a(service, status, log_json);
    }

    /**
     * @param service       监控字段
     * @param dimensionInfo 维度信息，为 null 时不上报
     * @param extraInfo     自定义的附加信息
     */
    public static void reportDurationMaps(String service, Map<String, Object> dimensionInfo, Map<String, Object> extraInfo) {
        if (PatchProxy.proxy(new Object[]{service, dimensionInfo, extraInfo}, null, changeQuickRedirect, true, 2303).isSupported) {
            return;
        }
        // Without dimensions, nothing is logged or sent. reportStatusAndDuration, by contrast,
        // passes a null category on.
        if (dimensionInfo == null) {
            return;
        }
        //将维度和附加信息转换为 json
        JSONObject category = mapToJson(dimensionInfo);
        // wrapExtra never returns null: a null or empty map gives {}.
        JSONObject extra = wrapExtra(extraInfo);
        reportDuration(service, category, extra);
    }

    /**
     * service fills the status slot of logMonitorEvent, so it appears after key= in the log, and
     * category appears after duration=.
     */
    public static void reportDuration(String service, JSONObject category, JSONObject extra) {
        if (PatchProxy.proxy(new Object[]{service, category, extra}, null, changeQuickRedirect, true, 2328).isSupported) {
            return;
        }
        logMonitorEvent("monitorDuration", null,
                service, null, 0,
                null, 0, category, extra);
        com.bytedance.apm.ApmMonitor.a(service, category, extra);
    }

    /**
     * @param service       监控字段
     * @param status        状态值
     * @param dimensionInfo 维度信息
     * @param extraInfo     自定义的附加信息
     */
    public static void reportStatusAndDuration(String service, int status, Map<String, Object> dimensionInfo, Map<String, Object> extraInfo) {
        if (PatchProxy.proxy(new Object[]{service, new Integer(status), dimensionInfo, extraInfo}, null, changeQuickRedirect, true, 2327).isSupported) {
            return;
        }
        //将维度和附加信息转换为 json
        JSONObject category = mapToJson(dimensionInfo);
        JSONObject extra = wrapExtra(extraInfo);
        logMonitorEvent("monitorStatusAndDuration", null,
                service, null, 0,
                null, status, category, extra);
        com.bytedance.apm.ApmMonitor.a(service, status, category, extra);
    }

    /**
     * @param service 监控字段
     * @param status  状态值
     * @param metric  以 "duration" 为键上报的数值
     * @param extra   自定义的附加信息
     */
    public static void reportStatusValue(String service, int status, float metric, Map<String, Object> extra) {
        if (PatchProxy.proxy(new Object[]{service, new Integer(status), new Float(metric), extra}, null, changeQuickRedirect, true, 2314).isSupported) {
            return;
        }
        Map<String, Object> metricInfo = new HashMap<>();
        // The value is boxed as a Float. For example, metric 12.5 with status 1 sends the category
        // {"duration":12.5}. mapToJson drops a NaN or infinite metric, which leaves the category
        // as {}.
        metricInfo.put("duration", metric);
        reportStatusAndDuration(service, status, metricInfo, extra);
    }

    /**
     * @param service 监控字段
     * @param status  状态值
     * @param extra   自定义的附加信息
     */
    public static void reportStatusRateMap(String service, int status, Map<String, Object> extra) {
        if (PatchProxy.proxy(new Object[]{service, new Integer(status), extra}, null, changeQuickRedirect, true, 2312).isSupported) {
            return;
        }
        // Unlike reportStatusRate, the extra sent here is never null: a null or empty map sends
        // {}.
        JSONObject log_json = wrapExtra(extra);
        logMonitorEvent("monitorStatusRate", null,
                service, null, 0,
                null, status, null, log_json);
        com.bytedance.apm.ApmMonitor.a(service, status, log_json);
    }

    /**
     * @param service 监控字段
     * @param metric  以 "duration" 为键上报的数值
     * @param extra   自定义的附加信息
     */
    public static void reportDurationValue(String service, float metric, Map<String, Object> extra) {
        if (PatchProxy.proxy(new Object[]{service, new Float(metric), extra}, null, changeQuickRedirect, true, 2315).isSupported) {
            return;
        }
        Map<String, Object> metricInfo = new HashMap<>();
        metricInfo.put("duration", metric);
        // metricInfo is never null, so reportDurationMaps always goes on to reportDuration.
        reportDurationMaps(service, metricInfo, extra);
    }

    public static void reportDuration(String service, long duration, Map<String, Object> extra) {
        // The long is widened to float, which holds integers exactly only up to 16,777,216 (2^24);
        // for example, 16,777,217 is sent as 16,777,216.
        reportDurationValue(service, duration, extra);
    }

    /**
     * Starts the launch trace that beginSection and endSection add spans to.
     */
    public static void start() {
        com.bytedance.apm.trace.LaunchTrace.b();
    }

    public static void reportTraceDuration(int code, String traceId, long duration) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), traceId, new Long(duration)}, null, changeQuickRedirect, true, 2308).isSupported) {
            return;
        }
        com.bytedance.apm.trace.LaunchTrace.a(code, traceId, duration);
    }

    /**
     * Log labels pair with parameters by position, not by name: type= shows serviceName, key=
     * status, value0= errorType, value= duration, traceCode= serviceType, status= value, duration=
     * otherParams and logJson= crashInfo. For reportStatusRate with service "s" and status 2, the
     * line reads key=s and status=2.
     */
    private static void logMonitorEvent(String type, String serviceName,
                                        String status, String errorType, float duration,
                                        String serviceType, int value, JSONObject otherParams, JSONObject crashInfo) {
        if (PatchProxy.proxy(new Object[]{type, serviceName, status, errorType, new Float(duration), serviceType, new Integer(value), otherParams, crashInfo}, null, changeQuickRedirect, true, 2325).isSupported) {
            return;
        }
        LogHelper.AppLogger.info("MonitorHelper", "method=" + type + ",type=" + serviceName + ",key=" + status +
                ",value0=" + errorType + ",value=" + duration + ",traceCode=" + serviceType +
                ",status=" + value + ",duration=" + otherParams + ",logJson=" + crashInfo);
    }

    private static void logSendDuration(String origin, long sendDuration, long sendTime, String sendUrl, String sendIp, String traceCode, int state, JSONObject extJson) {
        if (PatchProxy.proxy(new Object[]{origin, new Long(sendDuration), new Long(sendTime), sendUrl, sendIp, traceCode, new Integer(state), extJson}, null, changeQuickRedirect, true, 2321).isSupported) {
            return;
        }
        // Each field is joined as text, so a null URL, IP or trace code prints as null.
        LogHelper.AppLogger.info("MonitorHelper", "method=" + origin + ",sendDuratio=" + sendDuration +
                ",sendTime=" + sendTime + ",sendUrl=" + sendUrl + ",sendIp=" + sendIp + ",traceCode=" + traceCode +
                ",status=" + state + ",extJson=" + extJson
        );

    }


    public static void beginSection(String key, String name) {
        if (PatchProxy.proxy(new Object[]{key, name}, null, changeQuickRedirect, true, 2318).isSupported) {
            return;
        }
        // beginSection logs before forwarding and endSection logs after, so in the log the two
        // warn lines enclose the LaunchTrace calls for a span.
        LogHelper.AppLogger.warn("MonitorHelper", "startSpan : " + key + ", " + name);
        com.bytedance.apm.trace.LaunchTrace.a(key, name);
    }

    public static void endSection(String key, String name) {
        if (PatchProxy.proxy(new Object[]{key, name}, null, changeQuickRedirect, true, 2322).isSupported) {
            return;
        }
        com.bytedance.apm.trace.LaunchTrace.b(key, name);
        LogHelper.AppLogger.warn("MonitorHelper", "endSpan : " + key + ", " + name);
    }

    public static void clearTrace() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2313).isSupported) {
            return;
        }
        com.bytedance.apm.trace.LaunchTrace.a();
    }

    private static JSONObject wrapExtra(Map<String, Object> extra) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{extra}, null, changeQuickRedirect, true, 2309);
        if (result.isSupported) {
            return (JSONObject) result.result;
        }

        JSONObject extraObj = new JSONObject();
        // Example: {"k":1} becomes {"extra":{"k":1}}. Null or empty input returns {}, not null.
        if (extra != null && extra.size() > 0) {
            JSONObject extraInfoObj = mapToJson(extra);
            try {
                extraObj.put("extra", extraInfoObj);
            } catch (JSONException e) {
                LogHelper.AppLogger.errorWithThrowable("MonitorHelper", "monitorDuration", e);
            }
        }
        return extraObj;
    }

    private static JSONObject mapToJson(Map<String, Object> extra) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{extra}, null, changeQuickRedirect, true, 2317);
        if (result.isSupported) {
            return (JSONObject) result.result;
        }

        // Null input returns null, which callers pass straight on as a null category.
        if (extra == null) {
            return null;
        }
        JSONObject ret = new JSONObject();
        for (Map.Entry<String, Object> entry : extra.entrySet()) {
            try {
                // JSONObject.put rejects a null key or a NaN or infinite number, so such entries
                // are skipped. A null value removes the key, so it is left out as well.
                ret.put(entry.getKey(), entry.getValue());
            } catch (JSONException e){
                e.printStackTrace();
            }
        }
        return ret;
    }

}
