/*
 * Groups constants for the ad download layer on top of BaseConstants: a count based on processors,
 * and nested annotation types that tag int or string values by meaning, such as model type, link
 * mode, download scene and error codes. Every annotation body here is empty except
 * SlardarMonitorUrls, which holds two fixed lists of monitoring endpoint URLs, so the others act
 * only as markers.
 */
package com.ss.android.downloadad.api.constant;

import com.ss.android.download.api.constant.BaseConstants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.List;

public interface AdBaseConstants extends BaseConstants {
    /**
     * Computed once, when the interface is first initialized, as the processor count seen at that
     * moment plus one. For example, 8 cores gives 9, and later changes in available processors are
     * not reflected.
     */
    int CPU_COUNT_PLUS_ONE = Runtime.getRuntime().availableProcessors() + 1;

    /**
     * 广告模型的类型
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ModelType {
    }

    /**
     * 链接类型的广告开启链接的方式
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface LinkMode {
    }

    /**
     * 应用广告模块的下载模式
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface DownloadMode {
    }

    /**
     * 应用下载的场景定值
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface DownloadScene {
    }

    /**
     * 打开应用的场景定值
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface OpenAppScene {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface ExternalAction {
    }

    @interface FunnelType {
    }

    @interface CallScene {
    }

    @interface InfoErrorCode {
    }

    @interface ListenerMoveResult {
    }

    /**
     * Interface fields are implicitly public static final. Arrays.asList gives fixed-size lists,
     * so add or remove on them throws UnsupportedOperationException, while set replaces an entry
     * in place.
     */
    @interface SlardarMonitorUrls {
        List<String> SETTINGS_URLS = Arrays.asList("https://monitor1.example/monitor/appmonitor/v2/settings",
                "https://monitor-settings.example/monitor/appmonitor/v2/settings");
        List<String> COLLECT_URLS = Arrays.asList("https://monitor1.example/monitor/collect/",
                "https://monitor2.example/monitor/collect/",
                "https://monitor3.example/monitor/collect/"
                , "https://monitor4.example/monitor/collect/");
    }

    @interface DownloadConfigureName {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface RecordDate {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface DownloadStoreCode {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface RequestDownloadComplianceCustomScene {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface MiuiNewMarketResult {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface MiuiNewMarketResultForWeb {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface AddClickIdSource {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface InnerAppLinkFailedReason {
    }

    @interface MarketApplinkOptScene {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface GenerateInstallFinishHijackParamScene {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface DownloadManualActionCode {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface DownloadBPEACertSource {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface DownloadBPEACertToken {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface DownloadReverseExperimentTag {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface InstallJumpSource {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface DownloadManagementTab {
    }
}
