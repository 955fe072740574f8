/*
 * Holds the device and app parameters as a plain mutable bean, and Gson maps its fields to and
 * from the snake_case JSON keys named in each @SerializedName. The no-argument constructor leaves
 * every String null and os at 0, and lets Gson create an instance before filling the fields from
 * JSON. The six-argument constructor sets all fields at once. toString renders every field for
 * logging.
 */
package com.bytedance.ies.geckoclient.model;

import com.google.gson.annotations.SerializedName;

public class CommonParamsModel {

    @SerializedName("device_id")
    private String device_id;

    /**
     * os is a primitive int, so JSON without an os key leaves it at 0 rather than null.
     */
    @SerializedName("os")
    private int os;

    @SerializedName("region")
    private String region;

    @SerializedName("app_version")
    private String app_version;

    @SerializedName("sdk_version")
    private String sdk_version;

    @SerializedName("device_model")
    private String device_model;

    public CommonParamsModel() {
    }

    /**
     * Arguments are stored exactly as given, with no null or format checks.
     */
    public CommonParamsModel(String device_id, int os, String region, String app_version, String sdk_version, String device_model) {
        this.device_id = device_id;
        this.os = os;
        this.region = region;
        this.app_version = app_version;
        this.sdk_version = sdk_version;
        this.device_model = device_model;
    }

    public String getApp_version() {
        return app_version;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getDevice_model() {
        return device_model;
    }

    public int getOs() {
        return os;
    }

    public String getRegion() {
        return region;
    }

    public String getSdk_version() {
        return sdk_version;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null field prints as 'null' inside
        // quotes, while os prints without quotes.
        return "CommonParamsModel{" +
                "device_id='" + device_id + '\'' +
                ", os=" + os +
                ", region='" + region + '\'' +
                ", app_version='" + app_version + '\'' +
                ", sdk_version='" + sdk_version + '\'' +
                ", device_model='" + device_model + '\'' +
                '}';
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public void setOs(int os) {
        this.os = os;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSdk_version(String sdk_version) {
        this.sdk_version = sdk_version;
    }
}
