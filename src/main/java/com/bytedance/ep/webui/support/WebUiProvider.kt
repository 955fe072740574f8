/*
 * Marker interface with an empty companion object and no members.
 */
package com.bytedance.ep.webui.support

public interface WebUiProvider {

    public companion object
}
