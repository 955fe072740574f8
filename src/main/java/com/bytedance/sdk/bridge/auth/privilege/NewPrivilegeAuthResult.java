package com.bytedance.sdk.bridge.auth.privilege;

/**
 * Outcome of the rule-based check: TRUE or FALSE when a rule decided, otherwise why none could.
 */
public enum NewPrivilegeAuthResult {
    TRUE,
    FALSE,
    EXCEPTION_EMPTY_URL,
    EXCEPTION_NOT_HTTP,
    EXCEPTION_PARSE_HOST_ERROR,
    EXCEPTION_BRIDGE_NAME_EMPTY,
    EXCEPTION_BRIDGE_PRIVILEGE_EMPTY,
    EXCEPTION_RUNTIME,
    EXCEPTION_AUTH_RULE_EMPTY
}
