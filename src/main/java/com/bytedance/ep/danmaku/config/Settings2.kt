/*
 * Bundles one instance of each settings object; only this class can replace the references, but
 * their contents stay mutable.
 */
package com.bytedance.ep.danmaku.config

class Settings2 {
    var flags = FlagSettings()
        private set
    var switches = DanmakuSwitches()
        private set
    var layout = LayoutSettings()
        private set
    var stateSettings = DanmakuStyle()
        private set
    var extraSettings = DanmakuFilter()
        private set
}
