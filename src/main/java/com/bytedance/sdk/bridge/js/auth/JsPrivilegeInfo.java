/*
 * Carries per-URL bridge lists, of which AuthState.checkPrivilege reads suffixMethods and
 * exactMethods; the final fields fix the list objects but not their contents.
 */
package com.bytedance.sdk.bridge.js.auth;

import com.bytedance.sdk.bridge.auth.privilege.PrivilegeConfig;

import java.util.ArrayList;
import java.util.List;

public class JsPrivilegeInfo extends PrivilegeConfig {
    // 后缀匹配的jsb集合
    public final List<String> suffixMethods = new ArrayList<>();
    public final List<String> publicMethods = new ArrayList<>();
    // 精确匹配的jsb集合
    public final List<String> exactMethods = new ArrayList<>();
}
