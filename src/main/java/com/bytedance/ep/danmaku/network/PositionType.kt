/*
 * Gives each danmaku position an integer code: rolling 0, bottom 1, top 2.
 */
package com.bytedance.ep.danmaku.network

enum class PositionType(val type: Int) {
    ROLLING(0),
    BOTTOM(1),
    TOP(2);
}
