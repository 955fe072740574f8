/*
 * One subject filter option read by Gson, pairing a subject_type id with an optional name.
 */
package com.bytedance.ep.rpc_idl.business_model.homework

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class FilterSubject(
        @SerializedName("subject_type")
        val subjectType: Long, // 学科id
        @SerializedName("name")
        val name: String? = null // 学科名称
) : Serializable
