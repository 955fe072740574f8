/*
 * Turns entries carried in a Uri, Map or Bundle into typed page parameters, and writes those
 * parameters back into a Uri.Builder, Map or Bundle. There are five parameter types: a color and
 * four enum-like types. A single object holds five converters built with ClassParamType, and its
 * init block gives each one a reader lambda taking (source, key) and a writer lambda taking
 * (target, key, value) per carrier type. Readers fetch the raw entry and pass it to parseColor or
 * the type's parse, yielding null when the entry is absent. Writers store the value's value or
 * VALUE field and return the same carrier instance.
 */
package com.bytedance.ies.bullet.service.schema.param.core

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import com.bytedance.ies.bullet.service.schema.query.QueryValueReader

object ParamConverters {
    /**
     * Matched exactly and case-sensitively against the whole input before any '#' is stripped. So
     * "White" or "#white" fall through to the hex rules, which reject five characters and return
     * the default.
     */
    private val namedColors = mapOf(
            "white" to "#FFFFFFFF",
            "black" to "#FF000000",
            "transparent" to "#00000000"
    )

    /**
     * expand like `#fff`
     */
    private fun expandShortHex(hexWithoutHash: String): String {
        // Doubles each digit and prefixes opaque alpha: "abc" becomes "FFaabbcc". Any other length
        // is returned untouched, but parseColor only calls this with exactly three digits.
        return if (hexWithoutHash.length == 3) {
            "FF${hexWithoutHash[0]}${hexWithoutHash[0]}${hexWithoutHash[1]}${hexWithoutHash[1]}${hexWithoutHash[2]}${hexWithoutHash[2]}"
        } else {
            hexWithoutHash
        }
    }

    /**
     * Moves the trailing two hex digits of an eight-digit value to the front.
     */
    private fun reorderArgb(hexWithoutHash: String): String {
        // Example: "11223344" becomes "44112233". Strings of any other length come back unchanged.
        return if (hexWithoutHash.length == 8) {
            "${hexWithoutHash.takeLast(2)}${hexWithoutHash.dropLast(2)}"
        } else {
            hexWithoutHash
        }
    }

    /**
     * Accepts the three named colors, or 3, 6 or 8 hex digits with or without a leading '#'. Any
     * other length, and any string Color.parseColor throws on, yields ColorValue(-2) after the
     * exception is printed.
     */
    private fun parseColor(value: String): ColorValue {
        val defaultColor = ColorValue(-2)
        try {
            var v = value

            if (namedColors.keys.contains(v)) {
                return ColorValue(Color.parseColor(namedColors[v]))
            }

            if (v.startsWith("#")) {
                v = v.substring(1)
            }

            val len = v.length
            // Short form: "#f0a" is expanded and parsed as "#FFff00aa", fully opaque.
            if (len == 3) {
                val expandedHex = expandShortHex(v)
                return ColorValue(Color.parseColor("#${expandedHex}"))
            }

            if (len == 6) {
                // Six digits get alpha FF prepended: "112233" is parsed as "#FF112233", fully
                // opaque.
                return ColorValue(Color.parseColor("#FF${v}"))
            }

            if (len == 8) {
                // The value is read as RGBA: "11223344" becomes "44112233", so Color.parseColor
                // sees alpha 0x44 first as AARRGGBB expects.
                val reversedHex = reorderArgb(v)
                return ColorValue(Color.parseColor("#${reversedHex}"))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return defaultColor
    }

    /**
     * Property initializers run in declaration order before the init block below, so all five
     * converters already exist when the register calls reach them.
     */
    val colorConverter: ParamConverterRegistry<ColorValue> = ClassParamType(ColorValue::class.java)
    private val topBarTypeConverter: ParamConverterRegistry<TopBarType> = ClassParamType(TopBarType::class.java)
    val navBtnTypeConverter: ParamConverterRegistry<NavBtnType> = ClassParamType(NavBtnType::class.java)
    val statusFontModeConverter: ParamConverterRegistry<StatusFontMode> = ClassParamType(StatusFontMode::class.java)
    val outAnimationTypeConverter: ParamConverterRegistry<OutAnimationType> = ClassParamType(OutAnimationType::class.java)

    /**
     * Runs once, on first access to the object. Each converter ends up with a Uri reader and a
     * Uri.Builder writer, plus a reader and a writer for Map and for Bundle.
     */
    init {
        registerUriConverters()
        registerMapConverters()
        registerBundleConverters()
    }

    private fun registerUriConverters() {
        // A missing query value gives null without calling parseColor; a present but unparsable
        // one gives parseColor's default color.
        colorConverter.register(Uri::class.java) { uri, key ->
            QueryValueReader.read(uri, key)?.let { parseColor(it) }
        }
        // Appends the string form of the color's value field and returns the same builder so calls
        // can chain.
        colorConverter.register(Uri.Builder::class.java) { builder, key, value ->
            value.value.toString()?.let { builder.appendQueryParameter(key, it) }
            builder
        }

        topBarTypeConverter.register(Uri::class.java) { uri, key ->
            QueryValueReader.read(uri, key)?.let { TopBarType.parse(it) }
        }
        topBarTypeConverter.register(Uri.Builder::class.java) { builder, key, value ->
            value.VALUE.toString()?.let { builder.appendQueryParameter(key, it) }
            builder
        }

        navBtnTypeConverter.register(Uri::class.java) { uri, key ->
            QueryValueReader.read(uri, key)?.let { NavBtnType.parse(it) }
        }
        navBtnTypeConverter.register(Uri.Builder::class.java) { builder, key, value ->
            value.VALUE?.let { builder.appendQueryParameter(key, it) }
            builder
        }

        statusFontModeConverter.register(Uri::class.java) { uri, key ->
            QueryValueReader.read(uri, key)?.let { StatusFontMode.parse(it) }
        }
        statusFontModeConverter.register(Uri.Builder::class.java) { builder, key, value ->
            value.VALUE?.let { builder.appendQueryParameter(key, it) }
            builder
        }

        outAnimationTypeConverter.register(Uri::class.java) { uri, key ->
            QueryValueReader.read(uri, key)?.let { OutAnimationType.parse(it) }
        }
        outAnimationTypeConverter.register(Uri.Builder::class.java) { builder, key, value ->
            value.VALUE?.let { builder.appendQueryParameter(key, it) }
            builder
        }
    }

    private fun registerMapConverters() {
        // Only String entries are parsed; a missing key or an entry of another type becomes null
        // through the safe cast.
        colorConverter.register(Map::class.java) { map, key ->
            (map[key] as? String)?.let { parseColor(it) }
        }
        colorConverter.register(Map::class.java) { map, key, value ->
            val mutableMap = map as MutableMap<String, Any>
            value.value.toString()?.let { mutableMap[key] = it }
            mutableMap
        }

        topBarTypeConverter.register(Map::class.java) { map, key ->
            (map[key] as? String)?.let { TopBarType.parse(it) }
        }
        topBarTypeConverter.register(Map::class.java) { map, key, value ->
            val mutableMap = map as MutableMap<String, Any>
            value.VALUE.toString()?.let { mutableMap[key] = it }
            mutableMap
        }

        navBtnTypeConverter.register(Map::class.java) { map, key ->
            (map[key] as? String)?.let { NavBtnType.parse(it) }
        }
        navBtnTypeConverter.register(Map::class.java) { map, key, value ->
            val mutableMap = map as MutableMap<String, Any>
            value.VALUE?.let { mutableMap[key] = it }
            mutableMap
        }

        statusFontModeConverter.register(Map::class.java) { map, key ->
            (map[key] as? String)?.let { StatusFontMode.parse(it) }
        }
        statusFontModeConverter.register(Map::class.java) { map, key, value ->
            val mutableMap = map as MutableMap<String, Any>
            value.VALUE?.let { mutableMap[key] = it }
            mutableMap
        }

        outAnimationTypeConverter.register(Map::class.java) { map, key ->
            (map[key] as? String)?.let { OutAnimationType.parse(it) }
        }
        outAnimationTypeConverter.register(Map::class.java) { map, key, value ->
            val mutableMap = map as MutableMap<String, Any>
            value.VALUE?.let { mutableMap[key] = it }
            mutableMap
        }
    }

    private fun registerBundleConverters() {
        colorConverter.register(Bundle::class.java) { bundle, key ->
            if (bundle.containsKey(key)) {
                bundle.getString(key)?.let { parseColor(it) }
            } else null
        }
        colorConverter.register(Bundle::class.java) { bundle, key, value ->
            bundle.putString(key, value.value.toString())
            bundle
        }

        topBarTypeConverter.register(Bundle::class.java) { bundle, key ->
            if (bundle.containsKey(key)) {
                // TopBarType is kept as an Int here. Without the containsKey check, getInt would
                // return 0 for a missing key and that 0 would be parsed.
                TopBarType.parse(bundle.getInt(key))
            } else null
        }
        topBarTypeConverter.register(Bundle::class.java) { bundle, key, value ->
            bundle.putInt(key, value.VALUE)
            bundle
        }

        navBtnTypeConverter.register(Bundle::class.java) { bundle, key ->
            if (bundle.containsKey(key)) {
                bundle.getString(key)?.let { NavBtnType.parse(it) }
            } else null
        }
        navBtnTypeConverter.register(Bundle::class.java) { bundle, key, value ->
            bundle.putString(key, value.VALUE)
            bundle
        }

        statusFontModeConverter.register(Bundle::class.java) { bundle, key ->
            if (bundle.containsKey(key)) {
                bundle.getString(key)?.let { StatusFontMode.parse(it) }
            } else null
        }
        statusFontModeConverter.register(Bundle::class.java) { bundle, key, value ->
            bundle.putString(key, value.VALUE)
            bundle
        }

        outAnimationTypeConverter.register(Bundle::class.java) { bundle, key ->
            if (bundle.containsKey(key)) {
                bundle.getString(key)?.let { OutAnimationType.parse(it) }
            } else null
        }
        // Writes VALUE with putString, so the getString reader above finds it under the same key.
        outAnimationTypeConverter.register(Bundle::class.java) { bundle, key, value ->
            bundle.putString(key, value.VALUE)
            bundle
        }
    }
}
