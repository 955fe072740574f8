/*
 * Keeps a process-wide registry that maps bridge method names to handlers and dispatches calls to
 * them. Handlers are stored either as ready instances or as classes that get() instantiates on
 * first use and then caches as instances. Composite objects are expanded into dotted names such as
 * parent.child, including reflectively wrapped @SubMethod fields and methods. call() prefers a
 * per-name hook over a registered method and runs every registered authenticator. It sends the
 * handler's Single result back through the context on the main looper, and falls back to the
 * global ghost hook when neither a hook nor a method exists. A separate module table stores
 * objects per key and per view, keyed by an id tagged onto the view, and drops a view's entry when
 * that view detaches.
 */
package com.bytedance.transbridgefluimpl;

import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.transbridge.core.IBridgeAuth;
import com.bytedance.transbridge.core.IBridgeContext;
import com.bytedance.transbridge.core.IBridgeMethod;
import com.bytedance.transbridge.core.IBridgeResult;
import com.bytedance.transbridgefluimpl.annotations.SubMethod;
import com.bytedance.transbridgefluimpl.exception.IExceptionHandler;
import com.bytedance.transbridgefluimpl.hooks.IBridgeHook;
import com.bytedance.transbridgefluimpl.hooks.IGhostHook;
import com.bytedance.transbridgefluimpl.models.BridgeMethods;
import com.bytedance.transbridgefluimpl.models.BridgeResult;
import com.bytedance.transbridgefluimpl.util.Calls;
import com.google.gson.JsonObject;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Bridges {
    /**
     * Created lazily by getInstance(); the private constructor means no other instance is built in
     * this class.
     */
    private static Bridges sInstance;

    private IExceptionHandler mExceptionHandler;

    private IGhostHook mGlobalHook;

    /**
     * Names registered with a ready handler, plus lazy names after their first successful lookup
     * through get().
     */
    private ConcurrentHashMap<String, IBridgeMethod> mInstMethods = new ConcurrentHashMap<>();

    /**
     * Handler classes keyed by name and instantiated with their no-argument constructor on demand;
     * the entry stays here after instantiation, which is why unregister() clears both maps.
     */
    private ConcurrentHashMap<String, Class<? extends IBridgeMethod>> mLazyMethods = new ConcurrentHashMap<String, Class<? extends IBridgeMethod>>();

    /**
     * Per-name hooks; when a name has a hook, call() dispatches to the hook instead of the
     * registered method.
     */
    private ConcurrentHashMap<String, IBridgeHook> mBridgeHooks = new ConcurrentHashMap<>();

    /**
     * Module key to a map of bridge id to value, where the value is the object itself or a
     * WeakReference to it. Id -1 holds the global entry, and -1 is also what ViewIDMarker returns
     * for a null view.
     */
    private Map<Object, Map<Integer, Object>> mModules = new ConcurrentHashMap<Object, Map<Integer, Object>>();

    /**
     * Checked in insertion order by auth(); every authenticator must approve.
     */
    private List<IBridgeAuth> mAuthenticators = new ArrayList<>();

    public IExceptionHandler getExceptionHandler() {
        return mExceptionHandler;
    }

    public boolean hasGlobalHook() {
        return mGlobalHook != null;
    }

    public static Bridges getInstance() {
        if (sInstance == null) {
            synchronized (Bridges.class) {
                if (sInstance == null) {
                    sInstance = new Bridges();
                }
            }
        }
        return sInstance;
    }

    private Bridges() {
    }

    public void setExceptionHandler(IExceptionHandler handler) {
        this.mExceptionHandler = handler;
    }

    public void addAuth(IBridgeAuth bridgeAuthenticator) {
        mAuthenticators.add(bridgeAuthenticator);
    }

    public boolean hasHook(String methodName) {
        return mBridgeHooks.containsKey(methodName);
    }

    public void removeAuth(IBridgeAuth auth) {
        mAuthenticators.remove(auth);
    }

    public IBridgeHook getHook(String methodName) {
        return mBridgeHooks.get(methodName);
    }

    public void unregisterHooks(String methodName) {
        if (!TextUtils.isEmpty(methodName)) {
            mBridgeHooks.remove(methodName);
        }
    }

    /**
     * True when the name is known either as a ready instance or as a lazy class; hooks are not
     * counted.
     */
    public boolean has(String methodName) {
        return mInstMethods.containsKey(methodName) || mLazyMethods.containsKey(methodName);
    }

    /**
     * Null or empty names are ignored. Hooks registered under the same name are kept;
     * unregisterHooks removes those.
     */
    public void unregister(String methodName) {
        if (!TextUtils.isEmpty(methodName)) {
            mInstMethods.remove(methodName);
            mLazyMethods.remove(methodName);
        }
    }

    /**
     * Prefers the cached instance. Otherwise it instantiates the lazy class, caches the result in
     * mInstMethods so later lookups reuse it, and returns it. Instantiation failures go to the
     * exception handler, if one is set, and yield null, as an unknown name does.
     */
    public IBridgeMethod get(String methodName) {
        if (has(methodName)) {
            IBridgeMethod iBridgeMethod = mInstMethods.get(methodName);
            if (iBridgeMethod != null) {
                return iBridgeMethod;
            }
            Class<? extends IBridgeMethod> clazz = mLazyMethods.get(methodName);
            if (clazz != null) {
                try {
                    iBridgeMethod = clazz.newInstance();
                    if (iBridgeMethod != null) {
                        register(methodName, iBridgeMethod);
                        return iBridgeMethod;
                    }
                } catch (Exception e) {
                    if (mExceptionHandler != null) {
                        mExceptionHandler.handleException(e);
                    }
                }
            }
        }
        return null;
    }

    public void register(String methodName, BridgeMethods.ComposeMethod composeMethod) {
        register(methodName, null, composeMethod);
    }

    /**
     * Replaces any earlier instance under the same name; a lazy class for that name stays in
     * mLazyMethods, but get() never reaches it while this instance exists.
     */
    public void register(String methodName, IBridgeMethod iBridgeMethod) {
        if (!TextUtils.isEmpty(methodName) && iBridgeMethod != null) {
            mInstMethods.put(methodName, iBridgeMethod);
        }
    }

    public void registerHooks(String methodName, IBridgeHook hook) {
        if (!TextUtils.isEmpty(methodName) && hook != null) {
            mBridgeHooks.put(methodName, hook);
        }
    }

    /**
     * Unwraps a WeakReference first. Returns null when the reference was cleared or the object is
     * not a clazz, so callers cannot tell a missing module from one of the wrong type.
     */
    @SuppressWarnings("unchecked")
    private <T> T getTypedObject(Object object, Class<T> clazz) {
        if (object != null) {
            if (object instanceof WeakReference) {
                object = ((WeakReference) object).get();
            }
            if (clazz.isInstance(object)) {
                return (T) object;
            }
        }
        return null;
    }

    /**
     * True if clazz or any superclass is assignable to the given type; a null on either side gives
     * false.
     */
    private boolean hasInterfaceInChain(Class clazz, Class<IBridgeMethod> iBridgeMethodClass) {
        if (clazz == null || iBridgeMethodClass == null) {
            return false;
        }
        if (iBridgeMethodClass.isAssignableFrom(clazz)) {
            return true;
        }
        return hasInterfaceInChain(clazz.getSuperclass(), iBridgeMethodClass);
    }

    /**
     * Stored for lazy instantiation; nothing is created until get() asks for the name.
     */
    public void register(String methodName, Class<? extends IBridgeMethod> clazz) {
        if (!TextUtils.isEmpty(methodName) && clazz != null) {
            mLazyMethods.put(methodName, clazz);
        }
    }

    public void register(String parentName, Class<? extends BridgeMethods.ComposeMethod> methodClass, BridgeMethods.ComposeMethod methodObj) {
        if (TextUtils.isEmpty(parentName)) {
            return;
        }
        if (methodObj == null) {
            return;
        }

        for (Map.Entry<String, IBridgeMethod> entry : methodObj.getMethods().entrySet()) {
            Bridges.getInstance().register(parentName + '.' + entry.getKey(), entry.getValue());
        }
        if (methodClass == null) {
            return;
        }
        for (Field field : methodClass.getDeclaredFields()) {
            if (field.getAnnotation(SubMethod.class) == null) {
                continue;
            }
            // Lets private annotated fields be read; field.get would otherwise throw
            // IllegalAccessException and the field would be skipped.
            field.setAccessible(true);
            try {
                if (hasInterfaceInChain(field.get(methodObj).getClass(), IBridgeMethod.class)) {
                    IBridgeMethod value = (IBridgeMethod) field.get(methodObj);
                    Bridges.getInstance().register(parentName + "." + field.getName(), value);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        for (final Method method : methodClass.getDeclaredMethods()) {
            SubMethod subMethod = method.getAnnotation(SubMethod.class);
            if (subMethod == null) {
                continue;
            }
            // Sync methods are invoked with (context, msg, params) and must return
            // Single<IBridgeResult>; async ones take a fourth callback parameter instead.
            if (!subMethod.isAsync()) {
                registerSyncMethod(parentName, method, methodObj);
            } else {
                // An async method needs exactly four parameters, and the fourth must be a
                // parameterized type with one type argument, for example RCallBack<JsonObject>.
                // That argument becomes the callback's result type. Any other shape throws, so
                // later methods of the class are not registered, while earlier ones stay
                // registered.
                Type[] genericTypes = method.getGenericParameterTypes();
                if (genericTypes.length != 4) {
                    throw new IllegalArgumentException("register async method error with name: " + parentName + " types: " + Arrays.toString(genericTypes));
                }
                ParameterizedType callbackType = (ParameterizedType) genericTypes[3];
                Type[] callBackTypes = callbackType.getActualTypeArguments();
                if (callBackTypes.length != 1) {
                    throw new IllegalArgumentException("register async method error with name: " + parentName + " types: " + Arrays.toString(callBackTypes));
                }
                registerAsyncMethod(parentName, method, methodObj, (Class<?>) callBackTypes[0]);
            }
        }
    }

    /**
     * Wraps a reflective method as a PublicMethod. Invocation errors, including exceptions thrown
     * inside the method, are printed and turned into an error Single built from msg.
     */
    private void registerSyncMethod(String parentName, final Method method, final BridgeMethods.ComposeMethod methodObj) {
        register(parentName + "." + method.getName(), new BridgeMethods.PublicMethod() {
            @Override
            @SuppressWarnings("unchecked")
            public Single<IBridgeResult> call(IBridgeContext composeContext, String msg, JsonObject params) {
                try {
                    return (Single<IBridgeResult>) method.invoke(methodObj, composeContext, msg, params);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    e.printStackTrace();
                }
                return BridgeResult.createSingleErrorBridgeResult(msg);
            }
        });
    }

    /**
     * Wraps an async method so that the caller supplies the callback; a reflective failure is
     * reported through rCallBack.onError.
     */
    private <T> void registerAsyncMethod(String parentName, final Method method, final BridgeMethods.ComposeMethod methodObj, final Class<T> tClass) {
        register(parentName + "." + method.getName(), new BridgeMethods.AsyncBridgeMethod<T>() {
            @Override
            public void call(IBridgeContext context, String msg, JsonObject params, Calls.RCallBack<T> rCallBack) {
                try {
                    method.invoke(methodObj, context, msg, params, rCallBack);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    e.printStackTrace();
                    rCallBack.onError(e);
                }
            }
        });
    }

    /**
     * Binds object to the view's bridge id under key, and tags the view with a fresh id if it has
     * none. A null view maps to id -1, the same slot that addGlobalModule uses. Each call adds its
     * own detach listener, which removes only this key's entry for the view.
     */
    public void addModule(View view, Object key, Object object, boolean isWeak) {
        int bridgeId = ViewIDMarker.ensureBridgeId(view);
        Map<Integer, Object> holders = mModules.get(key);
        if (holders == null) {
            holders = new ConcurrentHashMap<>();
            mModules.put(key, holders);
        }
        holders.put(bridgeId, isWeak ? new WeakReference<>(object) : object);
        if (view != null) {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {

                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // The listener removes itself, so later detaches do nothing; the entry is not
                    // restored on reattach.
                    v.removeOnAttachStateChangeListener(this);
                    removeModule(v, key);
                }
            });
        }
    }

    public void addGlobalModule(Object key, Object object, boolean isWeak) {
        Map<Integer, Object> holders = mModules.get(key);
        if (holders == null) {
            holders = new ConcurrentHashMap<>();
            mModules.put(key, holders);
        }
        // -1 default key
        holders.put(-1, isWeak ? new WeakReference<>(object) : object);
    }

    /**
     * Reads the existing tag without creating one, so a null view reads id -1 and finds the key's
     * global module. Example: after addGlobalModule(k, obj, false), getModule(null, k, X.class)
     * returns obj when obj is an X. Returns null when nothing matches, when a weak reference was
     * cleared, or when the value has another type.
     */
    public <T> T getModule(View view, Object key, Class<T> clazz) {
        if (mModules.containsKey(key)) {
            Map<Integer, Object> holders = mModules.get(key);
            int bridgeId = ViewIDMarker.getBridgeId(view);
            if (holders != null && holders.containsKey(bridgeId)) {
                Object holder = holders.get(bridgeId);
                return getTypedObject(holder, clazz);
            }
        }

        return null;
    }

    /**
     * Collects every view-bound and global value for key that is still reachable and is a clazz.
     * Returns null for an unknown key, but an empty list when the key exists and nothing matches.
     */
    public <T> List<T> getModules(Object key, Class<T> clazz) {
        if (mModules.containsKey(key)) {
            List<T> holderList = new ArrayList<>();
            Map<Integer, Object> modulesMap = mModules.get(key);
            if (modulesMap != null) {
                for (Map.Entry<Integer, Object> holder : modulesMap.entrySet()) {
                    T typedObject = getTypedObject(holder.getValue(), clazz);
                    if (typedObject != null) {
                        holderList.add(typedObject);
                    }
                }
            }
            return holderList;
        }

        return null;
    }

    /**
     * With no authenticators every call is allowed; otherwise the first rejection short-circuits.
     * bridgeMethod is null when nothing is registered under the name.
     */
    public boolean auth(IBridgeContext context, IBridgeMethod bridgeMethod) {
        if (mAuthenticators != null && mAuthenticators.size() >= 1) {
            for (IBridgeAuth auth : mAuthenticators) {
                if (!auth.auth(context, bridgeMethod)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Uses ensureBridgeId, so an untagged view is given a new id that matches no entry. A null
     * view resolves to -1 and removes the key's global entry.
     */
    public void removeModule(View v, Object compose) {
        int bridgeId = ViewIDMarker.ensureBridgeId(v);
        Map<Integer, Object> holders = mModules.get(compose);
        if (holders != null) {
            holders.remove(bridgeId);
        }
    }

    /**
     * Resolution order: a per-name hook, then a registered or lazy method, then the global ghost
     * hook when neither exists.
     */
    public void call(String method, JsonObject param, final IBridgeContext context) {
        final boolean hasMethod = has(method);
        final boolean hasHook = hasHook(method);
        final boolean hasGlobalHooks = hasGlobalHook();
        final IBridgeMethod bridgeMethod;
        Single<IBridgeResult> resultSingle = null;
        boolean hasRealMethod = (hasHook || hasMethod);
        if (hasHook) {
            bridgeMethod = getHook(method);
        } else if (hasMethod) {
            bridgeMethod = get(method);
        } else {
            bridgeMethod = null;
        }
        // Authentication runs before any null check, so authenticators also see unknown names with
        // a null method and can reject them.
        if(!auth(context, bridgeMethod)) {
            context.callback(BridgeResult.createNoPrivilegeResult(method));
            return;
        }
        // When a name is known but get() returned null because instantiation failed, neither the
        // method nor the ghost hook runs, and the not-found result follows.
        if (hasRealMethod) {
            if (bridgeMethod != null) {
                resultSingle = bridgeMethod.call(context, method, param);
            }
        } else if (hasGlobalHooks) {
            resultSingle = mGlobalHook.onGhostHooks(context, method, param);
        }
        if (resultSingle != null) {
            // Results and errors are delivered on the main thread; an error becomes an error
            // result and is also passed to the exception handler.
            resultSingle.observeOn(AndroidSchedulers.from(Looper.getMainLooper()))
                    .subscribe(new Consumer<IBridgeResult>() {
                        @Override
                        public void accept(IBridgeResult bridgeResult){
                            context.callback(bridgeResult);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            context.callback(BridgeResult.createErrorBridgeResult(throwable));
                            if (mExceptionHandler != null) {
                                mExceptionHandler.handleException(throwable);
                            }
                        }
                    });
        } else {
            // Also reached when a handler returns a null Single.
            context.callback(BridgeResult.createMethodNotFoundResult("no result"));
        }
    }
}
