/*
 * Routes Logger2 info and error callbacks to one of two sinks, re-reading Logger2.getLevel() for
 * each message. Above 6 they go to LogHelper, otherwise to ALog.
 */
package com.bytedance.ep.shell.logger;

import com.bytedance.ep.utils.LogHelper;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ep.android.launcher.log.Logger2;
import com.ss.android.agilelogger.ALog;

public class AgileLogPrinter extends Logger2.LogListener {
    public static ChangeQuickRedirect patchRedirect;

    @Override // com.ep.android.launcher.log.Logger2.LogListener
    public void onInfo(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, this, patchRedirect, false, 29264).isSupported) {
            return;
        }
        // For example, level 7 sends this message to LogHelper.info, while level 6 or lower sends
        // it to ALog.i.
        if (Logger2.getLevel() > 6) {
            LogHelper.info(tag, msg);
        } else {
            ALog.i(tag, msg);
        }
    }

    @Override // com.ep.android.launcher.log.Logger2.LogListener
    public void onError(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, this, patchRedirect, false, 29268).isSupported) {
            return;
        }
        // Same threshold as onInfo, with error-level calls on both sides.
        if (Logger2.getLevel() > 6) {
            LogHelper.error(tag, msg);
        } else {
            ALog.e(tag, msg);
        }
    }
}
