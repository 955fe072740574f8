/*
 * Builds analytics events from key/value params and hands them to the AppLog service. Callers get
 * an EventBuilder either unpooled (createWithName, newBuilder) or from a shared pool (obtain,
 * obtainDefault). They add params through the chainable add and set methods, then call flush.
 * flush dispatches the params map, builds a LogEvent whose params are a JSONObject copy, and
 * reports it through onEventV3. Pooled builders have autoFlush set, so flush ends with send, which
 * resets the builder and returns it to the pool. Most methods first call PatchProxy.proxy and
 * return its result instead of running their body when that result is supported.
 */
package com.bytedance.ep.business_utils.debug;

import android.text.TextUtils;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pools;

import com.bytedance.ep.business_utils.appconfig.AppConfig;
import com.bytedance.ep.i_applog.AppLogServiceLocator;
import com.bytedance.ep.utils.logging.AppLogger;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.services.apm.api.EnsureManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holder filled by buildInternal: name is set on every returned event. params is set only on the
 * non-V1 path and v1Params only on the V1 path, so the other one stays null.
 */
public class LogEvent {

    /**
     * Passed to PatchProxy.proxy by this class's methods; each nested class keeps its own.
     */
    public static ChangeQuickRedirect changeRedirect;
    public String name;
    public JSONObject params;
    public V1Params v1Params;

    /**
     * Tag for the AppLogger messages written by the builder.
     */
    private static final String TAG = "b";

    public static class EventBuilder {

        public static ChangeQuickRedirect changeRedirect;

        /**
         * Shared across threads through SynchronizedPool and holds at most 16 idle builders. Once
         * it is full, release returns false and the extra builder is simply not kept.
         */
        private static final Pools.Pool<EventBuilder> pool =
                new Pools.SynchronizedPool<>(16);

        private String eventName;

        /**
         * Source of the V3 event params. HashMap accepts null keys and values, but when they are
         * copied into JSONObject a null key makes build fail and a null value leaves its key out.
         */
        private final Map<String, Object> params = new HashMap<>();

        /**
         * Inputs for the V1 path of buildInternal. This instance is reused across pool cycles and
         * cleared by reset; the v1Extras entries are merged into the event's extJson.
         */
        private final V1Params v1Params = new V1Params();
        private final Map<String, Object> v1Extras = new HashMap<>();
        /**
         * event valid or not. If false, there will be no network traffic when it's been flushed @{#EventBuilder.flush}
         */
        private boolean enabled = true;
        /**
         * If the builder is recycled into the pool after {@link #flush}. Default to false.
         */
        private boolean autoFlush = false;

        /**
         * Unpooled builder: autoFlush stays false, so flush does not recycle it and it goes to the
         * pool only if send is called explicitly.
         */
        public static EventBuilder createWithName(String eventName) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{eventName}, null, changeRedirect, true, 2185);
            if (result.isSupported) {
                return (EventBuilder) result.result;
            }
            return new EventBuilder(eventName);
        }

        /**
         * Takes an idle builder from the pool, or makes a new one when acquire returns null, and
         * names it. It also sets autoFlush so the first flush returns it to the pool. A pooled
         * builder has already been through reset, so it carries no params from its last use.
         */
        @CheckResult
        public static EventBuilder obtain(String eventName) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{eventName}, null, changeRedirect, true, 2172);
            if (result.isSupported) {
                return (EventBuilder) result.result;
            }
            EventBuilder builder = pool.acquire();
            if (builder == null) {
                builder = createWithName(eventName);
            } else {
                builder.setEventName(eventName);
            }
            builder.autoFlush = true;
            return builder;
        }

        /**
         * create a builder without a name of event
         *
         * @return empty {@link EventBuilder}
         */
        @NonNull
        @CheckResult
        public static EventBuilder newBuilder() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeRedirect, true, 2151);
            if (result.isSupported) {
                return (EventBuilder) result.result;
            }
            return new EventBuilder(null);
        }

        /**
         * obtain a pooled builder without a name of event; it is recycled after {@link #flush}
         *
         * @return empty {@link EventBuilder}
         */
        @NonNull
        @CheckResult
        public static EventBuilder obtainDefault() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeRedirect, true, 2168);
            if (result.isSupported) {
                return (EventBuilder) result.result;
            }
            // The name stays null, so setEventName or event must be called before flush; otherwise
            // buildInternal throws IllegalStateException.
            return obtain((String) null);
        }

        private EventBuilder(String eventName) {
            this.eventName = eventName;
        }

        /**
         * set name of event
         *
         * @return {@link EventBuilder} self
         */
        @NonNull
        public EventBuilder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        /**
         * Add a string param.
         *
         * @param key   the key
         * @param value the value of string
         * @return {@link EventBuilder} self
         */
        @NonNull
        public EventBuilder addString(String key, String value) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeRedirect, false, 2171);
            if (result.isSupported) {
                return (EventBuilder) result.result;
            }
            // A repeated key replaces the earlier value, so the last write wins; the same holds
            // for every add and set method.
            params.put(key, value);
            return this;
        }

        /**
         * Add a float param.
         *
         * @param key   the key
         * @param value the value of float
         * @return {@link EventBuilder} self
         */
        @NonNull
        public EventBuilder addFloat(String key, float value) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{key, Float.valueOf(value)}, this, changeRedirect, false, 2182);
            if (result.isSupported) {
                return (EventBuilder) result.result;
            }
            // Stored as a boxed Float. NaN or an infinite value makes JSONObject.put throw in
            // buildInternal, so build returns null and flush reports nothing.
            params.put(key, value);
            return this;
        }

        /**
         * Add a integer param.
         *
         * @param key   the key
         * @param value the value of integer
         * @return {@link EventBuilder} self
         */
        @NonNull
        public EventBuilder addInt(String key, int value) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{key, Integer.valueOf(value)}, this, changeRedirect, false, 2155);
            if (result.isSupported) {
                return (EventBuilder) result.result;
            }
            params.put(key, value);
            return this;
        }

        /**
         * Add a long param.
         *
         * @param key   the key
         * @param value the value of long
         * @return {@link EventBuilder} self
         */
        @NonNull
        public EventBuilder addLong(String key, long value) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{key, Long.valueOf(value)}, this, changeRedirect, false, 2176);
            if (result.isSupported) {
                return (EventBuilder) result.result;
            }
            params.put(key, value);
            return this;
        }

        @NonNull
        public EventBuilder addArray(String key, JSONArray value) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeRedirect, false, 2153);
            if (result.isSupported) {
                return (EventBuilder) result.result;
            }
            // The JSONArray is stored by reference, so changes made to it before flush show up in
            // the event.
            params.put(key, value);
            return this;
        }

        @NonNull
        public EventBuilder addBoolean(String key, Boolean value) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeRedirect, false, 2177);
            if (result.isSupported) {
                return (EventBuilder) result.result;
            }
            // A null Boolean is kept in params, but its key is left out of the built JSONObject.
            params.put(key, value);
            return this;
        }

        @NonNull
        public EventBuilder addAll(@Nullable Map<String, Object> other) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{other}, this, changeRedirect, false, 2166);
            if (result.isSupported) {
                return (EventBuilder) result.result;
            }
            // A null map is ignored; entries of other overwrite existing keys with the same name.
            if (other != null) {
                params.putAll(other);
            }
            return this;
        }

        /**
         * build the event with the deatils stored in {@link EventBuilder}
         *
         * @return the event
         */
        @Nullable
        @CheckResult
        public LogEvent build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeRedirect, false, 2161);
            if (result.isSupported) {
                return (LogEvent) result.result;
            }
            // Takes the V3 path, so the returned event has params set and v1Params null.
            return buildInternal(false);
        }

        @Nullable
        @CheckResult
        private LogEvent buildInternal(boolean isV1) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{Byte.valueOf(isV1 ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, 2179);
            if (result.isSupported) {
                return (LogEvent) result.result;
            }
            // A disabled builder yields null before the name check, so an empty name throws
            // nothing in that case.
            if (!enabled) {
                return null;
            }
            // TextUtils.isEmpty treats null and "" alike. flush does not catch this exception, so
            // an unnamed builder throws out of flush after its params were already dispatched and
            // before send can run.
            if (TextUtils.isEmpty(eventName)) {
                throw new IllegalStateException("event name is empty!");
            }
            LogEvent event = new LogEvent();
            event.name = eventName;
            if (isV1) {
                // Copies the builder's V1Params so a later reset of the builder leaves the event's
                // scalar fields intact; tag is then forced to the event name.
                event.v1Params = new V1Params(v1Params);
                event.v1Params.tag = event.name;
                if (!v1Extras.isEmpty()) {
                    // extJson is created only when there are extras to merge; keys in v1Extras
                    // overwrite keys of the same name.
                    if (event.v1Params.extJson == null) {
                        event.v1Params.extJson = new JSONObject();
                    }
                    try {
                        for (Map.Entry<String, Object> entry : v1Extras.entrySet()) {
                            event.v1Params.extJson.put(entry.getKey(), entry.getValue());
                        }
                    } catch (JSONException e) {
                        // One failing entry discards the whole event rather than sending a partial
                        // extJson.
                        AppLogger.errorWithThrowable(TAG, "failed to process app log v1 params", e);
                        return null;
                    }
                }
            } else {
                // Filled completely before it is assigned, so a failed put leaves event.params
                // unset. For example, {a=1, b=NaN} fails on b and build returns null.
                final JSONObject eventParams = new JSONObject();
                try {
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        eventParams.put(entry.getKey(), entry.getValue());
                    }
                    event.params = eventParams;
                } catch (JSONException e) {
                    AppLogger.errorWithThrowable(TAG, "failed to process app log params", e);
                    return null;
                }
            }
            return event;
        }

        /**
         * log the details to logcat only
         *
         * @return {@link EventBuilder} self
         */
        @NonNull
        public EventBuilder log() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeRedirect, false, 2156);
            if (result.isSupported) {
                return (EventBuilder) result.result;
            }
            // toString covers only the name and the params map, not the V1 inputs.
            AppLogger.debug(TAG, toString());
            return this;
        }

        /**
         * get the params of the {@link EventBuilder}. the operations on the return map will not impact the builder's
         * internal params map
         *
         * @return the map of params
         */
        @NonNull
        public Map<String, Object> getParams() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeRedirect, false, 2169);
            if (result.isSupported) {
                return (Map) result.result;
            }
            // Shallow copy: the map is new, but value objects such as a JSONArray are shared with
            // the builder.
            return new HashMap<>(params);
        }

        /**
         * Post event to event collector. ** ONLY ONCE before {@link #send}
         */
        public void flush() {
            if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 2163).isSupported) {
                return;
            }
            // Receives the builder's own map, not a copy. It runs before build, so it still runs
            // when build returns null or throws.
            ParamsDispatcher.INSTANCE.dispatchParams(params);
            LogEvent event = build();
            // The service is looked up on each flush. If none is present, the built event is
            // dropped, and a pooled builder is still recycled below.
            if (event != null && AppLogServiceLocator.getService() != null) {
                AppLogServiceLocator.getService().onEventV3(event.name, event.params);
            }
            // Only builders from obtain recycle here. Afterwards this builder may be handed to
            // another caller, so it must not be used again.
            if (autoFlush) {
                send();
            }
        }

        /**
         * reset the internal state, and collect back to make it reusable
         */
        private void reset() {
            if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 2159).isSupported) {
                return;
            }
            // Restores every field to its initial value so a reused builder behaves like a new
            // one; obtain sets autoFlush again.
            eventName = null;
            params.clear();
            v1Params.reset();
            v1Extras.clear();
            enabled = true;
            autoFlush = false;
        }

        /**
         * Send(collect) the event builder back, make it be reusable. (usually be called when the event is no long used
         * now, especially after {@link #flush} if needed)
         */
        public void send() {
            if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 2173).isSupported) {
                return;
            }
            // Resetting before release keeps stale params out of the pool. A builder from
            // createWithName or newBuilder also ends up pooled if send is called on it.
            reset();
            try {
                // SynchronizedPool.release throws IllegalStateException when this builder is
                // already in the pool, for example if send runs twice or after a flush with
                // autoFlush set.
                pool.release(this);
            } catch (Exception ex) {
                // Rethrown only when AppConfig.hasUpdate is true; otherwise it is passed to
                // EnsureManager.ensureNotReachHere instead.
                if (AppConfig.hasUpdate) {
                    throw ex;
                } else {
                    EnsureManager.ensureNotReachHere(ex);
                }
            }
        }

        @Override
        public String toString() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeRedirect, false, 2181);
            if (result.isSupported) {
                return (String) result.result;
            }
            return "name: " + eventName + "; params: " + paramsToString(params);
        }

        private static String paramsToString(Map<String, Object> params) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, null, changeRedirect, true, 2175);
            if (result.isSupported) {
                return (String) result.result;
            }
            // The early return is needed: for an empty map, the separator delete below would start
            // at index -1 and throw.
            if (params.isEmpty()) {
                return "{}";
            }
            final StringBuilder sb = new StringBuilder();
            sb.append("{");
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                sb.append(entry.getKey()).append("=").append(entry.getValue()).append(", ");
            }
            // Drops the final ", ", so "{a=1, b=2, " becomes "{a=1, b=2}".
            sb.delete(sb.length() - 2, sb.length()).append("}");
            return sb.toString();
        }

        @NonNull
        public EventBuilder setEventPage(String eventPage) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{eventPage}, this, changeRedirect, false, 2174);
            if (result.isSupported) {
                return (EventBuilder) result.result;
            }
            // Same as addString with a fixed key; a later addString, addAll or event with that key
            // overrides it.
            params.put("event_page", eventPage);
            return this;
        }

        @NonNull
        public EventBuilder setEnterFrom(String enterFrom) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{enterFrom}, this, changeRedirect, false, 2183);
            if (result.isSupported) {
                return (EventBuilder) result.result;
            }
            params.put("enter_from", enterFrom);
            return this;
        }

        @NonNull
        public EventBuilder setSource(String source) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, changeRedirect, false, 2162);
            if (result.isSupported) {
                return (EventBuilder) result.result;
            }
            params.put("source", source);
            return this;
        }

        @NonNull
        public EventBuilder event(String eventName, JSONObject eventParams) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{eventName, eventParams}, this, changeRedirect, false, 2170);
            if (result.isSupported) {
                return (EventBuilder) result.result;
            }
            // Checks the name at once, unlike setEventName. The new name replaces any earlier one,
            // and eventParams keys are merged over the existing params rather than replacing the
            // map.
            if (TextUtils.isEmpty(eventName)) {
                throw new IllegalStateException("event name is empty!");
            }
            this.eventName = eventName;
            if (eventParams != null) {
                Iterator<String> iterator = eventParams.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // opt returns the stored value as is, so nested JSONObject or JSONArray values
                    // go into params unchanged.
                    params.put(key, eventParams.opt(key));
                }
            }
            return this;
        }
    }

    @NonNull
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeRedirect, false, 2186);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Either params or v1Params prints as null, depending on which build path produced the
        // event.
        return "name: " + name + "; params: " + params + ", v1Params: " + v1Params;
    }

    /**
     * Mutable V1-format fields. The constructors are private so only this file creates instances,
     * and reset restores the same defaults as the field initializers.
     */
    public static class V1Params {

        public static ChangeQuickRedirect changeRedirect;

        private V1Params() {}

        public String category = "umeng";
        public String tag = null;
        public String label = null;
        public long value = 0;
        public long extValue = 0;
        public JSONObject extJson = null;

        private void copyFrom(V1Params v1) {
            this.category = v1.category;
            this.tag = v1.tag;
            this.label = v1.label;
            this.value = v1.value;
            this.extValue = v1.extValue;
            this.extJson = v1.extJson;
        }

        private V1Params(V1Params v1) {
            copyFrom(v1);
        }

        private void reset() {
            category = "umeng";
            tag = null;
            label = null;
            value = 0;
            extValue = 0;
            extJson = null;
        }

        @NonNull
        public String toString() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeRedirect, false, 2149);
            if (result.isSupported) {
                return (String) result.result;
            }
            return "category=" + category + "; tag=" + tag + "; label=" + label + "; value=" + value + "; extValue=" + extValue + "; extJson=" + extJson;
        }
    }
}
