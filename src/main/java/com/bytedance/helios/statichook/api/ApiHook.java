/*
 * Defines the two callbacks a hook receives around an intercepted call: beforeInvoke may take over
 * the call by returning a handled result, and afterInvoke later sees the return value and whether
 * the call was handled.
 */
package com.bytedance.helios.statichook.api;

public interface ApiHook {

    /**
     * 在调用原方法前触发。分发器按顺序调用各hook的beforeInvoke，
     * 若某个hook返回的{@link HookResult#isHandled()}为true，则直接返回该结果，不再调用后续hook的beforeInvoke。
     * 返回false的hook会被记录下来，之后按调用的相反顺序调用其afterInvoke方法。
     */
    HookResult beforeInvoke(int hookId, String className, String methodName,
                            Object thiz, Object[] args,
                            String extra, CallInfo callInfo
    );


    /**
     * Called with the call's return value and the handled flag; the dispatcher only calls it for
     * hooks whose beforeInvoke returned an unhandled result without throwing.
     */
    void afterInvoke(
            int hookId, String className, String methodName,
            Object thiz, Object[] args, Object result,
            CallInfo callInfo, boolean isHandled
    );

}
