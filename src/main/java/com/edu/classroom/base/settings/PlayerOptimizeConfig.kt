package com.edu.classroom.base.settings

/**
 *      durationOptimize:  bool
 *      playerPreloadOptimize:  bool 	播放预加载
 *      initFragmentDelay:  int
 *      authorizationSwitcher: bool 打开直播鉴权
 *      authorizationApiTimeout: int 直播鉴权api自定义超时时间
 *      lottieCacheOptimize:bool
 */
class PlayerOptimizeConfig(
    var durationOptimize: Boolean = false,
    var playerPreloadOptimize: Boolean = false,
    var initFragmentDelay: Int = 880,
    var authorizationSwitcher: Boolean = true,
    var authorizationApiTimeout: Int = 5,
    var lottieCacheOptimize: Boolean = false
)
