package com.bytedance.sdk.bridge;

import java.lang.reflect.Method;

/**
 * One bridge method as an index registers it: the Java method that serves the JS name, the
 * privilege a page needs to call it, its thread mode ("ASYNC" or "SYNC") and how its arguments are
 * filled from a call (see {@link ParamInfo}). The privilege may be raised or lowered later by the
 * auth filter from the server's group lists.
 */
public class BridgeRequest {
    private final Method method;
    private final String bridgeName;
    private String privilege;
    private final String syncType;
    private final ParamInfo[] paramInfos;

    public BridgeRequest(Method method, String bridgeName, String privilege, String syncType, ParamInfo[] paramInfos) {
        this.method = method;
        this.bridgeName = bridgeName;
        this.privilege = privilege;
        this.syncType = syncType;
        this.paramInfos = paramInfos;
    }

    public Method getMethod() {
        return method;
    }

    public String getBridgeName() {
        return bridgeName;
    }

    public String getPrivilege() {
        return privilege;
    }

    public void setPrivilege(String privilege) {
        this.privilege = privilege;
    }

    public String getSyncType() {
        return syncType;
    }

    public ParamInfo[] getParamInfos() {
        return paramInfos;
    }
}
