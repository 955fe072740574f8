/*
 * For each parameter type, attaches a reader that pulls the value from a Uri and a builder that
 * writes it into a Uri.Builder. Scalar, string, list and Uri types go through a query parameter
 * named by the key. The authority and path types ignore the key and work on the Uri's own
 * structure instead. Every builder returns the same Uri.Builder it was given.
 */
package com.bytedance.ies.bullet.service.schema.param.helper

import android.net.Uri
import com.bytedance.ies.bullet.service.schema.param.core.ParamRegistry
import com.bytedance.ies.bullet.service.schema.util.readString

object UriParamConverters {

    @JvmStatic
    fun registerUriConverters() {
        ParamRegistry.booleanType.apply {
            // Only the exact string "1" reads as true, so "true", "0" or any other text reads as
            // false; a null from readString stays null.
            registerReadable(Uri::class.java) { uri, key -> uri.readString(key)?.let { it == "1" } }

            // Writes true as "1" and false as "0", matching the reader above; a value that is not
            // a Boolean fails the cast.
            registerBuilder(Uri.Builder::class.java) { builder, key, value ->
                builder.appendQueryParameter(
                    key,
                    (value as Boolean).let { if (it) "1" else "0" })
            }
        }
        ParamRegistry.intType.apply {
            // Text that is not a valid Int, such as "1.5" or "abc", reads as null instead of
            // throwing.
            registerReadable(Uri::class.java) { uri, key ->
                uri.readString(key)?.toIntOrNull()
            }
            // Any Number is accepted and narrowed, so a Double 2.7 is written as "2".
            registerBuilder(Uri.Builder::class.java) { builder, key, value ->
                builder.appendQueryParameter(key, (value as Number).toInt().toString())
            }
        }
        ParamRegistry.longType.apply {
            registerReadable(Uri::class.java) { uri, key ->
                uri.readString(key)?.toLongOrNull()
            }
            registerBuilder(Uri.Builder::class.java) { builder, key, value ->
                builder.appendQueryParameter(
                    key,
                    (value as Number).toLong().toString(),
                )
            }
        }
        ParamRegistry.floatType.apply {
            registerReadable(Uri::class.java) { uri, key ->
                uri.readString(key)?.toFloatOrNull()
            }
            registerBuilder(Uri.Builder::class.java) { builder, key, value ->
                builder.appendQueryParameter(
                    key,
                    (value as Number).toFloat().toString(),
                )
            }
        }

        ParamRegistry.doubleType.apply {
            registerReadable(Uri::class.java) { uri, key ->
                uri.readString(key)?.toDoubleOrNull()
            }
            registerBuilder(Uri.Builder::class.java) { builder, key, value ->
                builder.appendQueryParameter(
                    key,
                    (value as Number).toDouble().toString(),
                )
            }
        }
        ParamRegistry.stringType.apply {
            registerReadable(Uri::class.java) { uri, key ->
                uri.readString(key)
            }
            // A null string appends nothing, and the builder is returned unchanged, so the key
            // stays absent.
            registerBuilder(Uri.Builder::class.java) { builder, key, value ->
                (value as String?)?.let { builder.appendQueryParameter(key, it) }
                builder
            }
        }
        ParamRegistry.stringListType.apply {
            // Splits on every comma: "a,b" gives [a, b], and an empty value gives a list holding
            // one empty string.
            registerReadable(Uri::class.java) { uri, key ->
                uri.readString(key)?.split(",")
            }
            // Joins with commas, so an element that itself contains a comma reads back as two
            // elements.
            registerBuilder(Uri.Builder::class.java) { builder, key, value ->
                builder.appendQueryParameter(key, (value as List<String>).joinToString(","))
            }
        }
        ParamTypes.uriType.apply {
            registerReadable(Uri::class.java) { uri, key ->
                uri.readString(key)?.let { Uri.parse(it) }
            }
            // A null Uri appends nothing, so the key stays absent instead of holding "null".
            registerBuilder(Uri.Builder::class.java) { builder, key, value ->
                (value as Uri?)?.let { builder.appendQueryParameter(key, it.toString()) }
                builder
            }
        }
        ParamTypes.authorityType.apply {
            // The key is ignored, and the value is the Uri's authority component, not a query
            // parameter.
            registerReadable(Uri::class.java) { uri, _ ->
                uri.authority
            }
            registerBuilder(Uri.Builder::class.java) { builder, _, value ->
                builder.authority(value)
            }
        }

        ParamTypes.pathType.apply {
            registerReadable(Uri::class.java) { uri, _ ->
                uri.path
            }
            // Replaces the whole path with the value.
            registerBuilder(Uri.Builder::class.java) { builder, _, value ->
                builder.path(value)
            }
        }

        ParamTypes.pathSegmentsType.apply {
            registerReadable(Uri::class.java) { uri, _ ->
                uri.pathSegments
            }
            // Each element is appended after any existing path, so writing [c] onto "/a/b" gives
            // "/a/b/c" instead of replacing the path.
            registerBuilder(Uri.Builder::class.java) { builder, _, value ->
                value.run {
                    forEach {
                        builder.appendPath(it)
                    }
                }
                builder
            }
        }

        ParamTypes.firstSegmentType.apply {
            registerReadable(Uri::class.java) { uri, _ ->
                uri.pathSegments?.firstOrNull()
            }
            // Example: existing path "/a/b" with value "x" gives "/x/a/b", keeping the old
            // segments as they were.
            registerBuilder(Uri.Builder::class.java) { builder, _, value ->
                // The new value becomes the path and the previous path (without its leading slash) follows it
                val oldValue =
                    builder.build()?.encodedPath?.takeIf {
                        // An empty path gives null here, so only the new value remains. A path
                        // without a leading slash, such as "a/b", also gives null and is dropped.
                        it.isNotEmpty()
                    }?.takeIf { it.startsWith("/") }?.let { it.substring(1, it.length) }
                builder.path(value)
                // A path that was only "/" leaves an empty remainder, which is skipped so that no
                // empty segment is appended.
                oldValue?.takeIf { it.isNotEmpty() }?.let {
                    builder.appendEncodedPath(it)
                }
                builder
            }
        }

        ParamTypes.lastSegmentType.apply {
            registerReadable(Uri::class.java) { uri, _ ->
                uri.pathSegments?.lastOrNull()
            }
            // Appends one more segment after the existing ones instead of replacing the current
            // last segment.
            registerBuilder(Uri.Builder::class.java) { builder, _, value ->
                builder.appendPath(value)
            }
        }
    }

}
