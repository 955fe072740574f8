/*
 * Stand-in for the maker's cast SDK core (com.zaltatro.cast.common, com.ss.cast.source), which is
 * not fetched: only the members the project calls. Devices are found over SSDP through the Cling
 * stand-in (a DLNA renderer, such as standin.dlna.MediaRendererStandIn) and played through its
 * AVTransport actions.
 */
package com.zaltatro.cast.common.config;

import com.zaltatro.cast.common.api.IAppCommonDataListener;
import com.zaltatro.cast.common.api.IHttpNetWork;
import com.zaltatro.cast.common.api.ILogger;
import com.zaltatro.cast.common.api.IMonitor;
import com.zaltatro.cast.common.bean.DeviceOfflineDetectSettings;
import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's settings. Of the protocols only DLNA is there in the stand-in: its search is on when
 * "BDDLNA" is among the local protocols and DLNA search is enabled; the other switches are kept.
 */
public class Config {
    public final String appId;
    public final String deviceId;
    public final String projectId;
    public final String localProtocols;
    public final boolean debug;
    public final ILogger logger;
    public final IMonitor monitor;
    public final IAppCommonDataListener appCommonDataListener;
    public final IHttpNetWork netAdapter;
    public final DeviceOfflineDetectSettings offlineDetectSettings;
    public final Map<String, Boolean> switches;
    private boolean initialMode = true;

    private Config(Builder b) {
        appId = b.appId;
        deviceId = b.deviceId;
        projectId = b.projectId;
        localProtocols = b.localProtocols;
        debug = b.debug;
        logger = b.logger;
        monitor = b.monitor;
        appCommonDataListener = b.appCommonDataListener;
        netAdapter = b.netAdapter;
        offlineDetectSettings = b.offlineDetectSettings;
        switches = new HashMap<>(b.switches);
    }

    public void setInitialMode(boolean initialMode) {
        this.initialMode = initialMode;
    }

    public boolean isInitialMode() {
        return initialMode;
    }

    public boolean isDlnaSearchEnabled() {
        return localProtocols != null && localProtocols.contains("BDDLNA")
                && Boolean.TRUE.equals(switches.get("dlna_search"));
    }

    public static class Builder {
        private String appId;
        private String deviceId;
        private String projectId;
        private String localProtocols;
        private boolean debug;
        private ILogger logger;
        private IMonitor monitor;
        private IAppCommonDataListener appCommonDataListener;
        private IHttpNetWork netAdapter;
        private DeviceOfflineDetectSettings offlineDetectSettings;
        private final Map<String, Boolean> switches = new HashMap<>();

        private Builder on(String name, boolean value) {
            switches.put(name, value);
            return this;
        }

        public Builder setAppId(String appId) { this.appId = appId; return this; }
        public Builder setDeviceId(String deviceId) { this.deviceId = deviceId; return this; }
        public Builder setProjectId(String projectId) { this.projectId = projectId; return this; }
        public Builder setLocalProtocols(String protocols) { this.localProtocols = protocols; return this; }
        public Builder enableDebug(boolean debug) { this.debug = debug; return this; }
        public Builder setLogger(ILogger logger) { this.logger = logger; return this; }
        public Builder setMonitor(IMonitor monitor) { this.monitor = monitor; return this; }
        public Builder setAppCommonDataListener(IAppCommonDataListener l) { this.appCommonDataListener = l; return this; }
        public Builder setNetAdapter(IHttpNetWork netAdapter) { this.netAdapter = netAdapter; return this; }
        public Builder setDeviceOfflineDetectSettings(DeviceOfflineDetectSettings s) { this.offlineDetectSettings = s; return this; }
        public Builder setEnableDlnaNewDeviceOffline(boolean v) { return on("dlna_new_device_offline", v); }
        public Builder enableStartProxyServer(boolean v) { return on("start_proxy_server", v); }
        public Builder enableForceJmDNS(boolean v) { return on("force_jmdns", v); }
        public Builder enableForceDnssd(boolean v) { return on("force_dnssd", v); }
        public Builder enableDLNASearch(boolean v) { return on("dlna_search", v); }
        public Builder enableDLNABroadCast(boolean v) { return on("dlna_broadcast", v); }
        public Builder enableDLNACache(boolean v) { return on("dlna_cache", v); }
        public Builder setEnableDlnaSourceCustomizedService(boolean v) { return on("dlna_customized_service", v); }
        public Builder enableBDLinkSSDPSwitch(boolean v) { return on("bdlink_ssdp", v); }
        public Builder enableBDLinkSSDPCycleSearch(boolean v) { return on("bdlink_ssdp_cycle", v); }
        public Builder enableBDLinkSourceBroadCast(boolean v) { return on("bdlink_source_broadcast", v); }
        public Builder enableBDLinkSinkBroadCast(boolean v) { return on("bdlink_sink_broadcast", v); }
        public Builder enableBDLinkSinkSSDPSwitch(boolean v) { return on("bdlink_sink_ssdp", v); }
        public Builder enableBLE(boolean v) { return on("ble", v); }

        public Config build() {
            return new Config(this);
        }
    }
}
