package com.ss.android.socialbase.basenetwork.api;

import java.util.Map;

/**
 * Supplies the enable switch and the parameters added to requests.
 */
public interface NetworkDepend {
    boolean isEnabled();

    Map<String, String> getCommonParams(boolean isEncrypted);

    Map<String, String> getExtraParams();
}
