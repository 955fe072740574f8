/*
 * Holds a request body meant for Gson serialization: a free-form "custom" map plus a deployment
 * section. The deployment section lists group names and target channels under snake_case JSON
 * keys. Callers either fill lists through the getters or pass them in whole through the
 * constructors.
 */
package com.bytedance.geckox.policy.v4.model;

import com.bytedance.geckox.model.CheckRequestBodyModel.TargetChannel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class V4RequestModel {

    @SerializedName("custom")
    private Map<String, Object> custom;
    private V4DeploymentModel deployment;

    public Map<String, Object> getCustom() {
        return custom;
    }

    public V4DeploymentModel getDeployment() {
        return deployment;
    }

    public void setCustom(Map<String, Object> custom) {
        this.custom = custom;
    }

    public void setDeployment(V4DeploymentModel deployment) {
        this.deployment = deployment;
    }

    public V4RequestModel(Map<String, Object> custom, V4DeploymentModel deployment) {
        this.custom = custom;
        this.deployment = deployment;
    }

    public static class V4DeploymentModel {

        /**
         * Typed as List<Object>, so elements of mixed types serialize as whatever Gson makes of
         * each.
         */
        @SerializedName("group_name")
        private List<Object> groupName;
        @SerializedName("target_channels")
        private List<TargetChannel> targetChannels;

        public List<Object> getGroupName() {
            return groupName;
        }

        public List<TargetChannel> getTargetChannels() {
            return targetChannels;
        }

        /**
         * Starting with empty lists lets callers add to the getters' results without null checks.
         */
        public V4DeploymentModel() {
            groupName = new ArrayList<>();
            targetChannels = new ArrayList<>();
        }

        public void setTargetChannels(List<TargetChannel> targetChannels) {
            this.targetChannels = targetChannels;
        }

        /**
         * Stores the given lists as passed, so a null argument stays null.
         */
        public V4DeploymentModel(List<Object> groupName, List<TargetChannel> targetChannels) {
            this.groupName = groupName;
            this.targetChannels = targetChannels;
        }
    }
}
