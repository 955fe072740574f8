package com.bytedance.frameworks.baselib.network.http.impl;

import java.net.CookieManager;

/**
 * Stand-in for the maker's network base library (not served): the stack's cookie handler, a
 * plain in-memory cookie manager.
 */
public class a_2 extends CookieManager {
}
