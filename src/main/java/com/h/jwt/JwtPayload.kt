package com.h.jwt

/**
 * jwt 中包含的 payload
 *
 * iss : 签发人
 * iat : jwt 签发时间
 */
open class JwtPayload(val iss: String, val iat: Long)
