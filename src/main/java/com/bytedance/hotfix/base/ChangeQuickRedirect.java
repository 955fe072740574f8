package com.bytedance.hotfix.base;

/**
 * A loaded hot-fix patch. PatchProxy asks it whether it takes over a method, keyed by
 * "::isStatic:methodId", and then dispatches the call's arguments (the receiver last for an
 * instance method) to it.
 */
public interface ChangeQuickRedirect {
    boolean isSupport(String methodName, Object[] paramArrayOfObject);

    Object accessDispatch(String methodName, Object[] paramArrayOfObject);
}
