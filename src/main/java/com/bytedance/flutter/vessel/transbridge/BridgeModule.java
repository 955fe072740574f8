package com.bytedance.flutter.vessel.transbridge;

import com.bytedance.transbridgefluimpl.models.BridgeMethods;

/**
 * A group of bridge methods: each method marked SubMethod is registered as "module.method" when
 * the module is registered under its name.
 */
public abstract class BridgeModule extends BridgeMethods.ComposeMethod {
}
