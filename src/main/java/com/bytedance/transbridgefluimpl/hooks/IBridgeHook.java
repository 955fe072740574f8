package com.bytedance.transbridgefluimpl.hooks;

import com.bytedance.transbridge.core.IBridgeMethod;

/**
 * A method registered over a bridge name; it answers in place of the method of that name.
 */
public interface IBridgeHook extends IBridgeMethod {
}
