/*
 * Builds event filters from configuration and decides which event_v3 events are dropped.
 * persistConfig takes a JSON config, writes it to a private SharedPreferences file and builds a
 * filter from it, and loadFromPrefs reads that file back later. fromList builds a filter from a
 * plain name list with no parameter rules. Every factory returns a BlockListFilter or an
 * AllowListFilter, chosen by the block flag, or null when there is nothing to filter or anything
 * fails. filter calls isAllowed, which applies the subclass's isBlocked and isParamBlocked rules,
 * and records each dropped event with the monitor.
 */
package com.bytedance.applog.filter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.bytedance.applog.AppContext;
import com.bytedance.applog.monitor.MonitorKey;
import com.bytedance.applog.monitor.MonitorState;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 事件采集与事件屏蔽
 * 根据配置中的白名单或屏蔽名单，以及字段屏蔽名单，通过该实体类进行过滤
 * */
public abstract class EventFilter implements MonitorFilter {
    protected final AppContext appContext;
    /**
     * Event categories checked by isBlocked; when this is null or empty, isAllowed lets every
     * non-empty category through.
     */
    protected final HashSet<String> eventNames;
    /**
     * Maps an event category to the parameter keys listed for it; fromList leaves it null.
     */
    protected final HashMap<String, HashSet<String>> paramFilters;

    /**
     * 基于SharePrefs配置进行过滤
     * */
    public static EventFilter loadFromPrefs(AppContext appContext, String storageName) {
        try {
            final SharedPreferences pref = appContext.getContext().getSharedPreferences(storageName, Context.MODE_PRIVATE);
            boolean isBlacklist = false;
            HashSet<String> eventNames = new HashSet<>();
            HashMap<String, HashSet<String>> paramFilters = new HashMap<>();
            Map<?, ?> map;
            try {
                map = pref.getAll();
            } catch (Throwable ignored) {
                return null;
            }
            // persistConfig leaves the file empty when the config has no event_list, and that case
            // yields no filter rather than an empty one.
            if (map==null || map.size()<=0) {
                // 不是生效条件，也没有屏蔽字段
                return null;
            }
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                if (entry==null) {
                    continue;
                }
                final String key = (String) entry.getKey();
                if ("is_block".equals(key)) {
                    // The flag is read as an int, the type persistConfig stores; any value above 0
                    // selects the block list.
                    isBlacklist = pref.getInt("is_block", 0) > 0;
                    continue;
                } else if ("events".equals(key)) {
                    Set<String> values;
                    try {
                        // A value that is not a set fails the cast and is treated as absent.
                        values = (Set<String>) entry.getValue();
                    } catch (Throwable ignored) {
                        values = null;
                    }
                    if (values!=null && values.size()>0) {
                        eventNames.addAll(values);
                    }
                    continue;
                } else if (TextUtils.isEmpty(key)) {
                    continue;
                }
                // 其余的键为事件名称，值为该事件的字段屏蔽列表
                final HashSet<String> paramSet = new HashSet<>();
                Set<String> values;
                try {
                    values = (Set<String>) entry.getValue();
                } catch (Throwable ignored) {
                    values = null;
                }
                if (values!=null && values.size()>0) {
                    paramSet.addAll(values);
                }
                // Events whose stored set is empty or unreadable get no parameter rule.
                if (paramSet.size()<=0) {
                    continue;
                }
                paramFilters.put(key, paramSet);
            }
            // Example: is_block=1, events={a,b} and a={p1} give a BlockListFilter that rejects a
            // and b and lists p1 for a.
            return isBlacklist?
                    new BlockListFilter(appContext, eventNames, paramFilters) :
                    new AllowListFilter(appContext, eventNames, paramFilters);
        } catch (Throwable throwable) {
            return null;
        }
    }

    /**
     * 将配置保存到SharePrefs，并据此创建过滤器
     * */
    @WorkerThread
    @Nullable
    public static EventFilter persistConfig(AppContext appContext, String storageName, JSONObject configInfo) {
        try {
            final SharedPreferences pref = appContext.getContext().getSharedPreferences(storageName, Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = pref.edit();
            // Old settings are wiped first, so a config without a usable event_list also leaves no
            // filter for the next loadFromPrefs.
            editor.clear().apply();
            if (configInfo==null || !configInfo.has("event_list")) {
                return null;
            }
            final JSONObject eventListObj = configInfo.optJSONObject("event_list");
            if (eventListObj==null) {
                return null;
            }
            final int isBlock = eventListObj.optInt("is_block", 0);
            // is_block is written even when no events follow, so the file is not empty once an
            // event_list object was present and the commit succeeds.
            editor.putInt("is_block", isBlock);
            // 事件名称
            final HashSet<String> eventNameSet = new HashSet<>();
            final JSONArray eventsArray = eventListObj.optJSONArray("events");
            if (eventsArray!=null && eventsArray.length()>0) {
                String item;
                for (int i = 0; i < eventsArray.length(); i++) {
                    item = eventsArray.optString(i);
                    // Empty names are skipped, and duplicates collapse in the set.
                    if (TextUtils.isEmpty(item)) {
                        continue;
                    }
                    eventNameSet.add(item);
                }
            }
            if (eventNameSet.size()>0) {
                editor.putStringSet("events", eventNameSet);
            }
            // 字段屏蔽列表
            final HashMap<String, HashSet<String>> filterMap = new HashMap<>();
            final JSONObject filterObj = eventListObj.optJSONObject("params");
            if (filterObj!=null) {
                String event, filter;
                HashSet<String> filterSet;
                JSONArray exists;
                for (Iterator<String> it = filterObj.keys(); it.hasNext();) {
                    event = it.next();
                    if (TextUtils.isEmpty(event)) {
                        continue;
                    }
                    filterSet = new HashSet<>();
                    exists = filterObj.optJSONArray(event);
                    // Events with a missing or empty array, or with only empty strings, are left
                    // out of the map.
                    if (exists==null || exists.length()<=0) {
                        continue;
                    }
                    for (int i = 0; i < exists.length(); i++) {
                        filter = exists.optString(i);
                        if (TextUtils.isEmpty(filter)) {
                            continue;
                        }
                        filterSet.add(filter);
                    }
                    if (filterSet.size()>0) {
                        filterMap.put(event, filterSet);
                    }
                }
            }
            if (filterMap.size()>0) {
                for (Map.Entry<String, HashSet<String>> item : filterMap.entrySet()) {
                    editor.putStringSet(item.getKey(), item.getValue());
                }
            }
            // commit writes synchronously, in line with the WorkerThread annotation.
            editor.commit();
            return isBlock>0 ?
                    new BlockListFilter(appContext, eventNameSet, filterMap) :
                    new AllowListFilter(appContext, eventNameSet, filterMap);
        } catch (Throwable ignored) {
            return null;
        }
    }

    protected EventFilter(AppContext appContext, HashSet<String> nameSet, HashMap<String, HashSet<String>> filters) {
        this.appContext = appContext;
        this.eventNames = nameSet;
        paramFilters = filters;
    }

    @Nullable
    public static EventFilter fromList(AppContext appContext, List<String> list, boolean isBlockList) {
        // Example: ["a", "", null] keeps only a; a list with no non-empty name returns null.
        if (list==null || list.isEmpty()) {
            return null;
        }
        HashSet<String> set = new HashSet<>();
        for (String s : list) {
            if (!TextUtils.isEmpty(s)) {
                set.add(s);
            }
        }
        if (set.isEmpty()) {
            return null;
        }
        // Parameter rules are null here, so isAllowed decides on the category alone.
        return isBlockList ? new BlockListFilter(appContext, set, null) : new AllowListFilter(appContext, set, null);
    }

    /**
     * 由于事件的分类事件名称是eventCategory，所以该字段用于过滤，params则用于字段屏蔽
     * */
    @WorkerThread
    @Override
    public boolean filter(MonitorKey monitorKey, @NonNull String eventCategory, @Nullable String eventLabel) {
        // Only event_v3 items are judged; every other monitor key passes untouched.
        if (!MonitorKey.event_v3.equals(monitorKey)) {
            return false;
        }
        final boolean shouldFilter = !isAllowed(eventCategory, eventLabel);
        if (shouldFilter) {
            // A dropped event is recorded twice in the monitor: as an f_filter state under its own
            // key, and as a filtered_event entry that carries the category.
            appContext.getMonitor().recordState(monitorKey, MonitorState.f_filter);
            appContext.getMonitor().recordEvent(MonitorKey.filtered_event, eventCategory);
        }
        return shouldFilter;
    }

    /**
     * 判断是否可以采集
     * 事件名称符合配置
     * 字段屏蔽中
     */
    boolean isAllowed(@NonNull String eventCategory, @Nullable String eventLabel) {
        // An empty category is never allowed, even when no names are configured.
        if (TextUtils.isEmpty(eventCategory)) {
            return false;
        }
        // Without any names, every non-empty category is allowed and the parameter rules are not
        // consulted.
        if (eventNames==null || eventNames.isEmpty()) {
            return true;
        }
        if (isBlocked(eventCategory)) {
            return false;
        }
        // From here on every path returns true; the label only feeds the parameter-key pass below.
        if (TextUtils.isEmpty(eventLabel)) {
            return true;
        }
        if (paramFilters==null || paramFilters.isEmpty()) {
            return true;
        }
        if (!paramFilters.containsKey(eventCategory)) {
            return true;
        }
        final HashSet<String> filters = paramFilters.get(eventCategory);
        if (filters==null || filters.isEmpty()) {
            return true;
        }
        JSONObject params = null;
        try {
            // A label that is not a JSON object leaves params null, and the event is allowed.
            params = new JSONObject(eventLabel);
        } catch (Throwable ignored) {}
        // 解析失败
        if (params==null) {
            return true;
        }
        // 移除所有屏蔽的字段
        for (Iterator<String> it = params.keys(); it.hasNext();) {
            if (!isParamBlocked(filters, it.next())) {
                continue;
            }
            try {
                // Removing through the iterator keeps the walk over the keys valid while entries
                // are removed; a failing remove is ignored.
                it.remove();
            } catch (Throwable ignored) {
            }
        }
        return true;
    }

    /**
     * Subclass rule for the category: true means the event is rejected.
     */
    protected abstract boolean isBlocked(@NonNull String eventCategory);
    /**
     * Subclass rule for one parameter key checked against its event's listed set: true means the
     * key is removed.
     */
    protected abstract boolean isParamBlocked(@NonNull HashSet<String> set, @NonNull String key);
}
