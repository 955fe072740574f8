package com.edu.classroom.base.settings

/**
 * Two hosts are listed by default; the list is mutable and shared with whoever holds this config.
 */
class HostConfig(
    var hosts: MutableList<String> = mutableListOf(
        "courseware.example",         // lego课件
        "test-env.example",   // boe环境网测
    ),
    var sixthSwitch: Boolean = true,
    var firstSwitch: Boolean = false,
    var seventhSwitch: Boolean = false,
    var secondSwitch: Boolean = false,
    var thirdSwitch: Boolean = false,
    var fourthSwitch: Boolean = false,
    var fifthSwitch: Boolean = false,
    var eighthSwitch: Boolean = true,
    var ninthSwitch: Boolean = true
)
