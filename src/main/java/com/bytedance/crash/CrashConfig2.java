/*
 * Holds crash reporting configuration: custom key-value data, JSON data, integer-keyed data,
 * per-crash-type lists of user-data providers and callbacks, and lists of OOM and ANR listeners.
 * Registration methods write into ConcurrentHashMaps, CopyOnWriteArrayLists or ListMap containers
 * keyed by CrashType. Most getters hand back the live collection, while the JSON and user-data
 * getters build a new object on each call. The add methods expand CrashType.ALL into a fixed set
 * of concrete types rather than storing it as a key, and merge folds another instance's contents
 * into this one.
 */
package com.bytedance.crash;

import com.bytedance.crash.util.ListMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class CrashConfig2 {
    /**
     * Maps caller-chosen keys to extra string values. ConcurrentHashMap rejects null keys and
     * values, so the put paths call put only when both key and value are non-null.
     */
    private final ConcurrentHashMap<String, String> customData;
    private final ConcurrentHashMap<String, String> jsonData;
    /**
     * Keyed by the int that putIntData receives as retainType.
     */
    private final ConcurrentHashMap<Integer, String> intData;
    /**
     * Each CrashType has its own list of providers, so one provider registered with ALL appears
     * under several types.
     */
    private final ListMap<CrashType, AttachUserData> attachUserData;
    private final ListMap<CrashType, ICrashCallback> crashCallbacks;
    private final ListMap<CrashType, TypeCallback> typeCallbacks;
    /**
     * Copy-on-write lists: an iterator sees a snapshot, so adds or removes on one thread do not
     * disturb another thread that is walking the list.
     */
    private final List<IOOMCallback> oomCallbacks;
    private final List<IOOMCallback> oomListeners;
    private final List<AnrListener> logFilters;
    private ICrashFilter crashFilter;

    public CrashConfig2() {
        customData = new ConcurrentHashMap<>();
        jsonData = new ConcurrentHashMap<>();
        intData = new ConcurrentHashMap<>();
        attachUserData = new ListMap<>();
        crashCallbacks = new ListMap<>();
        typeCallbacks = new ListMap<>();
        oomCallbacks = new CopyOnWriteArrayList<>();
        oomListeners = new CopyOnWriteArrayList<>();
        logFilters = new CopyOnWriteArrayList<>();
    }

    /**
     * Returns the live map, not a copy, so writes through it change this config.
     */
    public Map<String, String> getCustomData() {
        return customData;
    }

    public List<AnrListener> getLogFilters() {
        return logFilters;
    }

    public List<IOOMCallback> getOomCallbacks() {
        return oomCallbacks;
    }

    public List<IOOMCallback> getOomListeners() {
        return oomListeners;
    }

    public ConcurrentHashMap<Integer, String> getIntData() {
        return intData;
    }

    /**
     * A null argument is ignored. For map entries with equal keys, config2's value wins. The OOM
     * lists are appended, so merging the same source twice lists each of its callbacks twice.
     */
    public void merge(CrashConfig2 config2) {
        if (config2 == null) {
            return;
        }
        if (config2.customData.size() > 0) {
            customData.putAll(config2.customData);
        }

        if (config2.jsonData.size() > 0) {
            jsonData.putAll(config2.jsonData);
        }

        if (config2.intData.size() > 0) {
            intData.putAll(config2.intData);
        }

        if (config2.attachUserData.size() > 0) {
            attachUserData.putAll(config2.attachUserData);
        }

        if (config2.crashCallbacks.size() > 0) {
            crashCallbacks.putAll(config2.crashCallbacks);
        }

        if (config2.typeCallbacks.size() > 0) {
            typeCallbacks.putAll(config2.typeCallbacks);
        }

        if (config2.oomCallbacks.size() > 0) {
            oomCallbacks.addAll(config2.oomCallbacks);
        }

        if (config2.oomListeners.size() > 0) {
            oomListeners.addAll(config2.oomListeners);
        }
    }

    /**
     * Applies each entry in turn: a null value deletes the key, and a null key with a value is
     * skipped. For example, {a=1, b=null} sets a and removes b. Anything thrown ends the loop
     * silently, and entries already applied stay in place.
     */
    public void addCustomData(Map<? extends String, ? extends String> customData) {
        try {
            if (customData == null || customData.isEmpty()) {
                return;
            }
            for (Map.Entry<? extends String, ? extends String> entry : customData.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (value == null) {
                    this.customData.remove(key);
                } else if (key != null) {
                    this.customData.put(key, value);
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Follows the same null rules as addCustomData for a single pair, but without the surrounding
     * catch.
     */
    public void putCustomData(String key, String value) {
        if (value == null) {
            customData.remove(key);
        } else if (key != null){
            customData.put(key, value);
        }
    }

    public void removeCustomData(String key) {
        customData.remove(key);
    }

    /**
     * Builds a new JSONObject from the current entries on every call, so later putJsonData calls
     * do not show up in an object that was already returned.
     */
    public JSONObject getJsonData() {
        return new JSONObject(jsonData);
    }

    public List<AttachUserData> getAttachUserData(CrashType crashType) {
        return attachUserData.getList(crashType);
    }

    public void removeOomCallback(IOOMCallback ioomCallback) {
        oomCallbacks.remove(ioomCallback);
    }

    public List<ICrashCallback> getCrashCallbacks(CrashType crashType) {
        return crashCallbacks.getList(crashType);
    }

    public List<TypeCallback> getTypeCallbacks(CrashType crashType) {
        return typeCallbacks.getList(crashType);
    }

    public void addOomListener(IOOMCallback ioomCallback) {
        oomListeners.add(ioomCallback);
    }

    public void removeOomListener(IOOMCallback ioomCallback) {
        oomListeners.remove(ioomCallback);
    }

    /**
     * Asks each provider registered for crashType for its map and merges the results into a new
     * HashMap. When two providers share a key, the one later in the list wins, and providers that
     * return null are skipped.
     */
    public Map<String, String> getUserDataMap(CrashType crashType) {
        List<AttachUserData> attachUserDataList = attachUserData.getList(crashType);
        Map<String, String> userData = new HashMap<>();
        for (AttachUserData userData1 : attachUserDataList) {
            Map<? extends String, ? extends String> tempMap = userData1.getUserData(crashType);
            if (tempMap != null) {
                userData.putAll(tempMap);
            }
        }
        return userData;
    }

    public void setCrashFilter(ICrashFilter iCrashFilter) {
        crashFilter = iCrashFilter;
    }

    public void addOomCallback(IOOMCallback ioomCallback) {
        oomCallbacks.add(ioomCallback);
    }

    public void addLogFilter(AnrListener anrListener) {
        logFilters.add(anrListener);
    }

    /**
     * userData must be non-null because ConcurrentHashMap rejects null values. An existing entry
     * for the same retainType is replaced.
     */
    public void putIntData(int retainType, String userData) {
        intData.put(retainType, userData);
    }

    /**
     * With ALL, the callback goes through ListMap.removeAll. Otherwise it is removed only from
     * crashType's list.
     */
    public void removeCrashCallback(ICrashCallback crashCallback, CrashType crashType) {
        if (crashType == CrashType.ALL) {
            crashCallbacks.removeAll(crashCallback);
        } else {
            crashCallbacks.removeInList(crashType, crashCallback);
        }
    }

    /**
     * A null provider is ignored.
     */
    public void removeAttachUserData(CrashType crashType, AttachUserData attachUserData) {
        if (attachUserData != null) {
            if (crashType == CrashType.ALL) {
                this.attachUserData.removeAll(attachUserData);
            } else {
                this.attachUserData.removeInList(crashType, attachUserData);
            }
        }
    }

    /**
     * Both key and value must be non-null, since ConcurrentHashMap rejects nulls.
     */
    public void putJsonData(String key, String value) {
        jsonData.put(key, value);
    }

    public void addAttachUserData(AttachUserData attachUserData, CrashType crashType) {
        if (attachUserData != null) {
            if (crashType == CrashType.ALL) {
                // Here ALL expands to six types, including DART and GAME.
                this.attachUserData.addMulti(attachUserData, CrashType.ANR, CrashType.LAUNCH, CrashType.JAVA, CrashType.DART, CrashType.GAME, CrashType.NATIVE);
            } else {
                this.attachUserData.add(crashType, attachUserData);
            }
        }
    }

    public void addCrashCallback(ICrashCallback crashCallback, CrashType crashType) {
        // Here ALL expands to NATIVE, ANR, JAVA and LAUNCH only, so a callback registered this way
        // is not in the DART or GAME lists.
        if (crashType == CrashType.ALL) {
            crashCallbacks.addMulti(crashCallback,
                    CrashType.NATIVE,
                    CrashType.ANR,
                    CrashType.JAVA,
                    CrashType.LAUNCH
            );
        } else {
            crashCallbacks.add(crashType, crashCallback);
        }
    }

    public void addTypeCallback(TypeCallback typeCallback, CrashType crashType) {
        if (crashType == CrashType.ALL) {
            // Uses the same four-type expansion of ALL as addCrashCallback.
            typeCallbacks.addMulti(typeCallback, CrashType.NATIVE, CrashType.ANR, CrashType.JAVA, CrashType.LAUNCH);
        } else {
            typeCallbacks.add(crashType, typeCallback);
        }
    }
}
