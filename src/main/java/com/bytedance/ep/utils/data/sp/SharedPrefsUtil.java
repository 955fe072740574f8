/*
 * Supplies SharedPreferences backed by SharedPreferencesImpl, keeping one instance per name in an
 * LruCache, plus typed get and put helpers. init must run before any lookup, because checkInit
 * throws while application or cache is unset. The static block reads hidden static fields of
 * android.app.QueuedWork through findField, choosing which fields by SDK level. On P and later it
 * also resolves lifecycle transaction classes and a method, and any failed lookup leaves the
 * matching fields null. Each put builds a new editor and finishes with apply().
 */
package com.bytedance.ep.utils.data.sp;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.LruCache;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Queue;

@SuppressWarnings("unchecked")
public class SharedPrefsUtil {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static Application application;

    /**
     * LruCache capacity, counted in entries because the default sizeOf is 1, so at most 10 names
     * stay cached.
     */
    private static int maxCacheSize = 10;
    private static LruCache<String, SharedPreferences> cache = null;

    /**
     * Guards instance creation in getPreferences, so a name maps to one cached instance at a time.
     */
    private static final Object lock = new Object();
    private static Queue pendingWorkFinishers;
    private static Object workLock;
    private static List finishers;
    private static Method lifecycleStateRequestMethod;
    private static Class<?> stopActivityItemClass;
    private static Class<?> pauseActivityItemClass;

    static {
        //解决需要排队的workFinishers
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Queue _workFinishers = null;
            try {
                // Reads the static field by passing null as the target. A missing class or field
                // jumps to the catch and leaves the queue null.
                _workFinishers = (Queue) findField(Class.forName("android.app.QueuedWork"), "sPendingWorkFinishers").get(null);
            } catch (Exception e) {
                //忽略错误
            }
            pendingWorkFinishers = _workFinishers;
            workLock = null;
            finishers = null;
        } else {
            Object _workLock = null;
            List _finishers = null;
            try {
                Class<?> qwClass = Class.forName("android.app.QueuedWork");
                _workLock = findField(qwClass, "sLock").get(null);
                // sLock is fetched first, so if sFinishers is missing, workLock keeps its value
                // while finishers stays null.
                _finishers = (List) findField(qwClass, "sFinishers").get(null);
            } catch (Exception e) {
                //忽略错误
            }
            workLock = _workLock;
            finishers = _finishers;
            pendingWorkFinishers = null;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                Class<?> clientTransact = Class.forName("android.app.servertransaction.ClientTransaction");
                // Each field is assigned as soon as its lookup succeeds, so a failure part way
                // leaves the earlier ones set and the later ones null. Below P all three stay
                // null.
                lifecycleStateRequestMethod = findMethod(clientTransact, "getLifecycleStateRequest");
                stopActivityItemClass = Class.forName("android.app.servertransaction.StopActivityItem");
                pauseActivityItemClass = Class.forName("android.app.servertransaction.PauseActivityItem");
            } catch (Exception e) {
                //忽略
            }
        }
    }

    public static void init(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, null, changeQuickRedirect, true, 32009).isSupported) {
            return;
        }
        // The null check comes before any state changes, so a rejected call leaves an earlier init
        // intact.
        if (application == null) {
            throw new RuntimeException("SharedPreferencesUtil init error, context is null !!!");
        }
        // The cache is built only on the first init. Later calls keep the cached instances and
        // only replace application.
        if (cache == null) {
            cache = new LruCache<>(maxCacheSize);
        }
        SharedPrefsUtil.application = application;
    }

    public static SharedPreferences getPreferences(String name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{name}, null, changeQuickRedirect, true, 32016);
        if (result.isSupported) {
            return (SharedPreferences) result.result;
        }
        checkInit();
        // The first read takes no lock, because LruCache is thread-safe on its own. The second
        // read under lock is what stops two threads from building two instances for one name.
        SharedPreferences sharedPreferences = cache.get(name);
        if (sharedPreferences == null) {
            synchronized (lock) {
                sharedPreferences = cache.get(name);
                if (sharedPreferences == null) {
                    File dataDir = null;
                    // The folder comes from the parent of the files directory: a files dir of
                    // .../app/files gives .../app/shared_prefs, and name "settings" maps to
                    // settings.xml there.
                    File dataDirTmp = application.getFilesDir();
                    if (dataDirTmp != null) {
                        dataDir = new File(dataDirTmp.getParentFile(), "shared_prefs");
                    }
                    if (dataDir == null) {
                        // Fallback path built from the package name when getFilesDir returns null.
                        dataDir = new File("/data/data/" + application.getPackageName() + "/shared_prefs");
                    }

                    File prefsFile = new File(dataDir, name + ".xml");
                    sharedPreferences = new SharedPreferencesImpl(prefsFile, 0);
                    // Once more than 10 names are cached, the least recently used entry is
                    // evicted, and a later lookup of that name builds a fresh instance for the
                    // same file.
                    cache.put(name, sharedPreferences);
                }
            }
        }
        return sharedPreferences;
    }


    public static int getInt(String sp_name, String key, int defaultValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{sp_name, key, new Integer(defaultValue)}, null, changeQuickRedirect, true, 32021);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Returns defaultValue when the key is absent, per the SharedPreferences contract. Like
        // every helper here, it runs checkInit through getPreferences.
        return getPreferences(sp_name).getInt(key, defaultValue);
    }


    public static void putInt(String sp_name, String key, int value) {
        if (PatchProxy.proxy(new Object[]{sp_name, key, new Integer(value)}, null, changeQuickRedirect, true, 32007).isSupported) {
            return;
        }
        // Each call opens its own editor, so writing several keys costs one apply() each, and
        // apply() returns no success flag.
        getPreferences(sp_name).edit().putInt(key, value).apply();
    }


    public static boolean getBoolean(String sp_name, String key, boolean defaultValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{sp_name, key, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 32019);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return getPreferences(sp_name).getBoolean(key, defaultValue);
    }


    public static void putLong2(String sp_name, String key, long value) {
        if (PatchProxy.proxy(new Object[]{sp_name, key, new Long(value)}, null, changeQuickRedirect, true, 32008).isSupported) {
            return;
        }
        getPreferences(sp_name).edit().putLong(key, value).apply();
    }


    public static String getString(String sp_name, String key, String defaultValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{sp_name, key, defaultValue}, null, changeQuickRedirect, true, 32014);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getPreferences(sp_name).getString(key, defaultValue);
    }

    public static void putString(String sp_name, String key, String value) {
        if (PatchProxy.proxy(new Object[]{sp_name, key, value}, null, changeQuickRedirect, true, 32018).isSupported) {
            return;
        }
        getPreferences(sp_name).edit().putString(key, value).apply();
    }

    private static void checkInit() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 32023).isSupported) {
            return;
        }
        // Both fields must be set, and only init sets them.
        if (application == null || cache == null) {
            throw new RuntimeException("SharedPreferencesUtil has not init !!!");
        }
    }

    private static Method findMethod(Class<?> clz, String name) throws NoSuchMethodException, IllegalAccessException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{clz, name}, null, changeQuickRedirect, true, 32015);
        if (result.isSupported) {
            return (Method) result.result;
        }
        // getDeclaredMethod with no parameter types matches only a no-argument method declared on
        // clz itself, not an inherited one. setAccessible lets private methods be invoked.
        Method method = clz.getDeclaredMethod(name);
        method.setAccessible(true);
        return method;
    }

    private static Field findField(Class<?> clz, String name) throws NoSuchFieldException, IllegalAccessException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{clz, name}, null, changeQuickRedirect, true, 32011);
        if (result.isSupported) {
            return (Field) result.result;
        }
        // Looks only at fields declared on clz. setAccessible allows reading private static
        // fields, as the static block does with get(null).
        Field field = clz.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

}
