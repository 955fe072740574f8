package com.bytedance.geckox.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * The check answer: status 0 and, for each access key, the packages to update.
 */
public class CheckResponseModel {
    @SerializedName("status")
    public int status;
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public Map<String, List<UpdatePackage>> packages;
}
