/*
 * Turns danmaku input into DanmakuData items for the Meteor renderer. Plain text comes in as a
 * CharSequence through createMeteorText and buildTextItem, and network Danmaku models through
 * createMeteorDanmaku and buildDanmakuItem. Each create function only forwards to its builder and
 * returns the result as its DanmakuSimpleData supertype. PositionType ordinals choose the layer.
 * In buildDanmakuItem, the controller's display options also choose priority and text color, and
 * each call builds a fresh item.
 */
package com.bytedance.ep.danmaku

import android.content.Context
import android.graphics.Color
import com.bytedance.ep.danmaku.api.DanmakuHost
import com.bytedance.ep.danmaku.config.DanmakuStyle
import com.bytedance.ep.danmaku.item.DanmakuData
import com.bytedance.ep.danmaku.network.PositionType
import com.bytedance.ep.rpc_idl.assist.getDanmakuTime
import com.bytedance.ep.rpc_idl.model.ep.videolessondanmaku.Danmaku
import com.alvabex.common.meteor.control.MeteorController
import com.alvabex.common.meteor.data.DanmakuSimpleData
import com.alvabex.common.meteor.render.item.text.TextData

// Layer ids: 1001 rolling, 1002 top, 1003 bottom, 1000 for any other position.
fun positionToLayer(position: Int): Int {
    // Matches on PositionType ordinals, so callers must pass an ordinal; any other value, such as
    // -1, falls through to 1000.
    return when (position) {
        PositionType.ROLLING.ordinal -> 1001
        PositionType.TOP.ordinal -> 1002
        PositionType.BOTTOM.ordinal -> 1003
        else -> 1000
    }
}

fun createMeteorText(
    danmakuHost: DanmakuHost?,
    content: CharSequence,
    position: Int,
    time: Long,
    appearanceConfig: DanmakuStyle
): DanmakuSimpleData {
    // Returns the DanmakuData built below, typed as DanmakuSimpleData.
    return buildTextItem(danmakuHost, content, position, time, appearanceConfig)
}

fun buildTextItem(
    danmakuHost: DanmakuHost?,
    content: CharSequence,
    position: Int,
    time: Long,
    appearanceConfig: DanmakuStyle
): DanmakuData {
    val danmakuItem = DanmakuData()
    danmakuItem.visible = true
    // With no host this becomes 0L.
    danmakuItem.userId = danmakuHost?.playbackPosition ?: 0L
    danmakuItem.time = time
    // An unknown position lands on layer 1000 here, through positionToLayer.
    danmakuItem.layer = positionToLayer(position)
    danmakuItem.priority = danmakuItem.defaultPriority
    danmakuItem.scale = Double.MAX_VALUE
    danmakuItem.setSticky(true)
    // The text color is fixed to white, and only the typeface is taken from the style.
    danmakuItem.textData = TextData().apply {
        text = content
        underlined = true
        typeface = appearanceConfig.fontFamily
        textColor = Color.WHITE
    }

    return danmakuItem
}

fun createMeteorDanmaku(
    context: Context,
    meteorController: MeteorController?,
    danmakuHost: DanmakuHost?,
    danmaku: Danmaku,
    time: Long,
    appearanceConfig: DanmakuStyle,
    withOffset: Boolean = false
): DanmakuSimpleData {
    return buildDanmakuItem(
        context,
        meteorController,
        danmakuHost,
        danmaku,
        time,
        appearanceConfig,
        withOffset
    )
}

fun buildDanmakuItem(
    context: Context,
    meteorController: MeteorController?,
    danmakuHost: DanmakuHost?,
    danmaku: Danmaku,
    time: Long,
    appearanceConfig: DanmakuStyle,
    withOffset: Boolean
): DanmakuData {
    val danmakuItem = DanmakuData()

    danmakuItem.id = danmaku.danmakuId
    danmakuItem.userId = danmaku.userId

    // showTime comes from getDanmakuTime, while time is offsetTime scaled by 1000, so offsetTime 7
    // gives time 7000.
    danmakuItem.showTime = getDanmakuTime(danmaku)
    danmakuItem.time = danmaku.offsetTime*1000

    // These are the same ids as positionToLayer, except that an unknown position defaults to the
    // rolling layer 1001 instead of 1000.
    danmakuItem.layer = when (danmaku.position) {
        PositionType.ROLLING.ordinal -> 1001
        PositionType.BOTTOM.ordinal -> 1003
        PositionType.TOP.ordinal -> 1002
        else -> 1001
    }

    // Top and bottom items keep priority 1001 only while their layer is shown.
    danmakuItem.priority = when (danmaku.position) {
        PositionType.BOTTOM.ordinal -> {
            // A null controller, config or options makes this comparison false, so the item falls
            // back to defaultPriority.
            if (meteorController?.displayConfig?.options?.isBottomHidden == false) {
                1001
            } else {
                danmakuItem.defaultPriority
            }
        }
        PositionType.TOP.ordinal -> {
            // Follows the same rule as bottom, read from isTopHidden.
            if (meteorController?.displayConfig?.options?.isTopHidden == false) {
                1001
            } else {
                danmakuItem.defaultPriority
            }
        }
        else -> {
            // Rolling items and any unknown position always get 1001.
            1001
        }
    }

    danmakuItem.textData = TextData().also {
        it.shadowed = false
        // With withOffset, the offset is prefixed with no separator, so offsetTime 12 and text
        // "hi" give "12hi".
        it.text = danmaku.text.let { danmakuText ->
            if (withOffset) {
                "" + danmaku.offsetTime + danmakuText
            } else {
                danmakuText
            }
        }
        // Copies shadowed, which was just set to false, so underlining is off as well.
        it.underlined = it.shadowed
        it.backgroundColor = Color.WHITE
        // When scrolling is reported as not hidden, textColor stays null; otherwise, including
        // when the controller is null, it matches the white background.
        it.textColor = if (meteorController?.displayConfig?.options?.isScrollHidden == false) {
            null
        } else {
            it.backgroundColor
        }
    }
    return danmakuItem
}
