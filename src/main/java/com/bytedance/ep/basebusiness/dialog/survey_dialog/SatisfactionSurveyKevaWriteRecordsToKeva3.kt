/*
 * Exposes a SatisfactionSurveyStore's records map as a mutable property reference; get and set
 * each try PatchProxy first, then read or replace the field on the store.
 */
package com.bytedance.ep.basebusiness.dialog.survey_dialog

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

import java.util.HashMap

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Property reference to [SatisfactionSurveyStore.records].
 */
class SatisfactionSurveyKevaWriteRecordsToKeva3(store: SatisfactionSurveyStore) : MutablePropertyReference0Impl(store, SatisfactionSurveyStore::class.java, "records", "getRecords()Ljava/util/HashMap;", 0) {
    /**
     * When PatchProxy reports the call as supported, its result is returned; otherwise the store's
     * records map is returned.
     */
    override fun get(): Any? {
        val result = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 477)
        return if (result.isSupported) {
            result.result
        } else (receiver as SatisfactionSurveyStore).records
    }

    /**
     * The cast throws on a null value or on a non-HashMap; the Long keys and record values are not
     * checked at runtime.
     */
    override fun set(value: Any?) {
        if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 476).isSupported) {
            return
        }
        (receiver as SatisfactionSurveyStore).records = value as HashMap<Long, SatisfactionSurveyRecord>
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
