/*
 * Holds per-process monitoring settings and the start info of this process, and turns that start
 * info into JSON on request. The constructor fills the list of watched codes, adding one more only
 * on Android P and later.
 */
package com.ss.alive.monitor;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.ss.alive.monitor.process.ProcessHookHelper;

public class MonitorCore {
    private static int instanceCount = 0;
    private final ProcessHookHelper hookHelper;
    private Context context;
    private int attempts = 0;
    private boolean enabled = true;
    private boolean reported = false;
    private String processName = "";
    private ProcessStartInfo processStartInfo = new ProcessStartInfo();
    private List<Integer> hookCodes = new ArrayList<>();
    private boolean hookDone = false;
    private final Object lock = new Object();

    /**
     * Package-private, so it is built through MonitorManager, which passes its application and its
     * hook helper.
     */
    MonitorCore(Context context, ProcessHookHelper hookHelper) {
        this.context = context;
        this.hookHelper = hookHelper;

        hookCodes.add(100);
        hookCodes.add(113);
        hookCodes.add(114);
        hookCodes.add(115);
        hookCodes.add(121);
        // 159 is only watched from Android P on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            hookCodes.add(159);
        }
    }

    public JSONObject getStartInfo() {
        // Reads the field once, so the null check and the toJson call act on the same object.
        ProcessStartInfo startInfo = processStartInfo;
        if (startInfo == null) {
            return null;
        }
        return startInfo.toJson();
    }
}
