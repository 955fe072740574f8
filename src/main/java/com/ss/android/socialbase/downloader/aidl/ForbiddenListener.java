/*
 * In-process listener that answers a forbidden query and receives host lists.
 */
package com.ss.android.socialbase.downloader.aidl;

import java.util.List;

public interface ForbiddenListener {

    boolean isForbidden();

    void onForbiddenList(List<String> hosts);
}
