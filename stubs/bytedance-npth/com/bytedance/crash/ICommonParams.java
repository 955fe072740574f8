package com.bytedance.crash;

import java.util.List;
import java.util.Map;

/** Stand-in for part of the maker's crash SDK (npth): the app's ids and common parameters for reports. */
public interface ICommonParams {
    Map<String, Object> getCommonParams();

    String getDeviceId();

    long getUserId();

    String getSessionId();

    Map<String, Integer> getPluginInfo();

    List<String> getPatchInfo();
}
