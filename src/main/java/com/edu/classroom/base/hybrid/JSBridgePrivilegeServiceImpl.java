/*
 * Declares a public subclass of f_2 that adds no members of its own.
 */
package com.edu.classroom.base.hybrid;

import com.bytedance.sdk.bridge.js.auth.f_2;

public class JSBridgePrivilegeServiceImpl extends f_2 {

}
