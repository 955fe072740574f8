/*
 * Marker type with no members; OrderStatusChangeMsg implements it so it can reach background
 * listeners.
 */
package com.bytedance.ep.i_ws_channel.entry

interface BackgroundMessage
