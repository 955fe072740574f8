/*
 * The kind of page a preload is for: WEB preloads its main url as a web document, LYNX as a
 * template.
 */
package com.bytedance.forest.model

enum class PreloadType {
    WEB,
    LYNX
}
