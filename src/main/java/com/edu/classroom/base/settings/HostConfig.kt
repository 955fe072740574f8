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
) {
    /** Cocos courseware views are preloaded and kept. */
    fun isEnabled(): Boolean = enableCocosPreload

    /** A Cocos quiz view is preloaded and kept for the next quiz. */
    fun enableCacheQuiz(): Boolean = enableCocosQuizPreload

    fun enableKeynotePreload(): Boolean = enableLegoKeynotePreload

    fun enableQuizPreload(): Boolean = enableLegoQuizPreload

    /** Lego keynotes are rendered by a preloaded Lego view. */
    fun isLegoRendererEnabled(): Boolean = enableLegoKeynotePreload

    fun isLegoQuizEnabled(): Boolean = enableLegoQuizPreload

    fun releaseLegoKeynoteWhenChange(): Boolean = releaseLegoKeynoteWhenTypeChange

    fun releaseCocosKeynoteWhenChange(): Boolean = releaseCocosKeynoteWhenTypeChange

    fun releaseLegoWhenQuizEnd(): Boolean = releaseLegoWhenQuizEnd

    fun releaseCocosWhenQuizEnd(): Boolean = releaseCocosWhenQuizEnd
}
