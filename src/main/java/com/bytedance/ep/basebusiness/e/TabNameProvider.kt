/*
 * Declares one contract: implementers return a tab name string from getTabName.
 */
package com.bytedance.ep.basebusiness.e

interface TabNameProvider {
    fun getTabName(): String
}
