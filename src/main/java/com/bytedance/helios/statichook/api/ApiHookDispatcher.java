/*
 * Runs the hooks that ApiHookConfig lists for a hook id around one intercepted call.
 * dispatchBefore asks each hook in order and stops at the first handled result, remembering the
 * hooks that passed. dispatchAfter then calls those remembered hooks in reverse order, so it must
 * be called on the same instance after dispatchBefore.
 */
package com.bytedance.helios.statichook.api;

import android.util.Log;

import com.bytedance.helios.statichook.config.ApiHookConfig;

import java.util.ArrayList;
import java.util.List;

public class ApiHookDispatcher {

    private final static String ALIOS_TAG = "HeliosApiHook";
    /**
     * Hooks whose beforeInvoke returned unhandled, in call order; filled by dispatchBefore and
     * read by dispatchAfter.
     */
    private final List<ApiHook> hooks = new ArrayList<>();

    public HookResult dispatchBefore(int hookId, String className, String methodName,
                                     Object thiz, Object[] args,
                                     String extra, CallInfo callInfo
    ) {
        ApiHook[] apiHookList = ApiHookConfig.getHooksForId(hookId);
        for (ApiHook apiHook : apiHookList) {
            try {
                HookResult result = apiHook.beforeInvoke(hookId, className, methodName, thiz, args, extra, callInfo);
                if (result.isHandled()) {
                    return result;
                }
                hooks.add(apiHook);
            } catch (Exception e) {
                Log.e(ALIOS_TAG, null, e);
            }
        }
        // Reached when no hook handled the call, including when the id has no hooks.
        return new HookResult(false, null);
    }


    public void dispatchAfter(int hookId, String className, String methodName,
                              Object thiz, Object[] args, Object retVal,
                              CallInfo callInfo, boolean isHandled
    ) {
        // Walks backwards so hooks unwind in the reverse of their beforeInvoke order, e.g. A then
        // B before gives B then A after.
        for (int i = hooks.size() - 1; i >= 0; i--) {
            try {
                hooks.get(i).afterInvoke(hookId, className, methodName, thiz, args, retVal, callInfo, isHandled);
            } catch (Exception e) {
                Log.e(ALIOS_TAG, null, e);
            }

        }
    }

}
