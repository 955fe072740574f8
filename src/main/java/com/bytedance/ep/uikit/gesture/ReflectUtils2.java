/*
 * Looks up a Method by name and parameter types, first with getMethod for public methods including
 * inherited ones, then with getDeclaredMethod for the class's own methods of any visibility. A
 * null class, an empty name or two failed lookups yield null. It first offers its arguments to
 * PatchProxy.proxy and returns that result when isSupported is set.
 */
package com.bytedance.ep.uikit.gesture;

import android.util.Log;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.lang.reflect.Method;

public class ReflectUtils2 {

    public static Method findMethod(Class<?> clazz, String functionName, Class<?>[] parameterTypes) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{clazz, functionName, parameterTypes}, null, changeRedirect, true, 30075);
        if (result.isSupported) {
            return (Method) result.result;
        }
        Method f = null;

        // functionName is read outside any try, so it must be non-null.
        if (clazz != null && functionName.length() > 0) {
            try {
                Log.d("ReflectUtils", "thread id : " + Thread.currentThread().getName());
                f = clazz.getMethod(functionName, parameterTypes);
            } catch (Throwable t) {
                Log.e("ReflectUtils", "exception in getMethod, pkg : " + clazz.getName() + ", function : " + functionName + ", " + t.toString());

                try {
                    f = clazz.getDeclaredMethod(functionName, parameterTypes);
                } catch (Throwable t2) {
                    // not found as a declared method either; return null
                }
            }
        }

        return f;
    }

    public static ChangeQuickRedirect changeRedirect;
}
