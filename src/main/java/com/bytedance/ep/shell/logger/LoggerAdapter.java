/*
 * Forwards Logger callbacks to LogHelper or ALog. f always goes to LogHelper.debug. The c, d and e
 * methods pair with info, error and warn, choosing LogHelper when Logger.getLogLevel() exceeds 6
 * and ALog otherwise, with the level re-read for each message. The three-argument overloads route
 * the same way but drop their Throwable.
 */
package com.bytedance.ep.shell.logger;

import com.bytedance.common.utility.Logger;
import com.bytedance.ep.utils.LogHelper;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.agilelogger.ALog;

public class LoggerAdapter extends Logger.b_2 {
    public static ChangeQuickRedirect patchRedirect;

    @Override // com.bytedance.common.utility.Logger.b_2
    public void f(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, this, patchRedirect, false, 29273).isSupported) {
            return;
        }
        // There is no level check here, so every message reaches LogHelper.debug, even at levels
        // where the other methods use ALog.
        LogHelper.debug(tag, msg);
    }

    @Override // com.bytedance.common.utility.Logger.b_2
    public void c(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, this, patchRedirect, false, 29271).isSupported) {
            return;
        }
        // For example, log level 7 gives LogHelper.info(tag, msg), and level 6 or lower gives
        // ALog.i(tag, msg).
        if (Logger.getLogLevel() > 6) {
            LogHelper.info(tag, msg);
        } else {
            ALog.i(tag, msg);
        }
    }

    @Override // com.bytedance.common.utility.Logger.b_2
    public void d(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, this, patchRedirect, false, 29275).isSupported) {
            return;
        }
        // Same threshold as c: above 6 errors go to LogHelper.error, otherwise to ALog.e.
        if (Logger.getLogLevel() > 6) {
            LogHelper.error(tag, msg);
        } else {
            ALog.e(tag, msg);
        }
    }

    @Override // com.bytedance.common.utility.Logger.b_2
    public void e(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, this, patchRedirect, false, 29270).isSupported) {
            return;
        }
        if (Logger.getLogLevel() > 6) {
            LogHelper.warn(tag, msg);
        } else {
            ALog.w(tag, msg);
        }
    }

    @Override // com.bytedance.common.utility.Logger.b_2
    public void c(String tag, String msg, Throwable tr) {
        if (PatchProxy.proxy(new Object[]{tag, msg, tr}, this, patchRedirect, false, 29269).isSupported) {
            return;
        }
        // tr is not passed to either sink, so this overload records only tag and msg.
        if (Logger.getLogLevel() > 6) {
            LogHelper.info(tag, msg);
        } else {
            ALog.i(tag, msg);
        }
    }

    @Override // com.bytedance.common.utility.Logger.b_2
    public void d(String tag, String msg, Throwable tr) {
        if (PatchProxy.proxy(new Object[]{tag, msg, tr}, this, patchRedirect, false, 29274).isSupported) {
            return;
        }
        // As in the info overload, tr is dropped and only tag and msg are logged.
        if (Logger.getLogLevel() > 6) {
            LogHelper.error(tag, msg);
        } else {
            ALog.e(tag, msg);
        }
    }

    @Override // com.bytedance.common.utility.Logger.b_2
    public void e(String tag, String msg, Throwable tr) {
        if (PatchProxy.proxy(new Object[]{tag, msg, tr}, this, patchRedirect, false, 29272).isSupported) {
            return;
        }
        if (Logger.getLogLevel() > 6) {
            LogHelper.warn(tag, msg);
        } else {
            ALog.w(tag, msg);
        }
    }
}
