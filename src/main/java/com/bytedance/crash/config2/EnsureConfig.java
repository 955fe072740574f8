/*
 * Decides whether a log should be reported, in two stages. First the log type must be enabled: the
 * core exception type by its own flag, any other type by membership in a set. Then the service is
 * randomly sampled against a per-service rate read from a JSON object. A config built with
 * allEnable true passes every check.
 */
package com.bytedance.crash.config2;

import java.util.Set;

import org.json.JSONObject;

public class EnsureConfig {

    private Set<String> sampledLogTypes;
    private boolean coreExceptionEnable;
    private JSONObject exceptionMessage;
    private boolean allEnable;

    /**
     * With allEnable false this config rejects every log type in isLogTypeEnabled, so isSampledFor
     * is always false, while isSampled still passes every service because the rate defaults to 1.
     */
    public EnsureConfig(boolean allEnable) {
        this.allEnable = allEnable;
    }

    public EnsureConfig(Set<String> sampledLogTypes, JSONObject exceptionMessage, boolean coreExceptionEnable) {
        this.sampledLogTypes = sampledLogTypes;
        this.coreExceptionEnable = coreExceptionEnable;
        this.exceptionMessage = exceptionMessage;
    }

    public boolean isSampled(String serviceName) {

        if (allEnable) {
            return true;
        }

        if (serviceName == null) {
            return false;
        }

        // Rate 1 always passes because Math.random() returns values in [0,1). A service missing
        // from exceptionMessage, or a null object, gets that rate. Example: a rate of 0.25 passes
        // about one call in four.
        double thres = 1;

        if (exceptionMessage != null) {
            thres = exceptionMessage.optDouble(serviceName, 1);
        }

        return Math.random() <= thres;
    }

    /**
     * 是否该日志类型被采样
     */
    public boolean isLogTypeEnabled(String logType) {

        if (allEnable) {
            return true;
        }

        // This type is governed only by coreExceptionEnable and never by sampledLogTypes.
        if ("core_exception_monitor".equals(logType)) {
            return coreExceptionEnable;
        }

        return sampledLogTypes != null && sampledLogTypes.contains(logType);
    }

    /**
     * 判断某个 runtime 类型的 service 是否全局允许上报。
     */
    public boolean isSampledFor(String logType, String serviceName) {

        // 判断日志大类是否采样
        if (!isLogTypeEnabled(logType)) {
            return false;
        }

        // 判断service是否采样
        return isSampled(serviceName);

    }

    /**
     * sampledLogTypes is not consulted here, so a config with only a type set and no flags reports
     * false.
     */
    public boolean isEnabled() {
        return allEnable || coreExceptionEnable;
    }

    @Override
    public String toString() {
        return "EnsureConfig{" +
                "sampledLogType=" + sampledLogTypes +
                ", isCoreExceptionEnable=" + coreExceptionEnable +
                ", exceptionMessage=" + exceptionMessage +
                ", isAllEnable=" + allEnable +
                '}';
    }
}
