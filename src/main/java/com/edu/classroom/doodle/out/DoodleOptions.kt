/*
 * Mutable settings passed to init: marker line width plus identity and doodle switches, both off
 * by default.
 */
package com.edu.classroom.doodle.out

class DoodleOptions {
    /**
     * 标记画笔粗细
     */
    var lineWidth: Int = 0

    /**
     * 是否显示身份标识，默认不显示
     */
    var identityEnabled = false

    /**
     * 是否启用标记功能，默认不启用
     */
    var doodleEnabled = false
}
