/*
 * Allow-list rule for EventFilter: a category passes only if it is in the name set, and a
 * parameter key counts as blocked unless its event's set lists it.
 */
package com.bytedance.applog.filter;

import androidx.annotation.NonNull;

import com.bytedance.applog.AppContext;

import java.util.HashMap;
import java.util.HashSet;

public class AllowListFilter extends EventFilter {
    @Override
    protected boolean isBlocked(@NonNull String eventCategory) {
        return !eventNames.contains(eventCategory);
    }

    @Override
    protected boolean isParamBlocked(@NonNull HashSet<String> set, @NonNull String key) {
        return !set.contains(key);
    }

    protected AllowListFilter(AppContext appContext, HashSet<String> nameSet, HashMap<String, HashSet<String>> filters) {
        super(appContext, nameSet, filters);
    }
}
