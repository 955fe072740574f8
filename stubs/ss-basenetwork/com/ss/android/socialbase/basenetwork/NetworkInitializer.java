package com.ss.android.socialbase.basenetwork;

import com.bytedance.bdinstall.Level;
import com.ss.android.common.applog.TeaAgentHelper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the maker's network SDK's entry (its TTNet/Cronet core can't be had, so the first
 * commit's NetworkInitializer, which starts that core, stays out of the build): the common
 * parameters of the app's requests, as the analytics SDK gives them.
 */
public class NetworkInitializer {
    private static final NetworkInitializer INSTANCE = new NetworkInitializer();

    public static NetworkInitializer getInstance() {
        return INSTANCE;
    }

    /** A new map of the common parameters each call; isEncrypt is not used, nothing is encrypted. */
    public Map<String, String> getCommonParams(boolean isEncrypt) {
        Map<String, String> params = new LinkedHashMap<>();
        TeaAgentHelper.putCommonParamsWithLevel(params, true, Level.L0);
        return params;
    }
}
