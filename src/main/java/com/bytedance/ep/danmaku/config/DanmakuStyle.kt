/*
 * Holds observable display settings for danmaku: text, stroke, shadow, background, outline and
 * layout values, with defaults resolved through ResourceUtils when an instance is created. Every
 * mutable property except shadowColor uses the same setter: store the value, call notifyChanged
 * with the property's int key and the new value, then call notifyTransition with the old and new
 * values only if they differ by equals. Keys are grouped as 1001–1014, 2001–2006, 3002 and
 * 4001–4005, so observers tell properties apart by key. copyFrom pushes another instance's values
 * through these setters, so it emits the same notifications as setting each property by hand.
 */
package com.bytedance.ep.danmaku.config

import android.graphics.Color
import android.graphics.Typeface
import com.bytedance.ep.danmaku.DanmakuConstants
import com.bytedance.ep.uikit.base.ResourceUtils

class DanmakuStyle : Observable2<Int, DanmakuStyle>() {

    companion object

    /**
     * Default 204 with key 1001. DanmakuFilter also emits key 1001, so observers of both must tell
     * the sources apart by the emitting object.
     */
    var alpha: Int = 204
        set(value) {
            val old = field
            field = value
            notifyChanged(1001, this, value)
            if (old != field) {
                notifyTransition(1001, this, old, value)
            }
        }

    var speed: Float = 0f
        set(value) {
            val old = field
            field = value
            notifyChanged(1002, this, value)
            if (old != field) {
                notifyTransition(1002, this, old, value)
            }
        }

    var scale: Float = 0.5f
        set(value) {
            val old = field
            field = value
            notifyChanged(1003, this, value)
            if (old != field) {
                notifyTransition(1003, this, old, value)
            }
        }

    /**
     * Booleans notify a transition only on a flip, such as false to true; setting true again fires
     * only notifyChanged.
     */
    var visible: Boolean = true
        set(value) {
            val old = field
            field = value
            notifyChanged(1004, this, value)
            if (old != field) {
                notifyTransition(1004, this, old, value)
            }
        }

    var bordered: Boolean = false
        set(value) {
            val old = field
            field = value
            notifyChanged(1005, this, value)
            if (old != field) {
                notifyTransition(1005, this, old, value)
            }
        }

    var stroked: Boolean = false
        set(value) {
            val old = field
            field = value
            notifyChanged(1006, this, value)
            if (old != field) {
                notifyTransition(1006, this, old, value)
            }
        }

    var shadowed: Boolean = false
        set(value) {
            val old = field
            field = value
            notifyChanged(1007, this, value)
            if (old != field) {
                notifyTransition(1007, this, old, value)
            }
        }

    /**
     * Uses key 1014 although it is declared between 1007 and 1008; the key, not the declaration
     * order, identifies it to observers.
     */
    var fixed: Boolean = false
        set(value) {
            val old = field
            field = value
            notifyChanged(1014, this, value)
            if (old != field) {
                notifyTransition(1014, this, old, value)
            }
        }

    /**
     * The default comes from the status bar height passed through pxToDpInt and widened to Float,
     * so it depends on the device when the instance is built.
     */
    var opacity: Float = ResourceUtils.pxToDpInt(ResourceUtils.getStatusBarHeight()) * 1f
        set(value) {
            val old = field
            field = value
            notifyChanged(1008, this, value)
            if (old != field) {
                notifyTransition(1008, this, old, value)
            }
        }

    var shadowRadius: Float = 10f
        set(value) {
            val old = field
            field = value
            notifyChanged(1009, this, value)
            if (old != field) {
                notifyTransition(1009, this, old, value)
            }
        }

    var lineSpacing: Float = 20f
        set(value) {
            val old = field
            field = value
            notifyChanged(1010, this, value)
            if (old != field) {
                notifyTransition(1010, this, old, value)
            }
        }

    var paddingLeft: Float = 10f
        set(value) {
            val old = field
            field = value
            notifyChanged(1011, this, value)
            if (old != field) {
                notifyTransition(1011, this, old, value)
            }
        }

    var paddingTop: Float = 10f
        set(value) {
            val old = field
            field = value
            notifyChanged(1012, this, value)
            if (old != field) {
                notifyTransition(1012, this, old, value)
            }
        }

    var borderWidth: Float = 4f
        set(value) {
            val old = field
            field = value
            notifyChanged(1013, this, value)
            if (old != field) {
                notifyTransition(1013, this, old, value)
            }
        }

    /**
     * Assigns one property at a time, so observers receive one notifyChanged per property in this
     * order and may see a mix of old and new values until the last line. shadowColor is not
     * copied.
     */
    fun copyFrom(other: DanmakuStyle) {
        alpha = other.alpha
        speed = other.speed
        scale = other.scale
        visible = other.visible

        bordered = other.bordered
        stroked = other.stroked
        shadowed = other.shadowed

        opacity = other.opacity
        shadowRadius = other.shadowRadius
        lineSpacing = other.lineSpacing
        paddingLeft = other.paddingLeft
        paddingTop = other.paddingTop
        borderWidth = other.borderWidth
        fixed = other.fixed

        // Copies the 2000-series text values, then fontFamily with key 3002.
        textSize = other.textSize
        textColor = other.textColor
        typeface = other.typeface
        strokeWidth = other.strokeWidth
        strokeColor = other.strokeColor
        bold = other.bold
        fontFamily = other.fontFamily

        shadowOffset = other.shadowOffset

        backgroundColor = other.backgroundColor
        backgroundAlpha = other.backgroundAlpha

        outlineColor = other.outlineColor
        outlineWidth = other.outlineWidth
    }

    /**
     * The default is 16 dp converted by dpToPx, read once when the instance is created.
     */
    var textSize: Float = ResourceUtils.dpToPx(16f)
        set(value) {
            val old = field
            field = value
            notifyChanged(2001, this, value)
            if (old != field) {
                notifyTransition(2001, this, old, value)
            }
        }

    /**
     * -1 as an ARGB int is 0xFFFFFFFF, which is opaque white.
     */
    var textColor: Int = -1
        set(value) {
            val old = field
            field = value
            notifyChanged(2002, this, value)
            if (old != field) {
                notifyTransition(2002, this, old, value)
            }
        }

    /**
     * Nullable; != handles null, so a change from null to a typeface or back fires
     * notifyTransition.
     */
    var typeface: Typeface? = Typeface.DEFAULT
        set(value) {
            val old = field
            field = value
            notifyChanged(2003, this, value)
            if (old != field) {
                notifyTransition(2003, this, old, value)
            }
        }

    var strokeWidth: Float = ResourceUtils.dpToPx(0.3f)
        set(value) {
            val old = field
            field = value
            notifyChanged(2004, this, value)
            if (old != field) {
                notifyTransition(2004, this, old, value)
            }
        }

    /**
     * The default combines Color.BLACK with 127 through ResourceUtils.withAlpha; the key is 2005.
     */
    var strokeColor: Int = ResourceUtils.withAlpha(Color.BLACK, 127)
        set(value) {
            val old = field
            field = value
            notifyChanged(2005, this, value)
            if (old != field) {
                notifyTransition(2005, this, old, value)
            }
        }

    var bold: Boolean = true
        set(value) {
            val old = field
            field = value
            notifyChanged(2006, this, value)
            if (old != field) {
                notifyTransition(2006, this, old, value)
            }
        }

    /**
     * The only property with a key in the 3000 range.
     */
    var fontFamily: Typeface? = Typeface.DEFAULT
        set(value) {
            val old = field
            field = value
            notifyChanged(3002, this, value)
            if (old != field) {
                notifyTransition(3002, this, old, value)
            }
        }

    /**
     * Has a private setter without notification, so this value changes only inside the class and
     * never reaches observers. It starts from dpToPxInt(2).
     */
    var shadowColor: Int = ResourceUtils.dpToPxInt(2)
        private set

    /**
     * Starts the 4000 range of keys, which also covers backgroundColor, backgroundAlpha,
     * outlineColor and outlineWidth.
     */
    var shadowOffset: Float = ResourceUtils.dpToPx(.5f)
        set(value) {
            val old = field
            field = value
            notifyChanged(4001, this, value)
            if (old != field) {
                notifyTransition(4001, this, old, value)
            }
        }

    var backgroundColor: Int = ResourceUtils.withAlpha(Color.WHITE, 205)
        set(value) {
            val old = field
            field = value
            notifyChanged(4002, this, value)
            if (old != field) {
                notifyTransition(4002, this, old, value)
            }
        }

    var backgroundAlpha: Float = ResourceUtils.dpToPx(1f)
        set(value) {
            val old = field
            field = value
            notifyChanged(4003, this, value)
            if (old != field) {
                notifyTransition(4003, this, old, value)
            }
        }

    /**
     * The colour resource is resolved once when the instance is built; later assignments replace
     * it and notify with key 4004.
     */
    var outlineColor: Int = ResourceUtils.getColorRes(DanmakuConstants.Colors.outline)
        set(value) {
            val old = field
            field = value
            notifyChanged(4004, this, value)
            if (old != field) {
                notifyTransition(4004, this, old, value)
            }
        }

    /**
     * Last of the 4000-series keys, and copyFrom copies it last, so an observer of 4005 during
     * copyFrom already sees every other copied value in place.
     */
    var outlineWidth: Float = ResourceUtils.dpToPx(15f)
        set(value) {
            val old = field
            field = value
            notifyChanged(4005, this, value)
            if (old != field) {
                notifyTransition(4005, this, old, value)
            }
        }
}
