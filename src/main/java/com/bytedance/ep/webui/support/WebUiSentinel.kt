/*
 * Empty marker interface; it declares no members.
 */
package com.bytedance.ep.webui.support

public interface WebUiSentinel {
}
