package com.bytedance.geckox.model;

import com.bytedance.geckox.policy.v4.model.V4RequestModel;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * The check request: who asks, what each access key asks for, and the versions it has.
 */
public class CheckRequestBodyModel {
    @SerializedName("common")
    public Common common;
    /** access key -> its group, target channels and custom values */
    @SerializedName("deployments")
    public Map<String, V4RequestModel> deployments = new HashMap<>();
    /** access key -> channel -> local version */
    @SerializedName("local")
    public Map<String, Map<String, Long>> local = new HashMap<>();

    public static class Common {
        @SerializedName("aid")
        public long appId;
        @SerializedName("app_version")
        public String appVersion;
        @SerializedName("device_id")
        public String deviceId;
        @SerializedName("region")
        public String region;
        @SerializedName("os")
        public int os = 0;
        /** 1: asked for by the app's code, 2: by the client itself */
        @SerializedName("req_type")
        public int requestType;
    }

    public static class TargetChannel {
        @SerializedName("c")
        public String channelName;

        public TargetChannel(String channelName) {
            this.channelName = channelName;
        }
    }
}
