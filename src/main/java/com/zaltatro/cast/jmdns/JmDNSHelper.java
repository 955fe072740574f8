/*
 * Wraps the JmDNS multicast DNS library behind INsdHelper, so callers can browse for, resolve,
 * advertise and withdraw services on the local network. Each public entry point only queues a task
 * on one shared single-thread executor. DiscoveryTask, StopDiscoveryTask, RegisterTask and
 * UnregisterTask then run one at a time. They build JmDNS instances for chosen IPv4 addresses when
 * first needed, and close them all once no browse pair and no registration is left.
 * JmDNSServiceListener turns library events into NsdService objects for the caller's NsdListener
 * and records resolved events in a time-stamped cache, which is replayed to later browses of the
 * same type for two minutes. A Wi-Fi multicast lock is created only when the app declares the
 * permission; it is acquired when a browse or registration starts and released at teardown.
 */
package com.zaltatro.cast.jmdns;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.cast.common.ContextManager;
import com.zaltatro.cast.common.Logger;
import com.zaltatro.cast.common.Monitor;
import com.zaltatro.cast.common.StringUtil;
import com.zaltatro.cast.common.TeaEventTrack;
import com.zaltatro.cast.common.api.ILibraryLoader;
import com.zaltatro.cast.common.discovery.INsdHelper;
import com.zaltatro.cast.common.discovery.NsdListener;
import com.zaltatro.cast.common.discovery.NsdService;
import com.zaltatro.cast.common.threadpool.CastThreadExecutorsUtils;
import com.zaltatro.cast.common.threadpool.CastThreadFactory;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;
import javax.jmdns.logger.ILogger;

/**
 * Callers normally go through getInstance, though the constructor is public. The three service
 * lists are shared between executor tasks and the JmDNS listener callbacks, so the two that
 * callbacks iterate are synchronized lists, and the resolve cache is touched only inside
 * synchronized methods.
 */
public class JmDNSHelper implements INsdHelper {
    private static final String TAG = "JmDNSHelper";
    /**
     * This flag gates only LogI. The direct Logger calls in the multicast lock code and the logger
     * handed to JmDNS keep logging whatever its value.
     */
    private boolean mEnableLog = true;
    /**
     * Holds one JmDNS instance per address picked by initJmDNS. An empty list is the signal for
     * the next discovery or register task to build them again. Both teardown paths close and clear
     * it once nothing uses the instances.
     */
    private final List<JmDNS> mJmDNSIntfs = new LinkedList<>();
    private final Context mContext;
    /**
     * Nothing in this class assigns this after initialisation. When it is false, updateCacheMap
     * and recoverCacheMap return at once and no replay happens.
     */
    private boolean mCacheService = true;
    private TeaEventTrack mTeaEventTrack;
    private static final String MONITOR_ROLE = "jmdns";

    /**
     * 2 * 60 * 1000 = 120000 ms. recoverCacheMap drops an entry of the browsed type whose stamp is
     * older than now minus this value.
     */
    private final long CACHE_TTL = 2 * 60 * 1000;

    /**
     * 260 << 10 is 260 * 1024 = 266240. The four codes below are 266241 to 266244, and each is
     * passed to NsdListener.onNsdError from the task that failed.
     */
    private static final int JMDNS_ERROR_CODE_BASE = 260 << 10;
    private static final int JMDNS_ERROR_CODE_REGISTER_EXCEPTION = JMDNS_ERROR_CODE_BASE + 1;
    private static final int JMDNS_ERROR_CODE_DISCOVERY_EXCEPTION = JMDNS_ERROR_CODE_BASE + 2;
    private static final int JMDNS_ERROR_CODE_UNREGISTER_EXCEPTION = JMDNS_ERROR_CODE_BASE + 3;
    private static final int JMDNS_ERROR_CODE_STOP_DISCOVERY_EXCEPTION = JMDNS_ERROR_CODE_BASE + 4;


    /**
     * Each entry pairs a service event with the time it was last stamped. A stamp of 0, written by
     * serviceRemoved, makes the entry look expired to recoverCacheMap.
     */
    class ResolvedCache {
        public ResolvedCache(long resolvedTime, ServiceEvent serviceEvent) {
            mResolvedTime = resolvedTime;
            mServiceEvent = serviceEvent;
        }
        long mResolvedTime;
        ServiceEvent mServiceEvent;
    }

    /**
     * Read and written only inside the synchronized updateCacheMap and recoverCacheMap, so the
     * monitor of this helper guards it. Entries are removed only when recoverCacheMap finds them
     * expired for the type being browsed. Teardown does not clear this list.
     */
    private List<ResolvedCache> mResolvedCacheList = new LinkedList<>();


    private static final String MULTICAST_LOCK_NAME = "DnssdHelper";
    private static final String PERMISSION_WIFI_MULTICAST_STATE = "android.permission.CHANGE_WIFI_MULTICAST_STATE";
    /**
     * Static, so every helper instance shares this one worker thread. Tasks therefore run strictly
     * in submission order, which is what lets a stop or unregister queued after a start see the
     * state that the start left behind.
     */
    private final static Executor mExecutor = CastThreadExecutorsUtils.newSingleThreadExecutor(new CastThreadFactory("JmDNSHelper"));

    /**
     * One pair is created by each DiscoveryTask run. serviceType already carries the ".local."
     * suffix. isServiceFound flips on the first resolve or replay of that type, and it picks
     * between the "Nsd_Service_Resolved" and "Nsd_Service_Resolved_Ext" browse events.
     */
    public  static class SourceServiceListenerPair {
        String serviceType;
        JmDNSServiceListener serviceListener;
        boolean isServiceFound;

        public SourceServiceListenerPair(String serviceType, JmDNSServiceListener serviceListener) {
            this.serviceType = serviceType;
            this.serviceListener = serviceListener;
            this.isServiceFound = false;
        }
    }

    /**
     * Synchronized because serviceResolved copies it from a library callback while executor tasks
     * add and remove pairs.
     */
    private final List<SourceServiceListenerPair> mServiceListenerList = Collections.synchronizedList(new LinkedList<SourceServiceListenerPair>());
    /**
     * Fallback listener. Tasks use it when a call passes null, and both teardown paths report
     * close failures to it because no per-call listener exists at that point.
     */
    private NsdListener mNsdListener;

    /**
     * Shortcut that passes a null cast context, so ContextManager picks its default logger.
     */
    private void LogI(String tag, String content) {
        LogI(null, tag, content);
    }

    /**
     * Returns before any string is passed on when logging is off. The ctx value, null included, is
     * handed unchanged to ContextManager.getLogger.
     */
    private void LogI(ContextManager.CastContext ctx, String tag, String content) {
        if (!mEnableLog) {
            return;
        }
        ContextManager.getLogger(ctx).i(tag, content);
    }

    /**
     * Accepts the loader and ignores it; nothing in this helper loads a library.
     */
    @Override
    public void setLibraryLoader(ILibraryLoader loader) {

    }

    /**
     * Logs before assigning, so turning logging off still records this one call, and turning it on
     * records nothing here.
     */
    @Override
    public void setLogEnabled(boolean isLog) {
        LogI(TAG, "setLogEnabled enableLog=" + isLog);
        mEnableLog = isLog;
    }

    @Override
    public void setNsdListener(NsdListener nsdListener) {
        LogI(TAG, "setNsdListener listener=" + nsdListener);
        mNsdListener = nsdListener;
    }

    /**
     * Only logs the value. Nothing is stored, so a browse runs until stopDiscovery removes it.
     */
    @Override
    public void setDiscoveryTimeout(int timeoutSeconds) {
        LogI(TAG, "setDiscoveryTimeout seconds=" + timeoutSeconds);
    }

    /**
     * Does nothing when ContextManager gave no tracker at construction. The fixed role string tags
     * every event as coming from this helper.
     */
    private void trackMdnsRegisterEvent(String status, String error_code, String error_msg) {
        if (mTeaEventTrack != null) {
            mTeaEventTrack.trackMdnsRegisterEvent(status, MONITOR_ROLE, error_code, error_msg);
        }
    }

    /**
     * Same null guard as the register tracker, used by UnregisterTask for its start, success and
     * failure events.
     */
    private void trackMdnsUnregisterEvent(String status, String error_code, String error_msg) {
        if (mTeaEventTrack != null) {
            mTeaEventTrack.trackMdnsUnregisterEvent(status, MONITOR_ROLE, error_code, error_msg);
        }
    }

    private static volatile JmDNSHelper mInstance;

    /**
     * Double-checked locking on a volatile field, so only one instance is ever built. Once it
     * exists, the context, listener and link name of later calls are ignored.
     */
    public static JmDNSHelper getInstance(Context ctx, NsdListener listener, String link) {
        if (mInstance == null) {
            synchronized (JmDNSHelper.class) {
                if (mInstance == null) {
                    mInstance = new JmDNSHelper(ctx, listener, link);
                }
            }
        }
        return mInstance;
    }

    /**
     * The link name is only logged. Keeping the application context rather than the given one
     * avoids holding a shorter-lived context. mContext must be set before initMultiWifiLock runs,
     * because that method reads it.
     */
    public JmDNSHelper(Context ctx, NsdListener listener, String link) {
        LogI(TAG, "Constructor nsdListener=" + listener + " linkName=" + link);
        mNsdListener = listener;
        mContext = ctx.getApplicationContext();
        mTeaEventTrack = ContextManager.getTeaEventTrack(null);
        initMultiWifiLock();
    }

    /**
     * The logger and level are static on JmDNS, so this affects every instance and is set again on
     * each initJmDNS call. Library messages go to the shared Logger. The warn form that takes a
     * Throwable appends only the Throwable's message, not its stack trace.
     */
    private void initJmdnsLogger() {
        JmDNS.setLogLevel(Logger.getLogLevel());
        JmDNS.setLogger(new ILogger() {
            @Override
            public void verbose(String tag, String message) {
                Logger.v(tag,message);
            }

            @Override
            public void debug(String tag, String message) {
                Logger.d(tag,message);
            }

            @Override
            public void info(String tag, String message) {
                Logger.i(tag,message);
            }

            @Override
            public void warn(String tag, String message, Throwable e) {
                Logger.w(tag,message + ":" + e.getMessage());
            }

            @Override
            public void warn(String tag, String message) {
                Logger.w(tag,message);
            }

            @Override
            public void error(String tag, String message, Throwable e) {
                Logger.e(tag,message,e);
            }

            @Override
            public void error(String tag, String message) {
                Logger.e(tag,message);
            }
        });
    }

    /**
     * The flag keeps the reference-counted lock at a count of one, however many discovery and
     * register tasks call this, so the single release in releaseMulticastLock balances it. With no
     * permission the lock is null and nothing happens.
     */
    private void acquireMulticastLock() {
        if (!mMulticastLockAcquired && multicastLock != null) {
            Logger.i(TAG, "acquireMulticastLock");
            mMulticastLockAcquired = true;
            multicastLock.acquire();
        }
    }

    /**
     * On Android, releasing a reference-counted MulticastLock that is not held throws a
     * RuntimeException. The catch absorbs that, and the flag is cleared in either case so a later
     * acquire can run.
     */
    private void releaseMulticastLock() {
        if (mMulticastLockAcquired && multicastLock != null) {
            Logger.i(TAG, "releaseMulticastLock");
            try {
                multicastLock.release();
            } catch (Throwable t) {
                Logger.w(TAG, "multicastLock may be already released, ignore it");
            }
            mMulticastLockAcquired = false;
        }
    }

    /**
     * Volatile because initMultiWifiLock reads it outside the synchronized block for its fast
     * path.
     */
    private volatile WifiManager.MulticastLock multicastLock = null;
    private boolean mMulticastLockAcquired = false;

    /**
     * Acquiring a multicast lock needs CHANGE_WIFI_MULTICAST_STATE, so the lock is created only
     * when the manifest requests that permission. Without it multicastLock stays null, and acquire
     * and release do nothing. A package lookup failure is printed and treated as no permission.
     */
    private void initMultiWifiLock() {
        boolean hasPermission = false;
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), PackageManager.GET_PERMISSIONS);
            //获取所有的权限
            String[] permissions = info.requestedPermissions;
            for (String permission : permissions) {
                if (PERMISSION_WIFI_MULTICAST_STATE.equals(permission)) {
                    hasPermission = true;
                    break;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (!hasPermission) {
            return;
        }
        // Fast path. The synchronized block below checks again so two callers cannot both create a
        // lock.
        if (multicastLock != null) {
            return;
        }
        synchronized (this) {
            if (multicastLock == null) {
                WifiManager wifiMgr = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                // getSystemService can return null for the Wi-Fi service. The lock then stays null
                // and the helper runs without it.
                if (wifiMgr == null) {
                    Logger.w(TAG, "Can't get WIFI Service");
                    return;
                }

                multicastLock = wifiMgr.createMulticastLock(MULTICAST_LOCK_NAME);
                // Reference counting means each acquire needs its own release. The acquired flag
                // ensures only one acquire is outstanding at a time.
                multicastLock.setReferenceCounted(true);
                Logger.i(TAG, "initMultiWifiLock:" + multicastLock);
            }
        }
    }

    /**
     * Called by discovery and register tasks on the executor thread when the instance list is
     * empty. An exception from JmDNS.create or from interface listing reaches the calling task's
     * catch block. Instances created before the failure stay in the list.
     */
    private void initJmDNS() throws Exception {
        initJmdnsLogger();
        Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();

        // the first IPv4 address is always taken, later ones only on ap/wlan/eth interfaces
        boolean needCreateJmdns = true;

        while (interfaces.hasMoreElements()) {
            NetworkInterface networkInterface = interfaces.nextElement();
            Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
            while (inetAddresses.hasMoreElements()) {
                InetAddress inetAddress = inetAddresses.nextElement();
                LogI(TAG, "initJmDNS [Loop] intf=" + networkInterface + " inetAddress=" + inetAddress);
                if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address
                        && (needCreateJmdns
                        || networkInterface.getName().contains("ap")
                        || networkInterface.getName().contains("wlan")
                        || networkInterface.getName().contains("eth")
                        || networkInterface.getDisplayName().contains("ap")
                        || networkInterface.getDisplayName().contains("wlan")
                        || networkInterface.getDisplayName().contains("eth"))) {
                    LogI(TAG, "initJmDNS [Hit] inetAddress=" + inetAddress.getHostAddress());
                    // Each instance is bound to this single address. All later browse, register
                    // and close calls loop over the list, so work is repeated once per bound
                    // address.
                    JmDNS jmDNS = JmDNS.create(inetAddress);
                    LogI(TAG, "initJmDNS [Created] inetAddress=" + inetAddress.getHostAddress());
                    mJmDNSIntfs.add(jmDNS);
                    needCreateJmdns = false;
                }
            }
        }
        LogI(TAG, "initJmDNS [Done]");
    }

    @Override
    public String startDiscovery(String serviceType, String serviceName, NsdListener nsdListener) {
        LogI(TAG, "startDiscovery serviceType=" + serviceType + " serviceName=" + serviceName + " listener=" + nsdListener);
        mExecutor.execute(new DiscoveryTask(null, serviceName, serviceType, nsdListener));
        return "jmdns_nsd_listener_" + nsdListener.hashCode();
    }

    @Override
    public String startDiscovery(ContextManager.CastContext ctx, String serviceType, String serviceName, NsdListener listener) {
        LogI(TAG, "startDiscovery castContext=" + ctx + " serviceType=" + serviceType + " serviceName=" + serviceName + " listener=" + listener);
        mExecutor.execute(new DiscoveryTask(ctx, serviceName, serviceType, listener));
        return "jmdns_nsd_listener_" + listener.hashCode();
    }

    @Override
    public void stopDiscovery(String listenerId) {
        LogI(TAG, "stopDiscovery serviceType=" + listenerId);
        mExecutor.execute(new StopDiscoveryTask(null, listenerId));
    }

    @Override
    public void stopDiscovery(ContextManager.CastContext ctx, String serviceType) {
        LogI(TAG, "stopDiscovery castContext=" + ctx + " serviceType=" + serviceType);
        mExecutor.execute(new StopDiscoveryTask(ctx, serviceType));
    }

    /**
     * Starts one browse on the executor thread. It records a pair, replays cached resolves, takes
     * the multicast lock, builds instances when needed, and adds one listener to every instance.
     */
    public class DiscoveryTask implements Runnable{
        String mServiceName;
        String mServiceType;
        NsdListener mListener;
        ContextManager.CastContext mCastContext;

        public DiscoveryTask(ContextManager.CastContext ctx, String serviceName, String serviceType, NsdListener nsdListener) {
            mCastContext = ctx;
            mServiceName = serviceName;
            mServiceType = serviceType;
            // The fallback reads mNsdListener when the task is built, not when it runs, so a later
            // setNsdListener does not affect an already queued task.
            mListener = nsdListener == null ? mNsdListener : nsdListener;
        }

        @Override
        public void run() {
            JmDNSServiceListener serviceListener = new JmDNSServiceListener(mCastContext, mListener);
            // The same rule appears in every task. "_http._tcp" becomes "_http._tcp.local." and
            // "_http._tcp." becomes "_http._tcp.local.". Pair matching and cache lookups compare
            // against this full form.
            final String formatServiceType = mServiceType.endsWith(".") ? mServiceType + "local." : mServiceType+".local.";
            String message = String.format(Locale.SIMPLIFIED_CHINESE, "type:%s, name:%s", mServiceType, mServiceName);
            ContextManager.getSourceMonitor(mCastContext).trackBrowseEvent(MONITOR_ROLE, "Nsd_Start_Discovery", message);
            // The pair is added before the cache replay, so serviceRecovered finds it and marks
            // isServiceFound. It is also added before the JmDNS listeners, so live resolves can
            // find it as well.
            mServiceListenerList.add(new SourceServiceListenerPair(formatServiceType, serviceListener));
            // Replays unexpired cached resolves of this type to the new listener synchronously,
            // before any live event can arrive from the library.
            recoverCacheMap(serviceListener, formatServiceType);
            // A failure to take the lock is printed and ignored, so browsing still goes ahead
            // without it.
            try {
                acquireMulticastLock();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Instances are built only on the first task after construction or teardown, and
                // later tasks reuse them.
                if (mJmDNSIntfs.isEmpty()) {
                    initJmDNS();
                }
                LogI(mCastContext, TAG, "startDiscovery [Start] formatServiceType=" + formatServiceType + " serviceName=" + mServiceName + " listener=" + mListener);
                // The same listener object is added to each instance, so one service seen through
                // two addresses can produce one callback per instance.
                for (JmDNS jmDNS : mJmDNSIntfs) {
                    jmDNS.addServiceListener(formatServiceType, serviceListener);
                }
            } catch (Exception e) {
                LogI(mCastContext, TAG, "startDiscovery [Error] formatServiceType=" + formatServiceType + " serviceName=" + mServiceName + " listener=" + mListener);
                e.printStackTrace();
                String errorMessage = String.format(Locale.SIMPLIFIED_CHINESE, "type:%s, name:%s, exception:%s", mServiceType, mServiceName, Log.getStackTraceString(e));
                ContextManager.getSourceMonitor(mCastContext).trackBrowseEvent(MONITOR_ROLE, "Nsd_Service_Discovery_Failure", errorMessage);
                // The listener receives code 266242, and its class name is passed as the error
                // source.
                if (mListener != null) {
                    mListener.onNsdError(errorMessage, JMDNS_ERROR_CODE_DISCOVERY_EXCEPTION, mListener.getClass().getName());
                    LogI(mCastContext, TAG, "startDiscovery [Error] onNsdError: errorMessage=" + errorMessage +
                            " errorCode=" + JMDNS_ERROR_CODE_REGISTER_EXCEPTION + " errorSource=" + mListener.getClass().getName());
                }
                return;
            }
            LogI(mCastContext, TAG, "startDiscovery [Done] formatServiceType=" + formatServiceType + " serviceName=" + mServiceName + " listener=" + mListener);
        }
    }

    /**
     * One is created per discovery task and bound to that task's NsdListener. Each callback
     * reports only to that listener. The resolve callbacks also update pairs and the cache that
     * all listeners share.
     */
    public class JmDNSServiceListener implements ServiceListener {
       private final NsdListener mListener;
       private ContextManager.CastContext mCastContext;

        public NsdListener getNsdListener() {
            return mListener;
        }

        public JmDNSServiceListener(ContextManager.CastContext ctx, NsdListener listener) {
            mCastContext =ctx;
            mListener = listener;
        }

        @Override
        public void serviceAdded(ServiceEvent serviceEvent) {
            LogI(mCastContext, TAG, "serviceAdded: event=" + serviceEvent.getInfo());
            String message = String.format(Locale.SIMPLIFIED_CHINESE, "name:%s, type:%s", serviceEvent.getName(), serviceEvent.getType());
            ContextManager.getSourceMonitor(mCastContext).trackBrowseEvent(MONITOR_ROLE, "Nsd_Service_Found", message);
            message = String.format(Locale.SIMPLIFIED_CHINESE, "name:%s, type:%s", serviceEvent.getName(), serviceEvent.getType());
            ContextManager.getSourceMonitor(mCastContext).trackBrowseEvent(MONITOR_ROLE, "Nsd_Start_Resolve", message);
            // The comparison is by identity, so resolution is requested only on the instance that
            // reported the service. The answer comes back later through serviceResolved.
            for (JmDNS jmDNS : mJmDNSIntfs) {
                if (serviceEvent.getDNS() == jmDNS) {
                    LogI(mCastContext, TAG, "requestServiceInfo: addr=" + jmDNS.getHostName());
                    jmDNS.requestServiceInfo(serviceEvent.getInfo().getType(), serviceEvent.getInfo().getName());
                }
            }

            // The NsdService is built from whatever the event's info holds at this point.
            // serviceResolved builds the same fields again from resolved info.
            if(mListener != null) {
                String name = serviceEvent.getInfo().getName();
                // Strips the domain suffix for callers: "_http._tcp.local." becomes "_http._tcp".
                String type = serviceEvent.getInfo().getType().replace(".local.", "");
                String domain = serviceEvent.getInfo().getDomain();
                // Takes the first address, or null when the array is missing or empty. The
                // InetAddress below follows the same rule.
                String hostAddress = serviceEvent.getInfo().getHostAddresses() != null
                        && serviceEvent.getInfo().getHostAddresses().length > 0
                        ? serviceEvent.getInfo().getHostAddresses()[0] : null;
                String server = serviceEvent.getInfo().getServer();
                int port = serviceEvent.getInfo().getPort();
                InetAddress host = serviceEvent.getInfo().getInetAddresses() != null
                        && serviceEvent.getInfo().getInetAddresses().length > 0
                        ? serviceEvent.getInfo().getInetAddresses()[0] : null;
                HashMap<String, byte[]> txtRecords = new HashMap<>();
                // TXT properties are copied as raw bytes keyed by property name. An info without
                // data gives an empty map rather than null.
                if(serviceEvent.getInfo().hasData()) {
                    Enumeration<String> enumeration = serviceEvent.getInfo().getPropertyNames();
                    while (enumeration.hasMoreElements()) {
                        String key = enumeration.nextElement();
                        byte[] val = serviceEvent.getInfo().getPropertyBytes(key);
                        txtRecords.put(key, val);
                    }
                }

                NsdService nsdService = new NsdService(name, type, domain,
                        hostAddress, server, port, host, txtRecords);
                LogI(mCastContext, TAG, "onNsdServiceFound: service=" + nsdService);
                mListener.onNsdServiceFound(nsdService);
            }
        }

        @Override
        public void serviceRemoved(ServiceEvent serviceEvent) {
            LogI(mCastContext, TAG, "serviceRemoved: event=" + serviceEvent.getInfo());
            updateCacheMap(0, serviceEvent);
            String message = String.format(Locale.SIMPLIFIED_CHINESE, "name:%s, type:%s, domain:%s", serviceEvent.getInfo().getName(), serviceEvent.getInfo().getType(), serviceEvent.getInfo().getDomain());
            ContextManager.getSourceMonitor(mCastContext).trackBrowseEvent(MONITOR_ROLE, "Nsd_Service_Lost", message);
            if(mListener != null) {
                String name = serviceEvent.getInfo().getName();
                String type = serviceEvent.getInfo().getType().replace(".local.", "");
                String domain = serviceEvent.getInfo().getDomain();
                String hostAddress = serviceEvent.getInfo().getHostAddresses() != null
                        && serviceEvent.getInfo().getHostAddresses().length > 0
                        ? serviceEvent.getInfo().getHostAddresses()[0] : null;
                String server = serviceEvent.getInfo().getServer();
                int port = serviceEvent.getInfo().getPort();
                InetAddress host = serviceEvent.getInfo().getInetAddresses() != null
                        && serviceEvent.getInfo().getInetAddresses().length > 0
                        ? serviceEvent.getInfo().getInetAddresses()[0] : null;
                HashMap<String, byte[]> txtRecords = new HashMap<>();
                if(serviceEvent.getInfo().hasData()) {
                    Enumeration<String> enumeration = serviceEvent.getInfo().getPropertyNames();
                    while (enumeration.hasMoreElements()) {
                        String key = enumeration.nextElement();
                        byte[] val = serviceEvent.getInfo().getPropertyBytes(key);
                        txtRecords.put(key, val);
                    }
                }

                NsdService nsdService = new NsdService(name, type, domain,
                        hostAddress, server, port, host, txtRecords);
                LogI(mCastContext, TAG, "onNsdServiceLost: service=" + nsdService);
                mListener.onNsdServiceLost(nsdService);
            }
        }

        @Override
        public void serviceResolved(ServiceEvent serviceEvent) {
            LogI(mCastContext, TAG, "serviceResolved: event=" + serviceEvent.getInfo());
            updateCacheMap(System.currentTimeMillis(), serviceEvent);
            // Iterates a copy so tasks adding or removing pairs cannot disturb the loop. The copy
            // holds the same pair objects, so flag writes still reach the shared list.
            ListIterator<SourceServiceListenerPair> iterator = new ArrayList<>(mServiceListenerList).listIterator();
            while (iterator.hasNext()) {
                SourceServiceListenerPair pair = iterator.next();
                LogI(mCastContext, TAG, "serviceResolved [Loop] curType=" + pair.serviceType + " tarType=" + serviceEvent.getType());
                // Every pair of this type is marked, including pairs that belong to other
                // listeners, while the callback below goes only to this listener.
                if (pair.serviceType.equals(serviceEvent.getType())) {
                    LogI(mCastContext, TAG, "serviceResolved [Hit] serviceType=" + pair.serviceType + " isServiceFound=" + pair.isServiceFound);
                    if (pair.isServiceFound) {
                        String message = String.format(Locale.SIMPLIFIED_CHINESE, "name:%s, type:%s, domain:%s", serviceEvent.getInfo().getName(), serviceEvent.getInfo().getType(), serviceEvent.getInfo().getDomain());
                        ContextManager.getSourceMonitor(mCastContext).trackBrowseEvent(MONITOR_ROLE, "Nsd_Service_Resolved_Ext", message);
                    } else {
                        String message = String.format(Locale.SIMPLIFIED_CHINESE, "name:%s, type:%s, domain:%s", serviceEvent.getInfo().getName(), serviceEvent.getInfo().getType(), serviceEvent.getInfo().getDomain());
                        ContextManager.getSourceMonitor(mCastContext).trackBrowseEvent(MONITOR_ROLE, "Nsd_Service_Resolved", message);
                        pair.isServiceFound = true;
                    }
                }
            }
            if(mListener != null) {
                String name = serviceEvent.getInfo().getName();
                String type = serviceEvent.getInfo().getType().replace(".local.", "");
                String domain = serviceEvent.getInfo().getDomain();
                String hostAddress = serviceEvent.getInfo().getHostAddresses() != null
                        && serviceEvent.getInfo().getHostAddresses().length > 0
                        ? serviceEvent.getInfo().getHostAddresses()[0] : null;
                String server = serviceEvent.getInfo().getServer();
                int port = serviceEvent.getInfo().getPort();
                InetAddress host = serviceEvent.getInfo().getInetAddresses() != null
                        && serviceEvent.getInfo().getInetAddresses().length > 0
                        ? serviceEvent.getInfo().getInetAddresses()[0] : null;
                HashMap<String, byte[]> txtRecords = new HashMap<>();
                if(serviceEvent.getInfo().hasData()) {
                    Enumeration<String> enumeration = serviceEvent.getInfo().getPropertyNames();
                    while (enumeration.hasMoreElements()) {
                        String key = enumeration.nextElement();
                        byte[] val = serviceEvent.getInfo().getPropertyBytes(key);
                        txtRecords.put(key, val);
                    }
                }

                NsdService nsdService = new NsdService(name, type, domain,
                        hostAddress, server, port, host, txtRecords);
                LogI(mCastContext, TAG, "onNsdServiceResolved: service=" + nsdService);
                mListener.onNsdServiceResolved(nsdService);
            }
        }

        /**
         * Invoked only by recoverCacheMap, on the executor thread, while the helper's monitor is
         * held. Unlike serviceResolved, it leaves the cache untouched, so a replay never refreshes
         * the stamp and the entry still expires two minutes after its last live resolve.
         */
        public void serviceRecovered(ServiceEvent serviceEvent) {
            LogI(mCastContext, TAG, "serviceRecovered: event=" + serviceEvent.getInfo());
            ListIterator<SourceServiceListenerPair> iterator = mServiceListenerList.listIterator();
            while (iterator.hasNext()) {
                SourceServiceListenerPair pair = iterator.next();
                LogI(mCastContext, TAG, "serviceRecovered [Loop] curType=" + pair.serviceType + " tarType=" + serviceEvent.getType());
                if (pair.serviceType.equals(serviceEvent.getType())) {
                    LogI(mCastContext, TAG, "serviceRecovered [Hit] serviceType=" + pair.serviceType + " isServiceFound=" + pair.isServiceFound);
                    if (pair.isServiceFound) {
                        String message = String.format(Locale.SIMPLIFIED_CHINESE, "name:%s, type:%s, domain:%s", serviceEvent.getInfo().getName(), serviceEvent.getInfo().getType(), serviceEvent.getInfo().getDomain());
                        ContextManager.getSourceMonitor(mCastContext).trackBrowseEvent(MONITOR_ROLE, "Nsd_Service_Resolved_Ext", message);
                    } else {
                        String message = String.format(Locale.SIMPLIFIED_CHINESE, "name:%s, type:%s, domain:%s", serviceEvent.getInfo().getName(), serviceEvent.getInfo().getType(), serviceEvent.getInfo().getDomain());
                        ContextManager.getSourceMonitor(mCastContext).trackBrowseEvent(MONITOR_ROLE, "Nsd_Service_Resolved", message);
                        pair.isServiceFound = true;
                    }
                }
            }
            if(mListener != null) {
                String name = serviceEvent.getInfo().getName();
                String type = serviceEvent.getInfo().getType().replace(".local.", "");
                String domain = serviceEvent.getInfo().getDomain();
                String hostAddress = serviceEvent.getInfo().getHostAddresses() != null
                        && serviceEvent.getInfo().getHostAddresses().length > 0
                        ? serviceEvent.getInfo().getHostAddresses()[0] : null;
                String server = serviceEvent.getInfo().getServer();
                int port = serviceEvent.getInfo().getPort();
                InetAddress host = serviceEvent.getInfo().getInetAddresses() != null
                        && serviceEvent.getInfo().getInetAddresses().length > 0
                        ? serviceEvent.getInfo().getInetAddresses()[0] : null;
                HashMap<String, byte[]> txtRecords = new HashMap<>();
                if(serviceEvent.getInfo().hasData()) {
                    Enumeration<String> enumeration = serviceEvent.getInfo().getPropertyNames();
                    while (enumeration.hasMoreElements()) {
                        String key = enumeration.nextElement();
                        byte[] val = serviceEvent.getInfo().getPropertyBytes(key);
                        txtRecords.put(key, val);
                    }
                }

                NsdService nsdService = new NsdService(name, type, domain,
                        hostAddress, server, port, host, txtRecords);
                LogI(mCastContext, TAG, "onNsdServiceResolved: service=" + nsdService);
                // Replays arrive through the same onNsdServiceResolved callback as live resolves,
                // so the listener cannot tell the two apart.
                mListener.onNsdServiceResolved(nsdService);
            }
        }
    }

    @Override
    public String registerService(String serviceName, String serviceType, int port, Map<String, String> params, NsdListener listener) {
        LogI(TAG, "registerService serviceName=" + serviceName + "  serviceType=" + serviceType  + "  port=" + port + "  listener=" + listener);
        mExecutor.execute(new RegisterTask(serviceName, serviceType, port, params, listener));
        return "jmdns_nsd_listener_" + listener.hashCode();
    }

    public class RegisterTask implements Runnable {
        String mServiceName;
        String mServiceType;
        int mPort;
        Map<String, String> mParams;
        NsdListener mListener;

        public RegisterTask(String serviceName, String serviceType, int port, Map<String, String> params, NsdListener nsdListener) {
            mServiceName = serviceName;
            mServiceType = serviceType;
            mPort = port;
            // The map is copied when the task is built, so changes the caller makes after this
            // call do not alter what gets advertised.
            mParams = params == null ? null : new HashMap<>(params);
            mListener = nsdListener == null ? mNsdListener : nsdListener;
        }
        @Override
        public void run() {
             final String formatServiceType = mServiceType.endsWith(".") ? mServiceType + "local." : mServiceType + ".local.";
            String params = StringUtil.transMapToString(mParams);
            Monitor.sendCustomEvent(MONITOR_ROLE, "Nsd_Register_Service", String.format(Locale.SIMPLIFIED_CHINESE, "name:%s, type:%s, port:%d, attrs:%s", mServiceName, mServiceType, mPort, params));
            trackMdnsRegisterEvent("start", "", "");
            // Unlike discovery, a lock failure is not caught here, so it would end the task before
            // the try block.
            acquireMulticastLock();
            try {
                if (mJmDNSIntfs.isEmpty()) {
                    initJmDNS();
                }
                LogI(TAG, "registerService [Start] serviceName=" + mServiceName + " formatServiceType=" + formatServiceType + " port=" + mPort +
                        " attrs=" + mParams + " listener=" + mListener);
                // The list holds one entry per instance, so a match on any entry means this type,
                // name and port are already advertised. The task then reports success without
                // calling onNsdRegistered or adding pairs. Different params do not prevent the
                // skip.
                for (SinkServiceInfoPair info : mServiceInfoList) {
                    if (TextUtils.equals(info.serviceInfo.getType(), formatServiceType)
                            && TextUtils.equals(info.serviceInfo.getName(), mServiceName) && info.serviceInfo.getPort() == mPort) {
                        LogI(TAG, "registerService [Skip] serviceName=" + mServiceName + " formatServiceType=" + formatServiceType + " port=" + mPort +
                                " attrs=" + mParams + " listener=" + mListener);
                        trackMdnsRegisterEvent("success", "", "");
                        return;
                    }
                }
                // A fresh ServiceInfo, with weight and priority 0, is built for each instance.
                // Each pair records its instance so UnregisterTask can withdraw it from exactly
                // that instance. If one registration throws, those already done keep their pairs.
                for (JmDNS jmDNS : mJmDNSIntfs) {
                    ServiceInfo info = ServiceInfo.create(formatServiceType, mServiceName, mPort, 0, 0, mParams);
                    jmDNS.registerService(info);
                    mServiceInfoList.add(new SinkServiceInfoPair(info, mListener, jmDNS));
                }
                if (mListener != null) {
                    // The callback reports the type as the caller gave it, without the ".local."
                    // suffix.
                    NsdService nsdService = new NsdService(mServiceName, mServiceType, null, mPort, mParams);
                    mListener.onNsdRegistered(nsdService);
                    LogI(TAG, "registerService [Callback] onNsdRegistered: service=" + nsdService);
                }
            } catch (Exception e) {
                LogI(TAG, "registerService [Error] serviceName=" + mServiceName + " formatServiceType=" + formatServiceType + " port=" + mPort +
                        " attrs=" + mParams + " listener=" + mListener);
                String errorMessage = String.format(Locale.SIMPLIFIED_CHINESE, "name:%s, type:%s, exception:%s", mServiceName, mServiceType, Log.getStackTraceString(e));
                Monitor.sendCustomEvent(MONITOR_ROLE, "Nsd_Service_Register_Failure", errorMessage);
                trackMdnsRegisterEvent("failure", String.valueOf(32), e.toString());
                if (mListener != null) {
                    // The listener receives code 266241.
                    mListener.onNsdError(errorMessage, JMDNS_ERROR_CODE_REGISTER_EXCEPTION, mListener.getClass().getName());
                    LogI(TAG, "registerService [Error] onNsdError: errorMessage=" + errorMessage + " errorCode=" +
                            JMDNS_ERROR_CODE_REGISTER_EXCEPTION + " errorSource=" + mListener.getClass().getName());
                }
                return;
            }
            Monitor.sendCustomEvent(MONITOR_ROLE, "Nsd_Service_Register_Success", String.format(Locale.SIMPLIFIED_CHINESE, "name:%s, type:%s", mServiceName, mServiceType));
            trackMdnsRegisterEvent("success", "", "");
            LogI(TAG, "registerService [Done] serviceName=" + mServiceName + " formatServiceType=" + formatServiceType + " port=" + mPort +
                    " attrs=" + mParams + " listener=" + mListener);
        }
    }

    @Override
    public void unregisterService(String listenerId) {
        LogI(TAG, "unregisterService serviceType=" + listenerId);
        mExecutor.execute(new UnregisterTask(listenerId));
    }

    /**
     * Runs on the executor thread, so it sees every registration queued before it. It ends with
     * the shared teardown check that can close all instances.
     */
    public class UnregisterTask implements Runnable {
        String mServiceType;
        public UnregisterTask(String serviceType) {
            mServiceType = serviceType;
        }
        @Override
        public void run() {
            // The null case uses unregisterAllServices on each instance first, then walks the
            // pairs only to send callbacks and events. The list is cleared afterwards.
            if (mServiceType == null) {
                LogI(TAG, "unregisterService [Start] size=" + mServiceInfoList.size());
                for (JmDNS jmDNS :
                        mJmDNSIntfs) {
                    jmDNS.unregisterAllServices();
                }
                for (SinkServiceInfoPair pair :
                        mServiceInfoList) {
                    NsdService nsdService = new NsdService(pair.serviceInfo.getName(), pair.serviceInfo.getType().replace(".local.", ""), null);
                    Monitor.sendCustomEvent(MONITOR_ROLE, "Nsd_Unregister_Service", nsdService.getType());
                    // Start and success events are tracked once per pair here. With two instances,
                    // one service produces two of each.
                    trackMdnsUnregisterEvent("start", "", "");
                    if (pair.nsdListener != null) {
                        pair.nsdListener.onNsdUnRegistered(nsdService);
                        LogI(TAG, "unregisterService [Loop] onNsdUnRegistered: service=" + nsdService);
                    }
                    Monitor.sendCustomEvent(MONITOR_ROLE, "Nsd_Service_Unregistered", nsdService.getType());
                    trackMdnsUnregisterEvent("success", "", "");
                }
                mServiceInfoList.clear();
                LogI(TAG, "unregisterService [Done] size=" + mServiceInfoList.size());
            } else if (mServiceType.startsWith("jmdns_nsd_listener_")) {
                LogI(TAG, "unregisterService [Start] listenerID=" + mServiceType + " size=" + mServiceInfoList.size());
                for (ListIterator<SinkServiceInfoPair> iterator = mServiceInfoList.listIterator(); iterator.hasNext(); ) {
                    SinkServiceInfoPair pair = iterator.next();
                    LogI(TAG, "unregisterService [Loop] curID=" + String.valueOf(pair.nsdListener.hashCode()) + " tarID=" + mServiceType);
                    if (mServiceType.equals("jmdns_nsd_listener_" + pair.nsdListener.hashCode())) {
                        Monitor.sendCustomEvent(MONITOR_ROLE, "Nsd_Unregister_Service", pair.serviceInfo.getType());
                        trackMdnsUnregisterEvent("start", "", "");
                        LogI(TAG, "unregisterService [Hit] info=" + pair);
                        pair.jmDNS.unregisterService(pair.serviceInfo);
                        NsdService nsdService = new NsdService(pair.serviceInfo.getName(), pair.serviceInfo.getType(), null);
                        if (pair.nsdListener != null) {
                            pair.nsdListener.onNsdUnRegistered(nsdService);
                            LogI(TAG, "unregisterService [Hit] onNsdUnRegistered: service=" + nsdService);
                        }
                        iterator.remove();
                        Monitor.sendCustomEvent(MONITOR_ROLE, "Nsd_Service_Unregistered", pair.serviceInfo.getType());
                        trackMdnsUnregisterEvent("success", "", "");
                    }
                }
                LogI(TAG, "unregisterService [Done] listenerID=" + mServiceType + " size=" + mServiceInfoList.size());
            } else {
                // Matches on the formatted type alone, so every name and port of that type is
                // withdrawn. Start and success events are sent once for the whole batch, not per
                // pair.
                final String formatServiceType = mServiceType.endsWith(".") ? mServiceType + "local." : mServiceType+".local.";
                LogI(TAG, "unregisterService [Start] formatServiceType=" + formatServiceType + " size=" + mServiceInfoList.size());
                Monitor.sendCustomEvent(MONITOR_ROLE, "Nsd_Unregister_Service", mServiceType);
                trackMdnsUnregisterEvent("start", "", "");
                for (ListIterator<SinkServiceInfoPair> iterator = mServiceInfoList.listIterator(); iterator.hasNext(); ) {
                    SinkServiceInfoPair pair = iterator.next();
                    LogI(TAG, "unregisterService [Loop] curServiceType=" + pair.serviceInfo.getType() + " tarServiceType=" + mServiceType);
                    if (TextUtils.equals(formatServiceType, pair.serviceInfo.getType())) {
                        LogI(TAG, "unregisterService [Hit] info=" + pair);
                        pair.jmDNS.unregisterService(pair.serviceInfo);
                        // Reports the type as the caller gave it, not the formatted one.
                        NsdService nsdService = new NsdService(pair.serviceInfo.getName(), mServiceType, null);
                        if (pair.nsdListener != null) {
                            pair.nsdListener.onNsdUnRegistered(nsdService);
                            LogI(TAG, "unregisterService [Hit] onNsdUnRegistered: service=" + nsdService);
                        }
                        iterator.remove();
                    }
                }
                Monitor.sendCustomEvent(MONITOR_ROLE, "Nsd_Service_Unregistered", mServiceType);
                trackMdnsUnregisterEvent("success", "", "");
                LogI(TAG, "unregisterService [Done] formatServiceType=" + formatServiceType + " size=" + mServiceInfoList.size());
            }
            // The JmDNS instances are shared with discovery, so they are only closed once no
            // browsing is running on them either. The cleared list makes the next task call
            // initJmDNS again.
            if (mServiceInfoList.size() == 0 && mServiceListenerList.size() == 0) {
                LogI(TAG, "unregisterService [Reset]");
                try {
                    for (JmDNS jmDNS : mJmDNSIntfs) {
                        jmDNS.close();
                    }
                } catch (IOException e) {
                    // mServiceType may be null in the unregister-all case, and then it formats as
                    // "null". An IOException ends the close loop early, but the list is still
                    // cleared and the lock released afterwards. The fallback listener receives
                    // code 266243.
                    String errorMessage = String.format(Locale.SIMPLIFIED_CHINESE, "type:%s, exception:%s", mServiceType, Log.getStackTraceString(e));
                    Monitor.sendCustomEvent(MONITOR_ROLE, "Nsd_Service_Unregister_Failure", errorMessage);
                    trackMdnsUnregisterEvent("failure", String.valueOf(32), e.toString());
                    if (mNsdListener != null) {
                        mNsdListener.onNsdError(errorMessage, JMDNS_ERROR_CODE_UNREGISTER_EXCEPTION, mNsdListener.getClass().getName());
                        LogI(TAG, "onNsdError: errorMessage=" + errorMessage + " errorCode=" + JMDNS_ERROR_CODE_UNREGISTER_EXCEPTION
                                + " errorSource=" + mNsdListener.getClass().getName());
                    }
                }
                // Clearing the list makes the next discovery or register task call initJmDNS
                // again.
                mJmDNSIntfs.clear();
                releaseMulticastLock();
            }
        }
    }

    @Override
    public int getNsdHelperType() {
        return 3;
    }

    /**
     * One entry per pair of registration and instance. It keeps the instance so withdrawal targets
     * the same JmDNS, and the listener so callbacks and id matching work.
     */
    public static class SinkServiceInfoPair {
        ServiceInfo serviceInfo;
        NsdListener nsdListener;
        JmDNS jmDNS;

        public SinkServiceInfoPair(ServiceInfo serviceInfo, NsdListener nsdListener, JmDNS jmDNS) {
            this.serviceInfo = serviceInfo;
            this.nsdListener = nsdListener;
            this.jmDNS = jmDNS;
        }
    }

    /**
     * Declared after its first use in the source, but field initializers all run before the
     * constructor body, so it exists before any task can reach it.
     */
    private final List<SinkServiceInfoPair> mServiceInfoList = Collections.synchronizedList(new LinkedList<SinkServiceInfoPair>());

    /**
     * Runs on the executor thread with the same three modes as UnregisterTask: null for all,
     * listener id, or service type. It ends with the same teardown check.
     */
    public class StopDiscoveryTask implements Runnable {
        String mServiceType;
        ContextManager.CastContext mCastContext;

        public StopDiscoveryTask(ContextManager.CastContext ctx, String serviceType) {
            mCastContext = ctx;
            // Listener ids get the suffix too: "jmdns_nsd_listener_12345" becomes
            // "jmdns_nsd_listener_12345.local.". The prefix test below still works on that form.
            // Null stays null and means stop everything.
            mServiceType = serviceType == null ? null : serviceType.endsWith(".") ? serviceType + "local." : serviceType+".local.";
        }

        @Override
        public void run() {
            if (mServiceType == null) {
                LogI(mCastContext, TAG, "stopDiscovery [Start] size=" + mServiceListenerList.size());
                // The listener of each pair is removed from every instance, and then the whole
                // list is cleared at once.
                for (SourceServiceListenerPair pair : mServiceListenerList) {
                    LogI(mCastContext, TAG, "stopDiscovery serviceType=" + pair.serviceType + " listener=" + pair.serviceListener);
                    ContextManager.getSourceMonitor(mCastContext).trackBrowseEvent(MONITOR_ROLE, "Nsd_Stop_Discovery", pair.serviceType);
                    for (JmDNS jmDNS : mJmDNSIntfs) {
                        jmDNS.removeServiceListener(pair.serviceType, pair.serviceListener);
                    }
                }
                mServiceListenerList.clear();
                LogI(mCastContext, TAG, "stopDiscovery [Done] size=" + mServiceListenerList.size());
            } else if (mServiceType.startsWith("jmdns_nsd_listener_")) {
                LogI(mCastContext, TAG, "stopDiscovery [Start] listenerID=" + mServiceType + " size=" + mServiceListenerList.size());
                for (ListIterator<SourceServiceListenerPair> iterator = mServiceListenerList.listIterator(); iterator.hasNext(); ) {
                    SourceServiceListenerPair pair = iterator.next();
                    LogI(mCastContext, TAG, "stopDiscovery [Loop] curID=" + String.valueOf(pair.serviceListener.getNsdListener().hashCode()) + " tarID=" + mServiceType);
                    // A pair matches when the formatted id equals the one startDiscovery built
                    // from its NsdListener's hashCode.
                    if (mServiceType.equals("jmdns_nsd_listener_" + pair.serviceListener.getNsdListener().hashCode() + ".local.")) {
                        LogI(mCastContext, TAG, "stopDiscovery [Hit] serviceType=" + pair.serviceType + " listener=" + pair.serviceListener);
                        ContextManager.getSourceMonitor(mCastContext).trackBrowseEvent(MONITOR_ROLE, "Nsd_Stop_Discovery", pair.serviceType);
                        for (JmDNS jmDNS : mJmDNSIntfs) {
                            jmDNS.removeServiceListener(pair.serviceType, pair.serviceListener);
                        }
                        iterator.remove();
                    }
                }
                LogI(mCastContext, TAG, "stopDiscovery [Done] listenerID=" + mServiceType + " size=" + mServiceListenerList.size());
            } else {
                LogI(mCastContext, TAG, "stopDiscovery [Start] serviceType=" + mServiceType + " size=" + mServiceListenerList.size());
                for (ListIterator<SourceServiceListenerPair> iterator = mServiceListenerList.listIterator(); iterator.hasNext(); ) {
                    SourceServiceListenerPair pair = iterator.next();
                    LogI(mCastContext, TAG, "stopDiscovery [Loop] curServiceType=" + pair.serviceType + " tarServiceType=" + mServiceType);
                    // Matches on the formatted type alone, so browses of this type started by any
                    // listener are all stopped.
                    if (TextUtils.equals(mServiceType, pair.serviceType)) {
                        LogI(mCastContext, TAG, "stopDiscovery [Hit] serviceType=" + pair.serviceType + " listener=" + pair.serviceListener);
                        ContextManager.getSourceMonitor(mCastContext).trackBrowseEvent(MONITOR_ROLE, "Nsd_Stop_Discovery", pair.serviceType);
                        for (JmDNS jmDNS : mJmDNSIntfs) {
                            jmDNS.removeServiceListener(pair.serviceType, pair.serviceListener);
                        }
                        iterator.remove();
                    }
                }
                LogI(mCastContext, TAG, "stopDiscovery [Done] serviceType=" + mServiceType + " size=" + mServiceListenerList.size());
            }
            // This mirrors the unregister teardown. Once no discovery pair and no registration is
            // left, all instances are closed and the list is cleared.
            if (mServiceListenerList.size() == 0 && mServiceInfoList.size() == 0) {
                LogI(mCastContext, TAG, "stopDiscovery [Reset]");
                try {
                    for (JmDNS jmDNS : mJmDNSIntfs) {
                        jmDNS.close();
                    }
                } catch (IOException e) {
                    // The fallback listener receives code 266244. This path reports through the
                    // context's monitor rather than the static Monitor used by the unregister
                    // teardown.
                    String errorMessage = String.format(Locale.SIMPLIFIED_CHINESE, "type:%s, exception:%s", mServiceType, Log.getStackTraceString(e));
                    ContextManager.getMonitor(mCastContext).sendCustomEvent(MONITOR_ROLE, "Nsd_Service_Stop_Discovery_Failure", errorMessage);
                    if (mNsdListener != null) {
                        mNsdListener.onNsdError(errorMessage, JMDNS_ERROR_CODE_STOP_DISCOVERY_EXCEPTION, mNsdListener.getClass().getName());
                        LogI(mCastContext, TAG, "onNsdError: errorMessage=" + errorMessage + " errorCode=" + JMDNS_ERROR_CODE_STOP_DISCOVERY_EXCEPTION
                                + " errorSource=" + mNsdListener.getClass().getName());
                    }
                }
                // Only the instances and the lock are reset. The resolve cache survives, so a
                // browse started again within two minutes still gets replays.
                mJmDNSIntfs.clear();
                releaseMulticastLock();
            }
        }
    }

    /**
     * A matching or new entry is stamped with the time argument, so the 0 passed from
     * serviceRemoved makes the entry expire instead of being replayed.
     */
    private synchronized void updateCacheMap(long time, ServiceEvent serviceEvent) {
        // The switch is checked before any logging, so a disabled cache costs nothing per event.
        if (!mCacheService) {
            return;
        }
        LogI(TAG, "updateCacheMap...timestamp=" + time + " eventName=" + serviceEvent.getName() + " eventType=" + serviceEvent.getType() + " eventName=" + serviceEvent.getInfo().getName());
        // Linear scan using cacheEqual. On a match, both the stamp and the event are replaced, so
        // a replay always hands out the latest event. Entries are never removed here.
        for (ResolvedCache resolved : mResolvedCacheList) {
            if (cacheEqual(resolved, serviceEvent)) {
                LogI(TAG, "updateCacheMap...HIT");
                resolved.mResolvedTime = time;
                resolved.mServiceEvent = serviceEvent;
                return;
            }
        }
        LogI(TAG, "updateCacheMap...NEW");
        mResolvedCacheList.add(new ResolvedCache(time, serviceEvent));
    }

    private boolean cacheEqual(ResolvedCache cache, ServiceEvent serviceEvent) {
        String cacheIP = cache.mServiceEvent.getInfo().getHostAddresses().length > 0 ? cache.mServiceEvent.getInfo().getHostAddresses()[0] : "";
        String eventIP = serviceEvent.getInfo().getHostAddresses().length > 0 ? serviceEvent.getInfo().getHostAddresses()[0] : "";
        int cachePort = cache.mServiceEvent.getInfo().getPort();
        int eventPort = serviceEvent.getInfo().getPort();
        String cacheType = cache.mServiceEvent.getType();
        String eventType = serviceEvent.getType();
        String cacheName = cache.mServiceEvent.getName();
        String eventName = serviceEvent.getName();
        LogI(TAG, "cache IP=" + cacheIP + " Port=" + cachePort + " Type=" + cacheType + " Name=" + cacheName);
        LogI(TAG, "event IP=" + eventIP + " Port=" + eventPort + " Type=" + eventType + " Name=" + eventName);
        if (TextUtils.equals(cacheIP, eventIP) == false) {
            return false;
        }
        if (cachePort != eventPort) {
            return false;
        }
        if (TextUtils.equals(cacheType, eventType) == false) {
            return false;
        }
        if (TextUtils.equals(cacheName, eventName) == false) {
            return false;
        }
        return true;
    }

    private synchronized void recoverCacheMap(JmDNSServiceListener listener, String type) {
        if (!mCacheService) {
            return;
        }
        LogI(TAG, "recoverCacheMap...");
        // Example: now = 1,000,000, so the cutoff is 880,000. An entry stamped 900,000 is
        // replayed, while entries stamped 850,000 or 0 are removed. The test is strict, so an
        // entry exactly 120,000 ms old is kept.
        long now = System.currentTimeMillis();
        for (Iterator<ResolvedCache> iterator = mResolvedCacheList.iterator(); iterator.hasNext(); ) {
            ResolvedCache cache = iterator.next();
            // Only entries of the browsed type are examined. Stale entries of other types stay
            // until a browse of their own type runs.
            if (TextUtils.equals(type, cache.mServiceEvent.getType())) {
                if (now - CACHE_TTL > cache.mResolvedTime) {
                    LogI(TAG, "recoverCacheMap...expired...cacheName="
                            + cache.mServiceEvent.getName() + " cacheType=" + cache.mServiceEvent.getType());
                    iterator.remove();
                } else {
                    LogI(TAG, "recoverCacheMap...recover...cacheName="
                            + cache.mServiceEvent.getName() + " cacheType=" + cache.mServiceEvent.getType());
                    // Runs synchronously while this helper's monitor is held, so the listener's
                    // callbacks run on the executor thread before DiscoveryTask continues.
                    listener.serviceRecovered(cache.mServiceEvent);
                }
            }
        }
    }

}
