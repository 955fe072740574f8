/*
 * Type-keyed publish/subscribe: a subscriber is filed under the generic argument of its first
 * implemented interface, and post delivers to the holder for the event's exact runtime class.
 * Dispatch runs on the looper chosen by threadKey. Each holder keeps the last posted event so a
 * later register can replay it. Wrapped callbacks are also kept in wrappers so unregister can find
 * them by the wrapped object.
 */
package com.bytedance.bdinstall.event;

import android.os.Looper;

import com.bytedance.bdinstall.ThreadManager;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class EventBus {

    private final Object lock = new Object();
    private final Object presentValue = new Object();
    private final ConcurrentHashMap<Type, ListenerHolder> holdersByType = new ConcurrentHashMap<>();
    private String threadKey = null;

    public final ConcurrentHashMap<ListenerWrapper, Object> wrappers = new ConcurrentHashMap<>();

    public void setThreadKey(String threadKey) {
        this.threadKey = threadKey;
    }

    private static class ListenerHolder {
        ConcurrentHashMap<EventSubscriber, Object> listeners = new ConcurrentHashMap<>();
        Object lastEvent;

        Set<EventSubscriber> getListeners() {
            return listeners.keySet();
        }

        public void addListener(EventSubscriber listener, Object presentValue) {
            listeners.put(listener, presentValue);
        }
    }

    /**
     * Matches by identity against the wrapped object, so only ListenerWrapper subscribers can be
     * removed, and one call removes just one wrapper if the same object was wrapped twice.
     */
    public void unregister(Object o) {
        if(o == null) return;
        synchronized (lock) {
            ListenerWrapper found = null;
            for(ListenerWrapper wrapper : wrappers.keySet()) {
                if(wrapper.getListener() == o) {
                    found = wrapper;
                    break;
                }
            }
            if(found != null) {
                for (ListenerHolder holder : holdersByType.values()) {
                    holder.listeners.remove(found);
                }
                wrappers.remove(found);
            }
        }
    }

    public <Event> void post(final Event event) {

        // Off the bus looper, the same call is re-posted there, so dispatch and lastEvent writes
        // run on one thread.
        if(Looper.myLooper() != ThreadManager.getLooper(threadKey)) {
            ThreadManager.runOnLooper(threadKey, new Runnable() {
                @Override
                public void run() {
                    post(event);
                }
            });
            return;
        }

        ListenerHolder holder;
        synchronized (lock) {
            // Exact class lookup: a subclass of a subscribed event type reaches no subscriber.
            holder = holdersByType.get(event.getClass());
            if (holder == null) {
                holder = new ListenerHolder();
                holdersByType.put(event.getClass(), holder);
            }
        }

        // 保存事件
        holder.lastEvent = event;
        // 分发事件
        Set<EventSubscriber> listeners = holder.getListeners();
        // Iteration over the concurrent key set is weakly consistent, so a subscriber added or
        // removed during dispatch may or may not be called.
        for (EventSubscriber listener : listeners) {
            if (listener == null) continue;
            listener.onEvent(event);
        }

    }

    public <EVENT> void register(boolean onceOnly, final EventSubscriber<EVENT> listener) {
        if (listener == null) {
            return;
        }
        // 泛型在编译的时候保存在 class 字节码里面
        Type type = ((ParameterizedType) listener.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
        synchronized (lock) {
            ListenerHolder holder = holdersByType.get(type);
            if (holder == null) {
                holder = new ListenerHolder();
                holdersByType.put(type, holder);
            }
            holder.addListener(listener, presentValue);

            if(listener instanceof ListenerWrapper) {
                wrappers.put((ListenerWrapper)listener, presentValue);
            }

            // 是否分发最后一次事件
            if (onceOnly && holder.lastEvent != null) {
                // The stored event goes only to this new subscriber, with no new post needed.
                deliverLast(listener, holder, holder.lastEvent);
            }
        }
    }

    /**
     * Runs on the bus looper and rechecks membership at run time, so a subscriber unregistered
     * before the task runs gets no replay.
     */
    private <EVENT> void deliverLast(final EventSubscriber listener, final ListenerHolder holder, final Object event) {
        ThreadManager.runOnLooper(threadKey, new Runnable() {
            @Override
            public void run() {
                Set<EventSubscriber> listeners = holder.getListeners();
                for (EventSubscriber registered : listeners) {
                    if (listener == registered) {
                        //noinspection unchecked
                        registered.onEvent(event);
                        break;
                    }
                }
            }
        });
    }


}
