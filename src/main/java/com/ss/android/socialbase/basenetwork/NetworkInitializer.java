/*
 * Holds the single NetworkDepend configuration and runs the network stack setup from
 * NetworkSettings. init stores the settings first, because ApiCheckerManager.registerCheckers
 * reads them back through getConfig to decide whether registration is enabled. It then registers
 * checkers, installs the TTNet and Cronet adapters and the cookie provider, and finally starts
 * TTNet with the application. getCommonParams merges the depend's common and extra parameters and
 * returns null until init has stored a config.
 */
package com.ss.android.socialbase.basenetwork;

import android.app.Application;
import android.util.Log;

import com.bytedance.ttnet.TTNetInit;
import com.ss.android.socialbase.basenetwork.api.NetworkDepend;
import com.ss.android.socialbase.basenetwork.ttnet.adapter.CookieProvider;
import com.ss.android.socialbase.basenetwork.ttnet.adapter.CronetDependAdapter;
import com.ss.android.socialbase.basenetwork.ttnet.adapter.RequestParamsProcessor;
import com.ss.android.socialbase.basenetwork.ttnet.adapter.TTNetDependImpl;
import com.ss.android.socialbase.basenetwork.ttnet.adapter.TTNetInitCallback;
import com.ss.android.socialbase.basenetwork.config.NetworkSettings;
import com.ss.android.socialbase.basenetwork.ttnet.env.NetworkEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

public class NetworkInitializer {

    private static NetworkInitializer instance;
    private NetworkDepend depend;

    /**
     * Package-private accessor read by ApiCheckerManager; it is null before init.
     */
    NetworkDepend getConfig() {
        return depend;
    }

    public static NetworkInitializer getInstance() {
        if (instance == null) {
            synchronized (NetworkInitializer.class) {
                if (instance == null) {
                    instance = new NetworkInitializer();
                }
            }
        }
        return instance;
    }

    /**
     * Extras are put into the map returned by getCommonParams, so a key present in both ends with
     * the extra value. For example, common {a=1} and extra {a=2, b=3} give {a=2, b=3}.
     */
    public Map<String, String> getCommonParams(boolean isEncrypt) {
        if (depend == null) {
            return null;
        }
        Map<String, String> commonParams = depend.getCommonParams(isEncrypt);
        if (commonParams == null) {
            commonParams = new LinkedHashMap<>();
        }

        Map<String, String> extraParams = depend.getExtraParams();
        if (extraParams != null) {
            commonParams.putAll(extraParams);
        }
        return commonParams;
    }

    public void init(NetworkSettings network) {
        // Null settings leave the existing config and stack untouched.
        if (network == null) return;
        this.depend = network;

        ApiCheckerManager.getInstance().registerCheckers(network.getRequestItems());
        NetworkEnvironment.setEnabled(network.isEnabled());
        TTNetInit.setTTNetDepend(new TTNetDependImpl(network));
        // install must come before initialize, because initialize passes the instance that install
        // created to the settings' network monitor filter.
        CronetDependAdapter.install(network);
        CronetDependAdapter.initialize();

        com.bytedance.frameworks.baselib.network.http.e.a(new CookieProvider(network));
        TTNetInit.setFirstRequestWaitTime(0L);

        // A failure to pre-initialize the Cronet kernel is logged and not rethrown, so
        // tryInitTTNet still runs.
        try {
            TTNetInit.preInitCronetKernel();
        } catch (Throwable throwable) {
            Log.e("SuperbTTNetInit", Log.getStackTraceString(throwable));
        }

        Application application = network.getApplication();
        TTNetInit.tryInitTTNet(application, application, new RequestParamsProcessor(network), new TTNetInitCallback(application, network), network.getInterceptor(), true);
    }
}
