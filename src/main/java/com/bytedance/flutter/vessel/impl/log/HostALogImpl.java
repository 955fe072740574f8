/*
 * Forwards each host log level to the matching ALog method, passing both strings through in the
 * same order.
 */
package com.bytedance.flutter.vessel.impl.log;

import com.bytedance.flutter.vessel.host.api.IHostAlogService;
import com.ss.android.agilelogger.ALog;

public class HostALogImpl implements IHostAlogService {

    @Override
    public void debug(String s, String s1) {
        ALog.d(s, s1);
    }

    @Override
    public void error(String s, String s1) {
        ALog.e(s, s1);
    }

    @Override
    public void info(String s, String s1) {
        ALog.i(s, s1);
    }

    @Override
    public void verbose(String s, String s1) {
        ALog.v(s, s1);
    }

    @Override
    public void warn(String s, String s1) {
        ALog.w(s, s1);
    }
}
