package com.edu.classroom.base.settings

/**
 * Two hosts are listed by default; the list is mutable and shared with whoever holds this config.
 */
class HostConfig(
    var hosts: MutableList<String> = mutableListOf(
        "courseware.example",         // lego课件
        "test-env.example",   // boe环境网测
    ),
    var releaseCocosWhenQuizEnd: Boolean = true,
    var enableCocosPreload: Boolean = false,
    var releaseLegoKeynoteWhenTypeChange: Boolean = false,
    var enableLegoKeynotePreload: Boolean = false,
    var enableLegoQuizPreload: Boolean = false,
    var enableCocosQuizPreload: Boolean = false,
    var releaseLegoWhenQuizEnd: Boolean = false,
    var releaseCocosKeynoteWhenTypeChange: Boolean = true,
    var providerDefaultBitmap: Boolean = true
)
