package com.bytedance.ies.bullet.kit.lynx.api

/**
 * Stand-in for the maker's bullet container SDK (its Lynx kit is not in the first commit): an
 * event a Lynx instance receives; the files read none of its members.
 */
class LynxEvent
