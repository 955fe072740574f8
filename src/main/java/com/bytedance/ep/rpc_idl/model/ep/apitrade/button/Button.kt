/*
 * Describes one button as carried in JSON: its label, numeric style, disabled flag, priority and
 * an optional nested ButtonAction. The equals and hashCode methods cover all five fields and
 * compare the action through ButtonAction's own equals, so two buttons match only when their
 * actions match too.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade.button

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Button(
    @JvmField
    @SerializedName("name")
    var name: String? = null,
    @JvmField
    @SerializedName("style")
    var style: Int = 0,
    @JvmField
    @SerializedName("isDisable")
    var isDisable: Boolean = false,
    @JvmField
    @SerializedName("priority")
    var priority: Int = 0,
    @JvmField
    @SerializedName("action")
    var action: ButtonAction? = null
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Button) return false

        if (name != other.name) return false
        if (style != other.style) return false
        if (isDisable != other.isDisable) return false
        if (priority != other.priority) return false
        if (action != other.action) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = 31 * result + style
        // The flag adds 1 when disabled and 0 otherwise, so toggling it changes the hash.
        result = 31 * result + (if (isDisable) 1 else 0)
        result = 31 * result + priority
        result = 31 * result + (action?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Button(name=$name, style=$style, isDisable=$isDisable, priority=$priority, action=$action)"
    }


    companion object {
        private const val serialVersionUID: Long = 0x1L
    }
}
