/*
 * Brokers the host app's placeholder components (activities, services, receivers and providers) to
 * plugin components that run inside them, with the placeholders grouped into ProcessRecord entries
 * by process name. onCreate starts loadStubComponents on a background executor, which fills
 * idleProcesses and then releases any thread blocked in awaitComponentLoad. Each select call on
 * the binder stub waits for that load and refreshes process state through ActivityManager. It then
 * hands out a stub from the mapped process's record, or else from any record that can host the
 * target, and moves chosen idle records into activeProcesses. Lifecycle callbacks add and remove
 * running targets, a delayed Handler message kills stub processes left with nothing running, and
 * binder death moves records back to idle. ProcessSharing aliases and shared groups steer which
 * process a target lands in.
 */
package com.bytedance.frameworks.plugin.am;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.frameworks.plugin.PluginEnvironment;
import com.bytedance.frameworks.plugin.core.PluginBaseProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Records move between the two maps below as processes are assigned, die or are found gone. Only
 * the stub's select and lifecycle methods mutate them, under the stub's monitor.
 */
public class PluginActivityManagerProvider extends PluginBaseProvider {
    /**
     * Records whose process is not assigned to anything, keyed by process name. TreeMap iteration
     * runs in name order, so the fallback loops in the select methods try the lowest-named idle
     * process first.
     */
    final TreeMap<String, ProcessRecord> idleProcesses = new TreeMap<String, ProcessRecord>();
    /**
     * Records that have been handed out or whose process reported itself in applicationCreated.
     * Entries return to idleProcesses after reset() when the process dies or is no longer listed
     * as running.
     */
    final TreeMap<String, ProcessRecord> activeProcesses = new TreeMap<String, ProcessRecord>();

    /**
     * Read and written from binder calls, including the two that are not synchronized on the stub;
     * ProcessSharing guards itself with its own monitor.
     */
    final ProcessSharing processSharing = new ProcessSharing();

    /**
     * Holds two kinds of routing data: aliases that send a target process name to a chosen stub
     * process name, and groups of process names allowed to share a stub process. Every method is
     * synchronized on this instance.
     */
    static final class ProcessSharing {
        private final HashMap<String, String> processAliases = new HashMap<>();
        private final List<Collection<String>> sharedGroups = new ArrayList<>();

        /**
         * Null or empty names yield null, as do names without an alias; the select methods then
         * fall back to the target's own process name.
         */
        public synchronized String resolveAlias(String processName) {
            if (TextUtils.isEmpty(processName))
                return null;

            return processAliases.get(processName);
        }

        /**
         * Empty names or aliases are ignored; a second call for the same process name replaces the
         * earlier alias.
         */
        public synchronized void putAlias(String processName, String alias) {
            if (TextUtils.isEmpty(processName) || TextUtils.isEmpty(alias))
                return;

            processAliases.put(processName, alias);
        }

        /**
         * True only when one stored group contains every name in the list. With groups [{a, b,
         * c}], the list [a, c] gives true and [a, d] gives false; lists with fewer than two names
         * always give false.
         */
        public synchronized boolean isSharedWith(List<String> processes) {
            if (processes == null || processes.size() < 2 || sharedGroups.isEmpty()) { return false; }

            for (Collection<String> group : sharedGroups) {
                // Groups with fewer than two names cannot express sharing, so they are skipped.
                if (group == null || group.size() < 2) {
                    continue;
                }
                if (group.containsAll(processes)) { return true; }
            }

            return false;
        }

        /**
         * Wraps the varargs in a fixed-size list view and delegates; calling the other
         * synchronized overload is fine because Java monitors are reentrant.
         */
        public synchronized boolean isSharedWith(String... processes) {
            if (processes == null || processes.length < 2) {
                return false;
            }
            return isSharedWith(Arrays.asList(processes));
        }

        /**
         * Groups with fewer than two names are dropped; the given list object itself is stored in
         * sharedGroups.
         */
        public synchronized void addSharedGroup(List<String> group) {
            if (group == null || group.size() < 2)
                return;

            sharedGroups.add(group);
        }

    }

    /**
     * Together with ready, acts as a one-shot latch between the loading thread and callers of
     * awaitComponentLoad.
     */
    final Object lock = new Object();
    /**
     * Set once, after loading ends, even if provider lookup failed; read without the lock on the
     * fast path.
     */
    AtomicBoolean ready = new AtomicBoolean(false);

    // 加载Stub组件信息, 包括<activity>,<service>,<provider>
    private void loadStubComponents() {
        // Activity and service stubs are found by resolving this action and category inside the
        // app's own package, so only components declaring this intent filter are picked up.
        Intent intent = new Intent();
        intent.setAction("com.intent.action.ACTION_STUB_PLUGIN");
        intent.addCategory("com.intent.category.PLUGIN_DEFAULT");
        intent.setPackage(getContext().getPackageName());

        List<ResolveInfo> activities = getContext().getPackageManager().queryIntentActivities(
                intent, 0);
        if (activities != null && activities.size() > 0) {
            for (ResolveInfo info : activities) {
                ActivityInfo ai = info.activityInfo;
                // Records are created lazily per process name, so one process declaring several
                // kinds of stubs shares a single record. If a class name repeats, the first
                // ActivityInfo seen is kept.
                ProcessRecord rec = idleProcesses.get(ai.processName);
                if (rec == null) {
                    rec = new ProcessRecord(ai.processName);
                    idleProcesses.put(ai.processName, rec);
                }
                if (!rec.stubActivities.containsKey(ai.name)) {
                    rec.stubActivities.put(ai.name, ai);
                }
            }
        }

        List<ResolveInfo> services = getContext().getPackageManager().queryIntentServices(
                intent, 0);
        if (services != null && services.size() > 0) {
            for (ResolveInfo info : services) {
                ServiceInfo si = info.serviceInfo;
                // Only service class names fitting the stub naming pattern are registered; any
                // other match of the intent filter is logged and left out.
                if (si.name.matches("\\bcom.bytedance.frameworks.plugin.stub.p[0-9]+.StubService[0-9]+\\b")) {
                    ProcessRecord rec = idleProcesses.get(si.processName);
                    if (rec == null) {
                        rec = new ProcessRecord(si.processName);
                        idleProcesses.put(si.processName, rec);
                    }
                    if (!rec.stubServices.containsKey(si.name)) {
                        rec.stubServices.put(si.name, si);
                    }
                } else {
                    Log.e("PAMProvider", String.format(
                            "Stub Service name is illegal: %s !!! \n Service regex: %s",
                            si.name, "\\bcom.bytedance.frameworks.plugin.stub.p[0-9]+.StubService[0-9]+\\b"));
                }

            }
        }

        // Providers cannot be found by intent resolution, so they are read from the package's own
        // provider list instead. If the package lookup fails, no provider stubs are registered but
        // loading still completes.
        try {
            ProviderInfo[] providers = getContext().getPackageManager()
                    .getPackageInfo(getContext().getPackageName(), PackageManager.GET_PROVIDERS)
                    .providers;

            if (providers != null && providers.length > 0) {
                for (ProviderInfo pi : providers) {
                    // A provider counts as a stub when its authority fits the package-name-based
                    // pattern, or when its description resource resolves to the stub provider
                    // class name.
                    if ((pi.authority != null && pi.authority.matches(String.format("%s.stub.[_a-zA-Z0-9]+.STUB_AUTHORITY",
                            getContext().getPackageName())))
                            || (pi.descriptionRes != 0 && TextUtils.equals(
                            getContext().getString(pi.descriptionRes),
                            "com.bytedance.frameworks.plugin.stub.StubContentProvider"))) {
                        ProcessRecord rec = idleProcesses.get(pi.processName);
                        if (rec == null) {
                            rec = new ProcessRecord(pi.processName);
                            idleProcesses.put(pi.processName, rec);
                        }
                        if (!rec.stubProviders.containsKey(pi.name)) {
                            rec.stubProviders.put(pi.name, pi);
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        // ready is set before notifyAll under the lock; a waiter checks ready while holding the
        // lock, so the notify cannot fall between its check and its wait.
        ready.set(true);
        synchronized (lock) {
            lock.notifyAll();
        }
        return;
    }

    /**
     * Blocks the calling binder thread until loadStubComponents finishes. An interrupt ends the
     * wait early, and the caller then proceeds with whatever has been loaded so far.
     */
    private void awaitComponentLoad() {
        if (!ready.get()) {
            synchronized (lock) {
                try {
                    // Rechecked under the lock because loading may have finished between the
                    // unlocked check and acquiring the monitor.
                    if (!ready.get()) {
                        lock.wait();
                    }
                } catch (InterruptedException e) {
                }
            }
        }
    }

    @Override
    protected IBinder createBinder() {
        // A new stub object per call; its synchronized methods lock that stub instance, while the
        // process maps it works on belong to the provider.
        return new ActivityManagerStub();
    }

    // what的高8位为1时, 其余位为延迟结束的进程pid
    Handler processKiller = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // scheduleProcessKill posts what = pid | 0x1000000, and the select methods cancel with
            // the same code when they reuse a process.
            final int what = msg.what;
            // Messages whose top byte is not 1 are not kill requests and are ignored.
            if (what >>> 24 != 1) {
                return;
            }
            // Clears the flag bit: for pid 1234, what is 0x010004D2, and masking gives back 1234.
            final int pid = what & 0xFEffffff;
            if (pid > 0) {
                try {
                    // On devices reporting one specific brand the kill is skipped and the process
                    // stays alive; any exception from the kill is swallowed.
                    if (Build.BRAND.toLowerCase().equals("oppo")) {
                        return;
                    }

                    Process.killProcess(pid);
                } catch (Exception e) {

                }
            }
        }
    };

    /**
     * All methods except shareStubProcess and runInStubProcess are synchronized on this stub, so
     * selection and lifecycle bookkeeping on the two maps never interleave; those two only touch
     * ProcessSharing, which locks itself.
     */
    private class ActivityManagerStub extends IPluginActivityManager.Stub {


        /**
         * Returns to idle every active record whose process name no longer appears among running
         * processes, calling reset() on it first. With no active records there is nothing to
         * check, so ActivityManager is not queried.
         */
        private void cleanupIdleProcesses() {
            if (activeProcesses.isEmpty()) {
                return;
            }

            ActivityManager am = (ActivityManager)getContext().getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null)
                return;

            // Only names are compared, so a restarted process with the same name still counts as
            // alive.
            Set<String> alives = new HashSet<>();

            for (ActivityManager.RunningAppProcessInfo app : am.getRunningAppProcesses()) {
                alives.add(app.processName);
            }

            final Iterator<Map.Entry<String, ProcessRecord>> iterator = activeProcesses.entrySet().iterator();
            while (iterator.hasNext()) {
                final Map.Entry<String, ProcessRecord> entry = iterator.next();
                if (!alives.contains(entry.getKey())) {
                    final ProcessRecord rec = entry.getValue();
                    rec.reset();
                    iterator.remove();
                    idleProcesses.put(entry.getKey(), rec);

                    // 所有进程都被杀死，取消保活
                    if (activeProcesses.size() == 0) {
                        KeepAlive.stop();
                    }
                }
            }
        }

        /**
         * 处理Stub<service>
         *
         **/
        private void scheduleProcessKill(ActivityManager.RunningAppProcessInfo info) {
            // Only active records are considered; a running process without one is left alone.
            final ProcessRecord rec = activeProcesses.get(info.processName);
            if (rec != null) {

                // Iterate over a copy of the entries. Entries with no targets left are removed
                // from runningServices and stopService is issued for them.
                Iterator<Map.Entry<String, ArrayList<ServiceInfo>>> iterator = new HashSet<>(rec.runningServices.entrySet()).iterator();

                while (iterator.hasNext()) {
                    Map.Entry<String, ArrayList<ServiceInfo>> entry = iterator.next();
                    // A stub entry whose target list is empty has no plugin services left, so the
                    // entry is dropped and its stub service is stopped.
                    if (entry != null && entry.getValue().size() == 0) {
                        rec.runningServices.remove(entry.getKey());
                        for (ServiceInfo service : rec.stubServices.values()) {
                            // Matches by class name, so only the stub service that had no targets
                            // left is stopped.
                            if (TextUtils.equals(service.name, entry.getKey())) {
                                Intent intent = new Intent();
                                intent.setClassName(service.packageName, service.name);
                                getContext().stopService(intent);
                            }
                        }

                    }
                }

                /**
                 * <service>移除后没有Activity运行则延迟结束进程
                 */
                if (rec.runningActivities.size() == 0 && rec.runningServices.size() == 0 && rec.runningReceivers.size() == 0 && rec.runningProviders.size() == 0) {
                    final Message m = Message.obtain();
                    // Prefers the pid recorded in applicationCreated and falls back to the pid
                    // ActivityManager reports when none was recorded (still 0).
                    m.what = (rec.pid != 0 ? rec.pid : info.pid) | 0x1000000;
                    // The kill is delayed 30 seconds, which gives a select call time to reuse the
                    // process and cancel it with removeMessages.
                    processKiller.sendMessageDelayed(m, 30 * 1000);
                }

            }
        }

        /**
         * Kills every running process whose name matches the record before an idle record is
         * handed out, so nothing still running under that name carries over. Persistent records
         * are never killed.
         */
        private void forceStopProcess(ProcessRecord rec) {
            ActivityManager am = (ActivityManager)getContext().getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null || rec.persistent) {
                return;
            }

            for (ActivityManager.RunningAppProcessInfo app : am.getRunningAppProcesses()) {
                if (!TextUtils.equals(app.processName, rec.processName)) {
                    continue;
                }

                try {
                    // The brand check returns from the whole method, so on those devices no
                    // matching process is killed.
                    if (Build.BRAND.toLowerCase().equals("oppo")) {
                        return;
                    }
                    Process.killProcess(app.pid);
                    // Pauses 50 ms after each kill before looking at the next listed process.
                    Thread.sleep(50);
                } catch (Exception e) {

                }
            }
        }

        /**
         * Lists running processes, keeps only those of this app's uid that are named as active
         * records and are not the current process, and schedules a delayed kill for those at gone,
         * empty, background or service importance. Foreground and visible processes are left
         * alone.
         */
        private void refreshRunningProcesses() {
            ActivityManager am = (ActivityManager)getContext().getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return;
            }

            List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();

            /** filtered invalid processes **/
            for (Iterator<ActivityManager.RunningAppProcessInfo> iterator = runningApps.iterator(); iterator.hasNext(); ) {
                ActivityManager.RunningAppProcessInfo  appProcessInfo = iterator.next();
                // A live view of the active map's keys, so processes activated since the last call
                // are included.
                Set<String> stubProcesses = activeProcesses.keySet();
                final boolean invalid = appProcessInfo.uid != Process.myUid()
                        || !stubProcesses.contains(appProcessInfo.processName)
                        || appProcessInfo.pid == Process.myPid();

                /** remove invalid processes */
                if (invalid) {
                    // Removing through the iterator keeps the loop valid while the list shrinks.
                    iterator.remove();
                }
            }

            for (ActivityManager.RunningAppProcessInfo app : runningApps) {
                if (app.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_GONE
                        || app.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_EMPTY
                        || app.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND
                        || app.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) {
                    scheduleProcessKill(app);
                }
            }
        }

        /**
         * Searches both maps by stub class name only; the process named in stubInfo is ignored.
         * These checks do not wait for loading, so before it completes they find no stubs.
         */
        @Override
        public synchronized boolean isStubActivity(ActivityInfo stubInfo) throws RemoteException {
            for (ProcessRecord rec : activeProcesses.values()) {
                if (rec.stubActivities.get(stubInfo.name) != null) {
                    return true;
                }
            }

            for (ProcessRecord rec : idleProcesses.values()) {
                if (rec.stubActivities.get(stubInfo.name) != null) {
                    return true;
                }
            }

            return false;
        }

        /**
         * Same lookup as isStubActivity, against each record's provider stubs.
         */
        @Override
        public synchronized boolean isStubProvider(ProviderInfo stubInfo) throws RemoteException {
            for (ProcessRecord rec : activeProcesses.values()) {
                if (rec.stubProviders.get(stubInfo.name) != null) {
                    return true;
                }
            }

            for (ProcessRecord rec : idleProcesses.values()) {
                if (rec.stubProviders.get(stubInfo.name) != null) {
                    return true;
                }
            }

            return false;
        }

        /**
         * Same lookup, against each record's receiver stubs.
         */
        @Override
        public synchronized boolean isStubReceiver(ActivityInfo stubInfo) throws RemoteException {
            for (ProcessRecord rec : activeProcesses.values()) {
                if (rec.stubReceivers.get(stubInfo.name) != null) {
                    return true;
                }
            }

            for (ProcessRecord rec : idleProcesses.values()) {
                if (rec.stubReceivers.get(stubInfo.name) != null) {
                    return true;
                }
            }

            return false;
        }

        /**
         * Same lookup, against each record's service stubs.
         */
        @Override
        public synchronized boolean isStubService(ServiceInfo stubInfo) throws RemoteException {
            for (ProcessRecord rec : activeProcesses.values()) {
                if (rec.stubServices.get(stubInfo.name) != null) {
                    return true;
                }
            }

            for (ProcessRecord rec : idleProcesses.values()) {
                if (rec.stubServices.get(stubInfo.name) != null) {
                    return true;
                }
            }

            return false;
        }

        /**
         * The target is recorded only if the stub's process has an active record, and hasActivity
         * keeps it from being added twice. KeepAlive.start is called for any non-persistent record
         * found, even when the target was already recorded.
         */
        @Override
        public synchronized void activityCreated(ActivityInfo stubInfo, ActivityInfo targetInfo)
                throws RemoteException {
            Log.d("PAMProvider",
                    String.format("Activity for %s is created", targetInfo.name));
            final ProcessRecord rec = activeProcesses.get(stubInfo.processName);
            if (rec != null && !rec.hasActivity(targetInfo)) {
                rec.addActivity(stubInfo, targetInfo);
            }

            // 有Activity创建开启保活
            if (rec != null && !rec.persistent) {
                KeepAlive.start();
            }

        }

        /**
         * After removing the target, counts running activities across non-persistent active
         * records only. With counts 1 and 0 the total is 1 and keep-alive stays; at 0 it is
         * stopped. refreshRunningProcesses then schedules kills for processes that became idle.
         */
        @Override
        public synchronized void activityDestory(ActivityInfo stubInfo, ActivityInfo targetInfo)
                throws RemoteException {
            Log.d("PAMProvider",
                    String.format("Activity for %s is destoryed", targetInfo.name));
            final ProcessRecord rec = activeProcesses.get(stubInfo.processName);
            if (rec != null) {
                rec.removeActivity(stubInfo, targetInfo);
            }
            int mActivities = 0;

            for (ProcessRecord p : activeProcesses.values()) {
                if (!p.persistent) {
                    mActivities += p.runningActivities.size();
                }
            }

            // 所有Activity都已销毁，取消保活
            if (mActivities == 0) {
                KeepAlive.stop();
            }

            /**
             * 有Activity销毁则检查是否有<service>&非系统服务进程需要stop
             */
            refreshRunningProcesses();
        }

        /**
         * Only logs; no record is changed.
         */
        @Override
        public synchronized void activtyOnNewIntent(ActivityInfo stubInfo, ActivityInfo targetInfo,
                                                    Intent intent) throws RemoteException {
            Log.d("PAMProvider",
                    String.format("Activity for %s is onNewIntent", targetInfo.name));

        }

        /**
         * Only logs; provider targets are not tracked here.
         */
        @Override
        public synchronized void providerCreated(ProviderInfo stubInfo, ProviderInfo targetInfo)
                throws RemoteException {
            Log.d("PAMProvider",
                    String.format("Provider for %s is created", targetInfo.name));

        }

        /**
         * First looks for an active record already holding the package with the same process name
         * and updates its pid. Otherwise it activates the idle record of that name; if neither
         * exists, nothing is recorded.
         */
        @Override
        public synchronized void applicationCreated(final ApplicationInfo targetApp,
                                                    String processName, int pid, final IApplicationThread appThread) throws RemoteException {
            Log.d("PAMProvider",
                    String.format("application created in process of %d", pid));

            for (ProcessRecord pRec : activeProcesses.values()) {
                if (pRec.loadedPackages.contains(targetApp.packageName)) {
                    if (TextUtils.equals(processName, pRec.processName)) {
                        pRec.pid = pid;

                        // The death link is made once per record, never for the current process,
                        // and only when a thread binder was passed. If linkToDeath throws,
                        // deathRecipient stays null, so a later call can try again.
                        if (appThread != null && pid != Process.myPid() && pRec.deathRecipient == null) {
                            try {
                                ProcessDeathRecipient recipient = new ProcessDeathRecipient(appThread, processName, pid);
                                int flags = 0;
                                appThread.asBinder().linkToDeath(recipient, flags);
                                pRec.deathRecipient = recipient;
                            } catch (RemoteException e) {
                            }
                        }
                        return;
                    }
                }
            }

            // Reached when no matching active record held the package, so the idle record for this
            // process name moves to the active map with its pid.
            final ProcessRecord pRec = idleProcesses.get(processName);
            if (pRec != null) {
                pRec.pid = pid;
                idleProcesses.remove(processName);
                activeProcesses.put(pRec.processName, pRec);

                if (appThread != null && pid != Process.myPid() && pRec.deathRecipient == null) {
                    try {
                        ProcessDeathRecipient recipient = new ProcessDeathRecipient(appThread, processName, pid);
                        int flags = 0;
                        appThread.asBinder().linkToDeath(recipient, flags);
                        pRec.deathRecipient = recipient;
                    } catch (RemoteException e) {
                    }
                }
            }
        }

        /**
         * 宿主进程死亡后清理相关状态信息
         */
        private final class ProcessDeathRecipient implements IBinder.DeathRecipient {
            /**
             * Identify which active records to reset when the binder dies; matching on either
             * field also catches records whose pid was never set.
             */
            private String processName;
            private int pid;

            public ProcessDeathRecipient(IApplicationThread appThread, String pName, int pid) {
                processName = pName;
                this.pid = pid;
            }

            @Override
            public void binderDied() {
                // Synchronizes on the stub, like the stub's synchronized methods, so this never
                // runs while they are in progress.
                synchronized (ActivityManagerStub.this) {
                    // Resets every active record matching the dead pid or name and moves it back
                    // to idle, while counting running activities only among the survivors. Unlike
                    // activityDestory, persistent records are counted too. If none remain,
                    // KeepAlive.stop is called.
                    int mActivities = 0;

                    final Iterator<Map.Entry<String, ProcessRecord>> iterator = activeProcesses
                            .entrySet().iterator();
                    while (iterator.hasNext()) {
                        final Map.Entry<String, ProcessRecord> rec = iterator.next();
                        final ProcessRecord entry = rec.getValue();
                        if (entry.pid == pid || TextUtils.equals(entry.processName, processName)) {
                            // 移除发生死亡宿主进程组件信息
                            Log.d("PAMProvider",
                                    String.format("process of %d has died", pid));
                            entry.reset();
                            iterator.remove();

                            idleProcesses.put(rec.getKey(), entry);
                        } else {
                            mActivities += entry.runningActivities.size();
                        }
                    }

                    // 如果宿主进程除了死亡之外没有其他Activity，那么取消保活
                    if (mActivities == 0) {
                        KeepAlive.stop();
                    }
                }
            }
        }

        /**
         * Runs in order: wait for loading, schedule kills for idle processes, then move dead
         * processes back to idle, so the maps reflect live processes before choosing. Preference
         * is the active record of the aliased or declared process, then its idle record, then any
         * active record that canHostActivity, then the first idle one in name order. Returns null
         * when none qualifies.
         */
        @Override
        public synchronized ActivityInfo selectStubActivity(ActivityInfo targetInfo)
                throws RemoteException {
            awaitComponentLoad();
            refreshRunningProcesses();
            cleanupIdleProcesses();

            // With an alias "p1" set for target process "a", the lookup below uses "p1"; without
            // one it uses "a".
            String mappingProcess = processSharing.resolveAlias(targetInfo.processName);

            if (TextUtils.isEmpty(mappingProcess))
                mappingProcess = targetInfo.processName;

            if (!TextUtils.isEmpty(mappingProcess)) {
                final ProcessRecord activeRec = activeProcesses.get(mappingProcess);
                if (activeRec != null) {
                    final ActivityInfo stubInfo = activeRec.allocStubActivity(targetInfo);
                    if (stubInfo != null) {
                        // The process is being reused, so any pending delayed kill for it is
                        // cancelled.
                        processKiller.removeMessages(activeRec.pid | 0x1000000);
                        return stubInfo;
                    }
                }

                // Once the mapped process's idle record is found, its allocation result is
                // returned directly, without trying the other records.
                final ProcessRecord inactiveRec = idleProcesses.get(mappingProcess);
                if (inactiveRec != null) {
                    final ActivityInfo stubInfo = inactiveRec.allocStubActivity(targetInfo);
                    // Ends any process still running under this name before the record becomes
                    // active.
                    forceStopProcess(inactiveRec);
                    idleProcesses.remove(inactiveRec.processName);
                    activeProcesses.put(inactiveRec.processName, inactiveRec);
                    return stubInfo;
                }
            }

            // Active records are reused before an idle one is started; a record that can host but
            // has no free stub is passed over.
            for (ProcessRecord activeRec : activeProcesses.values()) {
                if (activeRec.canHostActivity(targetInfo, processSharing)) {
                    final ActivityInfo stubInfo = activeRec.allocStubActivity(targetInfo);
                    if (stubInfo != null) {
                        processKiller.removeMessages(activeRec.pid | 0x1000000);
                        return stubInfo;
                    }
                }
            }

            for (Iterator<Map.Entry<String, ProcessRecord>> iterator = idleProcesses
                    .entrySet().iterator(); iterator.hasNext(); ) {
                final ProcessRecord inactiveRec = iterator.next().getValue();

                // idleProcesses is a TreeMap, so the lowest-named idle record that can host the
                // target is taken.
                if (inactiveRec.canHostActivity(targetInfo, processSharing)) {
                    final ActivityInfo stubInfo = inactiveRec.allocStubActivity(targetInfo);
                    forceStopProcess(inactiveRec);
                    // Removing through the iterator avoids a ConcurrentModificationException while
                    // the record moves to the active map.
                    iterator.remove();
                    activeProcesses.put(inactiveRec.processName, inactiveRec);
                    return stubInfo;
                }
            }

            return null;
        }

        /**
         * Same selection order as selectStubActivity, using canHostService and allocStubService.
         */
        @Override
        public synchronized ServiceInfo selectStubService(ServiceInfo targetInfo)
                throws RemoteException {
            awaitComponentLoad();
            refreshRunningProcesses();
            cleanupIdleProcesses();

            String mappingProcess = processSharing.resolveAlias(targetInfo.processName);

            if (TextUtils.isEmpty(mappingProcess)) {
                mappingProcess = targetInfo.processName;
            }

            if (!TextUtils.isEmpty(mappingProcess)) {
                final ProcessRecord activeRec = activeProcesses.get(mappingProcess);
                if (activeRec != null) {
                    final ServiceInfo stubInfo = activeRec.allocStubService(targetInfo);
                    if (stubInfo != null) {
                        processKiller.removeMessages(activeRec.pid | 0x1000000);
                        return stubInfo;
                    }
                }

                final ProcessRecord inactiveRec = idleProcesses.get(mappingProcess);
                if (inactiveRec != null) {
                    final ServiceInfo stubInfo = inactiveRec.allocStubService(targetInfo);
                    forceStopProcess(inactiveRec);
                    idleProcesses.remove(inactiveRec.processName);
                    activeProcesses.put(inactiveRec.processName, inactiveRec);
                    return stubInfo;
                }
            }

            for (ProcessRecord activeRec : activeProcesses.values()) {
                if (activeRec.canHostService(targetInfo, processSharing)) {
                    final ServiceInfo stubInfo = activeRec.allocStubService(targetInfo);
                    if (stubInfo != null) {
                        processKiller.removeMessages(activeRec.pid | 0x1000000);
                        return stubInfo;
                    }
                }
            }

            for (Iterator<Map.Entry<String, ProcessRecord>> iterator = idleProcesses
                    .entrySet().iterator(); iterator.hasNext(); ) {
                final ProcessRecord inactiveRec = iterator.next().getValue();

                if (inactiveRec.canHostService(targetInfo, processSharing)) {
                    final ServiceInfo stubInfo = inactiveRec.allocStubService(targetInfo);
                    forceStopProcess(inactiveRec);
                    iterator.remove();
                    activeProcesses.put(inactiveRec.processName, inactiveRec);
                    return stubInfo;
                }
            }

            return null;
        }

        /**
         * Recorded only when the stub's process has an active record and the target is not already
         * listed.
         */
        @Override
        public synchronized void serviceCreated(ServiceInfo stubInfo, ServiceInfo targetInfo)
                throws RemoteException {
            Log.d("PAMProvider",
                    String.format("Service for %s is created", targetInfo.name));
            final ProcessRecord rec = activeProcesses.get(stubInfo.processName);
            if (rec != null && !rec.hasService(targetInfo)) {
                rec.addService(stubInfo, targetInfo);
            }

        }

        /**
         * After removing the target, refreshRunningProcesses lets scheduleProcessKill stop stub
         * services with no targets left and schedule kills for processes with nothing running.
         */
        @Override
        public synchronized void serviceDestroy(ServiceInfo stubInfo, ServiceInfo targetInfo)
                throws RemoteException {
            Log.d("PAMProvider",
                    String.format("Service for %s is destoryed", targetInfo.name));
            final ProcessRecord rec = activeProcesses.get(stubInfo.processName);
            if (rec != null) {
                rec.removeService(stubInfo, targetInfo);
            }

            /**
             * 有<service>销毁则检查是否有<service>&非系统服务进程需要stop
             */
            refreshRunningProcesses();
        }

        /**
         * Not synchronized on the stub; lists with fewer than two names are dropped by
         * ProcessSharing.
         */
        @Override
        public void shareStubProcess(List<String> shares) throws RemoteException {
            processSharing.addSharedGroup(shares);
        }

        /**
         * Routes later selections for targetProcess to stubProcess; an empty name on either side
         * is ignored.
         */
        @Override
        public void runInStubProcess(String stubProcess, String targetProcess)
                throws RemoteException {
            processSharing.putAlias(targetProcess, stubProcess);
        }

        /**
         * Same selection order as selectStubActivity; eligibility uses canHostActivity, while the
         * stub comes from allocStubReceiver.
         */
        @Override
        public synchronized ActivityInfo selectStubReceiver(ActivityInfo targetInfo)
                throws RemoteException {
            awaitComponentLoad();
            refreshRunningProcesses();
            cleanupIdleProcesses();

            String mappingProcess = processSharing.resolveAlias(targetInfo.processName);

            if (TextUtils.isEmpty(mappingProcess)) {
                mappingProcess = targetInfo.processName;
            }

            if (!TextUtils.isEmpty(mappingProcess)) {
                final ProcessRecord activeRec = activeProcesses.get(mappingProcess);
                if (activeRec != null) {
                    final ActivityInfo stubInfo = activeRec.allocStubReceiver(targetInfo);
                    if (stubInfo != null) {
                        processKiller.removeMessages(activeRec.pid | 0x1000000);
                        return stubInfo;
                    }
                }

                final ProcessRecord inactiveRec = idleProcesses.get(mappingProcess);
                if (inactiveRec != null) {
                    final ActivityInfo stubInfo = inactiveRec.allocStubReceiver(targetInfo);
                    forceStopProcess(inactiveRec);
                    idleProcesses.remove(inactiveRec.processName);
                    activeProcesses.put(inactiveRec.processName, inactiveRec);
                    return stubInfo;
                }
            }

            for (ProcessRecord activeRec : activeProcesses.values()) {
                if (activeRec.canHostActivity(targetInfo, processSharing)) {
                    final ActivityInfo stubInfo = activeRec.allocStubReceiver(targetInfo);
                    if (stubInfo != null) {
                        processKiller.removeMessages(activeRec.pid | 0x1000000);
                        return stubInfo;
                    }
                }
            }

            for (Iterator<Map.Entry<String, ProcessRecord>> iterator = idleProcesses
                    .entrySet().iterator(); iterator.hasNext(); ) {
                final ProcessRecord inactiveRec = iterator.next().getValue();

                if (inactiveRec.canHostActivity(targetInfo, processSharing)) {
                    final ActivityInfo stubInfo = inactiveRec.allocStubReceiver(targetInfo);
                    forceStopProcess(inactiveRec);
                    iterator.remove();
                    activeProcesses.put(inactiveRec.processName, inactiveRec);
                    return stubInfo;
                }
            }

            return null;
        }

        /**
         * Removes the finished receiver from the stub's active record, then refreshes so a process
         * left with nothing running can be scheduled for a kill.
         */
        @Override
        public synchronized void receiverFinished(ActivityInfo stubInfo, ActivityInfo targetInfo)
                throws RemoteException {
            Log.d("PAMProvider",
                    String.format("Receiver for %s is finished", targetInfo.name));

            final ProcessRecord rec = activeProcesses.get(stubInfo.processName);
            if (rec != null) {
                rec.removeReceiver(stubInfo, targetInfo);
            }

            refreshRunningProcesses();
        }

        /**
         * Same selection order as selectStubActivity, using canHostProvider and allocStubProvider.
         */
        @Override
        public synchronized ProviderInfo selectStubProvider(ProviderInfo targetInfo)
                throws RemoteException {
            awaitComponentLoad();
            refreshRunningProcesses();
            cleanupIdleProcesses();

            String mappingProcess = processSharing.resolveAlias(targetInfo.processName);

            if (TextUtils.isEmpty(mappingProcess)) {
                mappingProcess = targetInfo.processName;
            }

            if (!TextUtils.isEmpty(mappingProcess)) {
                final ProcessRecord activeRec = activeProcesses.get(mappingProcess);
                if (activeRec != null) {
                    final ProviderInfo stubInfo = activeRec.allocStubProvider(targetInfo);
                    if (stubInfo != null) {
                        processKiller.removeMessages(activeRec.pid | 0x1000000);
                        return stubInfo;
                    }
                }

                final ProcessRecord inactiveRec = idleProcesses.get(mappingProcess);
                if (inactiveRec != null) {
                    final ProviderInfo stubInfo = inactiveRec.allocStubProvider(targetInfo);
                    forceStopProcess(inactiveRec);
                    idleProcesses.remove(inactiveRec.processName);
                    activeProcesses.put(inactiveRec.processName, inactiveRec);
                    return stubInfo;
                }
            }

            for (ProcessRecord activeRec : activeProcesses.values()) {
                if (activeRec.canHostProvider(targetInfo, processSharing)) {
                    final ProviderInfo stubInfo = activeRec.allocStubProvider(targetInfo);
                    if (stubInfo != null) {
                        processKiller.removeMessages(activeRec.pid | 0x1000000);
                        return stubInfo;
                    }
                }
            }

            for (Iterator<Map.Entry<String, ProcessRecord>> iterator = idleProcesses
                    .entrySet().iterator(); iterator.hasNext(); ) {
                final ProcessRecord inactiveRec = iterator.next().getValue();

                if (inactiveRec.canHostProvider(targetInfo, processSharing)) {
                    final ProviderInfo stubInfo = inactiveRec.allocStubProvider(targetInfo);
                    forceStopProcess(inactiveRec);
                    iterator.remove();
                    activeProcesses.put(inactiveRec.processName, inactiveRec);
                    return stubInfo;
                }
            }

            return null;
        }

        /**
         * runningServices is keyed by stub class name, so despite its name targetPkgName holds
         * that class name. Returns the first target listed for the stub, or null if the process is
         * not active or the stub has no targets.
         */
        @Override
        public synchronized ServiceInfo getTargetService(ServiceInfo stubInfo)
                throws RemoteException {
            ProcessRecord pRec = activeProcesses.get(stubInfo.processName);
            String targetPkgName = stubInfo.name;
            if (pRec != null && pRec.runningServices.containsKey(targetPkgName)) {
                List<ServiceInfo> targetList = pRec.runningServices.get(targetPkgName);
                if (targetList != null && targetList.size() > 0) {
                    ServiceInfo targetInfo = targetList.get(0);
                    return targetInfo;
                }
            }
            return null;
        }

    }

    /**
     * Environment setup runs only if no context has been stored yet.
     */
    @Override
    public boolean onCreate() {
        // 初始化插件系统
        if (PluginEnvironment.getContext() == null) {
            PluginEnvironment.init(getContext());
        }

        // Loading runs on the shared AsyncTask pool so onCreate returns at once; select calls
        // block in awaitComponentLoad until it is done.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                loadStubComponents();
            }
        });

        return super.onCreate();
    }
}
