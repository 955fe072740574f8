/*
 * The outcome of a show attempt; the manager keeps Fail and Temporary dialogs queued and drops
 * Forever ones.
 */
package com.bytedance.ep.basebusiness.dialog.outside

enum class ShowType {
    Success,
    Fail,
    Temporary,
    Forever
}
