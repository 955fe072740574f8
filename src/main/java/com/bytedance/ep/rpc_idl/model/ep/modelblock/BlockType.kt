/*
 * Names the block kinds by number 1 to 7; Gson reads and writes each constant by the string in its
 * annotation rather than by its name.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelblock

import com.google.gson.annotations.SerializedName

enum class BlockType(val value: Int) {

        @SerializedName("1")
        Title(1),

        @SerializedName("2")
        Goods(2),

        @SerializedName("3")
        Theme(3),

        @SerializedName("4")
        Interests(4),

        @SerializedName("5")
        SubChannel(5),

        @SerializedName("6")
        SelectionTitle(6),

        @SerializedName("7")
        SelectionGoods(7);

        companion object
}
