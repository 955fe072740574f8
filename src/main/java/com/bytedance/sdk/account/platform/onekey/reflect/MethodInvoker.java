/*
 * Contract for calling a method named by class, method name and return-type strings.
 */
package com.bytedance.sdk.account.platform.onekey.reflect;

import android.content.Context;

public interface MethodInvoker {

    Object invoke(Context context, String className, String methodName, String returnType, Object... args);

}
