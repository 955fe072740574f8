/*
 * Receives chosen Range lists on apply and on finish; fromNavigator defaults to true.
 */
package com.bytedance.ep.m_feed.classify.callback

import com.bytedance.ep.rpc_idl.model.ep.service_common.Range

interface ConditionSelectListener {
    fun applyConditionSelect(ranges: List<Range>)

    fun finishConditionSelect(ranges: List<Range>, fromNavigator: Boolean = true)
}
