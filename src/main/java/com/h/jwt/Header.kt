package com.h.jwt

/**
 * jwt 中包含的 header
 */
open class Header
