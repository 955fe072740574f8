package com.bytedance.ies.web.jsbridge;

import com.bytedance.ies.a.a.d;

/**
 * Stand-in for the maker's JS bridge (not served): a native method that a page calls by name
 * (the bridge's method type under its readable name).
 */
public interface JsMethod extends d {
}
