/*
 * Picks one OaidProvider for the device by running checks in a fixed order and returning the first
 * match, so earlier checks win when several hold. MSA delegation and MSA or Samsung availability
 * are tested before any ROM brand. Above API 28, brand-specific providers are tried first, then
 * app set id, then a service provider that must report support, with DefaultOaidProvider as the
 * fallback. At API 28 or below only an Honor probe remains, and ConnectivityUtils.shouldSkipOaid()
 * can skip it.
 */
package com.ss.android.deviceregister.identifier;

import android.content.Context;
import android.os.Build;

import com.ss.android.common.util.ConnectivityUtils;
import com.ss.android.deviceregister.DeviceRegisterLog;
import com.ss.android.deviceregister.util.RomUtils;

/**
 * 根据机型和系统版本，给出对应的oaid获取实现
 */
final class OaidProviderFactory {
    static OaidProvider createProvider(Context context) {
        if (RomUtils.useDelegatedMsa()) {
            return new DelegatingOaidProvider(new MsaOaidProvider());
        }
        if (MsaOaidProvider.isAvailable()) {
            return new MsaOaidProvider();
        }
        if (SamsungOaidProvider.isAvailable()) {
            return new SamsungOaidProvider();
        }
        // Every Honor ROM returns inside this branch, so the supportsHonorOaid check below is
        // reached only on ROMs that isHonor rejects.
        if (RomUtils.isHonor()) {
            if (RomUtils.isOldHonor()) {
                DeviceRegisterLog.debug("honor# ", "old honor oaid");
                return new HonorOaidProvider();
            } else {
                DeviceRegisterLog.debug("honor# ", "new honor oaid");
                return new HonorNewOaidProvider();
            }
        }
        if (RomUtils.supportsHonorOaid()) {
            return new HonorOaidProvider();
        }

        if (RomUtils.useDelegateProvider()) {
            return new DelegatingOaidProvider();
        }

        if (RomUtils.isLenovo()) {
            return new LenovoOaidProvider();
        }

        if (Build.VERSION.SDK_INT > 28) {
            if (RomUtils.isOppo()) {
                return new OppoOaidProvider();
            } else if (RomUtils.isMeizu()) {
                return new MeizuOaidProvider();
            } else if (RomUtils.isZui()) {
                return new ZuiDeviceIdProvider();
            } else if (RomUtils.supportsAppSetId()) {
                return new AppSetIdProvider();
            } else {
                ServiceOaidProvider serviceProvider = new ServiceOaidProvider(context);
                if (serviceProvider.isSupported(context)) {
                    return serviceProvider;
                }
                return new DefaultOaidProvider();
            }
        } else {
            if (!ConnectivityUtils.shouldSkipOaid()) {
                if (HonorOaidProvider.isAvailable(context)) {
                    return new HonorOaidProvider();
                }
            }
        }

        // Reached only at API 28 or below, since every branch above 28 returns a provider, so
        // callers must handle null.
        return null;
    }
}
