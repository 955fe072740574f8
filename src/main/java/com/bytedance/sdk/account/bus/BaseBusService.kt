package com.bytedance.sdk.account.bus

/**
 * 扩展的功能，目前没有实现。
 *
 */
open class BaseBusService : BusService
