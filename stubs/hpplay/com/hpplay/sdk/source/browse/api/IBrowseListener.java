/*
 * Stand-in for the Lebo casting SDK (com.hpplay.sdk.source), which no registry serves: only the
 * members the project calls.
 */
package com.hpplay.sdk.source.browse.api;

import java.util.List;

public interface IBrowseListener {
    /** status: 1 found, 2 stopped, -1 refused for want of a valid licence. */
    void onBrowse(int status, List<LelinkServiceInfo> list);
}
