/*
 * Lets a caller hand over a lambda that receives a nullable String, as IGrowthService.init
 * expects.
 */
package com.bytedance.ep.i_growth

interface StringCallback {
    fun setCallback(callback: (String?) -> Unit)
}
