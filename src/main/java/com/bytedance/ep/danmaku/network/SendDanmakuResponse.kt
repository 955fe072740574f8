/*
 * Serializable marker type with no fields, for a send-danmaku response.
 */
package com.bytedance.ep.danmaku.network

import java.io.Serializable

class SendDanmakuResponse : Serializable
