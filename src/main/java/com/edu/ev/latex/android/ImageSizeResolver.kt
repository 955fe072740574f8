/*
 * Turns an image's attribute map into an ImageInfo with pixel width, height, vertical offset,
 * margins and display mode, plus a size spec and rewritten URL for snapshot images. buildImageInfo
 * picks one builder per ImageType. Each builder reads its own attribute keys and passes every
 * dimension string through parseDimension, which chooses a unit-specific parser or falls back to
 * dp conversion. The character heights measured from the paint at construction drive the
 * font-relative parsers. snapshotImageSizeStrategy only changes how snapshot images pick their
 * size spec.
 */
package com.edu.ev.latex.android

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import com.edu.ev.latex.common.platform.dipToPx

class ImageSizeResolver(
    private val ctx: Context,
    private val paint: Paint,
    private val snapshotImageSizeStrategy: SnapshotImageSizeStrategy,
) {

    /**
     * Filled once in init from the paint's text bounds, so later changes to the paint's text size
     * do not update these heights or the conversions that use them.
     */
    private var doubleCharHeight = 0
    private var singleCharHeight = 0

    init {
        val rect = Rect()
        paint.getTextBounds("", 0, 2, rect)
        doubleCharHeight = rect.height()
        // Clears the rect before it is reused for the single-character measurement.
        rect.setEmpty()
        paint.getTextBounds("", 0, 1, rect)
        singleCharHeight = rect.height()
    }

    /**
     * contentWidth is used only by the CHIP and SNAPSHOT builders. The when has no else branch, so
     * it covers every ImageType constant.
     */
    fun buildImageInfo(
        attributes: HashMap<String, String>,
        contentWidth: Int,
        imageType: ImageType,
        imgUrl: String
    ): ImageInfo = when (imageType) {
        ImageType.COMMON -> parseWidthHeightImage(attributes, imgUrl)
        ImageType.LATEX -> parseStyleImage(attributes, imgUrl)
        ImageType.SLICE -> buildCoordinateImage(attributes, imgUrl)
        ImageType.CHIP -> buildFontScaledImage(attributes, contentWidth, imgUrl)
        ImageType.SNAPSHOT -> buildSnapshotImage(attributes, contentWidth, imgUrl)
        ImageType.TAG -> parseImgStyleImage(attributes, imgUrl)
    }

    /**
     * Reads each spec's first two dash-separated fields, with the second as a width, and silently
     * drops specs that fail to parse. It sorts by ascending width and returns the whole spec
     * string of the narrowest one that is at least contentWidth. Example: specs "1080-375-200" and
     * "1440-411-220" with contentWidth 400 gives "1440-411-220". It returns an empty string when
     * nothing fits or no spec parsed.
     */
    private fun pickSizeSuffix(contentWidth: Int, dataSpec: List<String>): String {
        val list = mutableListOf<SnapShotSpec>()
        dataSpec.forEach {
            try {
                val strings = it.split("-")
                list.add(SnapShotSpec(strings[0], strings[1].toInt(), it))
            } catch (e: Exception) {
                // 忽略格式错误的规格
            }
        }
        if (list.size > 1) {
            list.sortWith(SizeComparator())
        }
        for (snap in list) {
            if (contentWidth <= snap.width) {
                return snap.spec
            }
        }
        return ""
    }

    /**
     * Orders by ascending width. The type parameter is unchecked, and the casts throw
     * ClassCastException for any element that is not a SnapShotSpec.
     */
    class SizeComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            o1 as SnapShotSpec
            o2 as SnapShotSpec
            return o1.width.compareTo(o2.width)
        }
    }

    /**
     * Public entry to the same unit parsing the builders use, bound to this resolver's context and
     * paint.
     */
    fun parseSize(sizeString: String): Int {
        return parseDimension(ctx, paint, sizeString)
    }

    /**
     * The value is either the text minus its last two characters or the part between the first
     * colon and a marker. It is scaled by singleCharHeight times the height ratio, which equals
     * doubleCharHeight. Example: single 20 and double 40 give a ratio of 2, so 1.5 becomes 1.5 ×
     * 20 × 2 = 60. A missing colon or marker yields 0. A non-numeric slice throws
     * NumberFormatException.
     */
    private fun parseEmText(text: String): Float {
        val ratio = 1.0f * doubleCharHeight / singleCharHeight
        return if (text.matches(Regex(""))) {
            text.substring(0, text.length - 2).toFloat() * singleCharHeight * ratio
        } else {
            val index1: Int = text.indexOf(":")
            val index2: Int = text.indexOf("")
            if (index1 < 0 || index2 < 0 || index1 >= text.length || index2 >= text.length) {
                0f
            } else {
                text.substring(index1 + 1, index2).toFloat() * singleCharHeight * ratio
            }
        }
    }

    /**
     * Same extraction as parseEmText, but the number is halved and multiplied by 0.8. Example:
     * single 20, double 40 and a value of 2 give 2 / 2 × 20 × 2 × 0.8 = 32.
     */
    private fun parseExIndent(text: String): Float {
        val ratio = 1.0f * doubleCharHeight / singleCharHeight
        return if (text.matches(Regex(""))) {
            text.substring(0, text.length - 2).toFloat() / 2 * singleCharHeight * ratio * 0.8f
        } else {
            val index1: Int = text.indexOf(":")
            val index2: Int = text.indexOf("")
            if (index1 < 0 || index2 < 0 || index1 >= text.length || index2 >= text.length) {
                0f
            } else {
                text.substring(index1 + 1, index2).toFloat() / 2 * singleCharHeight * ratio * 0.8f
            }
        }
    }

    /**
     * Removes spaces and splits on semicolons. When several text-indent declarations appear, the
     * last one wins. Returns -1 when there is none.
     */
    fun parseTextIndent(divStyle: String): Int {
        var indent = -1
        val spans: List<String> = divStyle.replace(" ", "").split(";")
        for (span in spans) {
            if (span.startsWith("text-indent")) {
                indent = parseDimension(ctx, paint, span)
            }
        }
        return indent
    }

    /**
     * Maps a dp width onto fixed buckets with boundaries at 375, 411, 534 and 768. DPI_HIGHER
     * takes the boundary above the width and any other strategy takes the one below. Widths of 768
     * and up always give "768". Example: 450 gives "534" under DPI_HIGHER and "411" otherwise.
     */
    private fun selectSizeBucket(contentWidth: Int): String = when {
        contentWidth < 768 -> {
            when {
                contentWidth < 534 -> {
                    when {
                        contentWidth < 411 -> {
                            when {
                                // Below 375, any strategy other than DPI_HIGHER gets an empty
                                // bucket, and buildSnapshotImage then returns the info without a
                                // size.
                                contentWidth < 375 -> {
                                    when (snapshotImageSizeStrategy) {
                                        SnapshotImageSizeStrategy.DPI_HIGHER -> "375"
                                        SnapshotImageSizeStrategy.DPI_LOWER -> ""
                                        else -> ""
                                    }
                                }

                                else -> {
                                    when (snapshotImageSizeStrategy) {
                                        SnapshotImageSizeStrategy.DPI_HIGHER -> "411"
                                        SnapshotImageSizeStrategy.DPI_LOWER -> "375"
                                        else -> "375"
                                    }
                                }
                            }
                        }

                        else -> {
                            when (snapshotImageSizeStrategy) {
                                SnapshotImageSizeStrategy.DPI_HIGHER -> "534"
                                SnapshotImageSizeStrategy.DPI_LOWER -> "411"
                                else -> "411"
                            }
                        }
                    }
                }

                else -> {
                    when (snapshotImageSizeStrategy) {
                        SnapshotImageSizeStrategy.DPI_HIGHER -> "768"
                        SnapshotImageSizeStrategy.DPI_LOWER -> "534"
                        else -> "534"
                    }
                }
            }
        }

        else -> "768"
    }

    /**
     * Treats the whole string as a dp number. Any non-numeric text throws NumberFormatException.
     */
    private fun toPx(context: Context, value: String): Float {
        return dipToPx(context, value.toFloat())
    }

    /**
     * Works like parseEmText, but converts the extracted number from dp to px instead of scaling
     * it by character height. It also returns 0 when the colon or marker is missing.
     */
    private fun parseSpecValue(context: Context, value: String): Float {
        return if (value.matches(Regex(""))) {
            toPx(context, value.substring(0, value.length - 2))
        } else {
            val index1: Int = value.indexOf(":")
            val index2: Int = value.indexOf("")
            if (index1 < 0 || index2 < 0 || index1 >= value.length || index2 >= value.length) {
                0f
            } else {
                toPx(context, value.substring(index1 + 1, index2))
            }
        }
    }

    /**
     * Sizes come straight from the coordinate_width and coordinate_height attributes. A missing
     * key leaves that field at ImageInfo's default.
     */
    private fun buildCoordinateImage(attrs: HashMap<String, String>, imgUrl: String): ImageInfo {
        val info = ImageInfo()
        info.imgUrl = imgUrl
        // 坐标计算定位图片大小
        attrs["coordinate_width"]?.let {
            info.width = parseDimension(ctx, paint, it)
        }
        attrs["coordinate_height"]?.let {
            info.height = parseDimension(ctx, paint, it)
        }
        return info
    }

    /**
     * Parses the data-imgstyle declarations with spaces removed. A later declaration overwrites an
     * earlier one for the same field, and unrecognised declarations are ignored.
     */
    private fun parseImgStyleImage(attrs: HashMap<String, String>, imgUrl: String): ImageInfo {
        val info = ImageInfo()
        info.imgUrl = imgUrl
        attrs["data-imgstyle"]?.let { dataImgStyle ->
            if (dataImgStyle.isNotEmpty()) {
                dataImgStyle.replace(" ", "")
                    .split(";")
                    .forEach {
                        when {
                            it.startsWith("width") -> {
                                info.width = parseDimension(ctx, paint, it)
                            }

                            it.startsWith("height") -> {
                                info.height = parseDimension(ctx, paint, it)
                            }

                            it.startsWith("vertical-align") -> {
                                info.vertical = parseDimension(ctx, paint, it)
                            }

                            it.startsWith("display") -> {
                                // Any display value containing "block" counts as BLOCK, and every
                                // other value falls back to INLINE.
                                info.display = if (it.contains("block")) {
                                    DisplayType.BLOCK
                                } else {
                                    DisplayType.INLINE
                                }
                            }

                            else -> {
                            }
                        }
                    }
            }
        }
        return info
    }

    /**
     * Like parseImgStyleImage but reads the style attribute, and also picks up margin-top and
     * margin-bottom. It has no display handling.
     */
    private fun parseStyleImage(attrs: HashMap<String, String>, imgUrl: String): ImageInfo {
        val info = ImageInfo()
        info.imgUrl = imgUrl
        attrs["style"]?.let { style ->
            if (style.isNotEmpty()) {
                style.replace(" ", "")
                    .split(";")
                    .forEach {
                        when {
                            it.startsWith("width") -> {
                                info.width = parseDimension(ctx, paint, it)
                            }

                            it.startsWith("height") -> {
                                info.height = parseDimension(ctx, paint, it)
                            }

                            it.startsWith("vertical-align") -> {
                                info.vertical = parseDimension(ctx, paint, it)
                            }

                            it.startsWith("margin-top") -> {
                                info.marginTop = parseDimension(ctx, paint, it)
                            }

                            it.startsWith("margin-bottom") -> {
                                info.marginBottom = parseDimension(ctx, paint, it)
                            }
                        }
                    }
            }
        }
        return info
    }

    /**
     * The style attribute is used only when it contains both "width" and "height" anywhere.
     * Otherwise the plain width and height attributes are read. For example,
     * "max-width:10;line-height:2" passes the check, yet neither declaration starts with width or
     * height, so both sizes keep their defaults.
     */
    private fun parseWidthHeightImage(attrs: HashMap<String, String>, imgUrl: String): ImageInfo {
        val info = ImageInfo()
        info.imgUrl = imgUrl
        val style = attrs["style"]
        if (style != null && style.isNotEmpty() && style.contains("width") && style.contains("height")) {
            style.replace(" ", "")
                .split(";")
                .forEach {
                    when {
                        it.startsWith("width") -> {
                            info.width = parseDimension(ctx, paint, it)
                        }

                        it.startsWith("height") -> {
                            info.height = parseDimension(ctx, paint, it)
                        }

                        it.startsWith("vertical-align") -> {
                            info.vertical = parseDimension(ctx, paint, it)
                        }

                        else -> {
                        }
                    }
                }
        } else {
            attrs["width"]?.let {
                info.width = parseDimension(ctx, paint, it)
            }
            attrs["height"]?.let {
                info.height = parseDimension(ctx, paint, it)
            }
        }
        return info
    }

    /**
     * The branches are tested in order and the first match wins, so reordering them changes which
     * parser handles a value. Any percentage resolves to twice the paint's text size, so a text
     * size of 16 gives 32 whatever the percentage is. The float result is truncated toward zero.
     */
    private fun parseDimension(context: Context, paint: Paint, value: String): Int {
        return when {
            value.contains("") -> {
                parseEmText(value)
            }
            value.contains("%") -> {
                paint.textSize * 2
            }
            value.contains("") -> {
                parseExIndent(value)
            }
            value.contains("") -> {
                parseSpecValue(context, value)
            }
            else -> {
                toPx(context, value)
            }
        }.toInt()
    }

    /**
     * Scales the coordinate size down to fit contentWidth, then shrinks it further when the scaled
     * font size exceeds the paint's text size. Example: 600×300 with contentWidth 400 gives a
     * scale of 0.667 and a size of 400×200. A font_size of 48 then gives realSize 32, and with a
     * text size of 16 the fontScale is 0.5, so the result is 200×100.
     */
    private fun buildFontScaledImage(
        attrs: HashMap<String, String>,
        contentWidth: Int,
        imgUrl: String
    ): ImageInfo {
        // 根据font-size的大小来缩放图片大小
        val info = ImageInfo()
        info.imgUrl = imgUrl
        // 坐标计算定位图片大小
        attrs["coordinate_width"]?.let {
            info.width = parseDimension(ctx, paint, it)
        }
        attrs["coordinate_height"]?.let {
            info.height = parseDimension(ctx, paint, it)
        }
        // 计算缩放尺寸
        var scale = 1.0f
        if (info.width > contentWidth) {
            scale = contentWidth.toFloat() / info.width
        }
        info.width = (info.width * scale).toInt()
        info.height = (info.height * scale).toInt()
        // 计算缩放字体大小
        val realSize = (scale * parseDimension(ctx, paint, attrs["font_size"] ?: "")).toInt()
        var fontScale = 1.0f
        // Testing for zero prevents a division by zero. fontScale can only reduce the size, never
        // enlarge it.
        if (realSize != 0 && realSize > paint.textSize) {
            fontScale = paint.textSize / realSize
        }
        // 重新计算缩放尺寸
        info.width = (info.width * fontScale).toInt()
        info.height = (info.height * fontScale).toInt()
        return info
    }

    /**
     * Converts contentWidth from px to dp, then divides by the ratio of the paint's text size to
     * font_size. Example: 1080px at density 3 is 360dp. With a font_size of 32 and a text size of
     * 16, scale is 0.5 and slowContentWidth is 720. The chosen spec then sets the size and URL.
     */
    private fun buildSnapshotImage(attrs: HashMap<String, String>, contentWidth: Int, imgUrl: String): ImageInfo {
        val info = ImageInfo()
        info.imgUrl = imgUrl
        val dataSpec = attrs["data-spec"]
        if (dataSpec.isNullOrEmpty()) {
            return info
        }
        // 内容宽度换算为dp
        val dpContentWidth = contentWidth / ctx.resources.displayMetrics.density
        val fontSize = parseDimension(ctx, paint, attrs["font_size"] ?: "")
        // 字体缩放比例
        val scale = paint.textSize / fontSize
        // 根据字体缩放比例计算动态尺寸
        val slowContentWidth = (dpContentWidth.toInt() / scale).toInt()
        val split = dataSpec.split(",")
        // Both results are matched below by prefix against each raw spec string. A full spec from
        // pickSizeSuffix matches itself, while a bucket label must begin the spec string.
        val bestSize =
            if (snapshotImageSizeStrategy == SnapshotImageSizeStrategy.DPI_HIGHER) {
                pickSizeSuffix(slowContentWidth, split)
            } else {
                selectSizeBucket(slowContentWidth)
            }
        if (bestSize.isEmpty()) {
            return info
        }
        // Only the first spec whose string starts with bestSize is used. return@forEach skips a
        // spec, and the return inside the loop exits the whole function.
        split.forEach {
            if (!it.startsWith(bestSize)) {
                return@forEach
            }
            val sizeSplit = it.split("-")
            // spec: 1920-300-200
            info.spec = sizeSplit[0].toInt()
            val dataWidth = sizeSplit[1].toInt()
            // The spec's dp width and height are scaled back to px with the same density and font
            // scale. Example: density 3, scale 0.5 and width 300 give 450px.
            info.width = (ctx.resources.displayMetrics.density * scale * dataWidth).toInt()
            val dataHeight = sizeSplit[2].toInt()
            info.height = (ctx.resources.displayMetrics.density * scale * dataHeight).toInt()
            info.scale = scale
            // Keeps everything up to the last dash in the URL and appends the spec number.
            // Example: "img-abc-750.png" with spec 1920 becomes "img-abc-1920.png". A URL with no
            // dash becomes just "1920.png".
            val split1 = imgUrl.split("-")
            var urlPrefix = ""
            split1.forEachIndexed { index, t ->
                if (index != split1.size - 1) {
                    urlPrefix += "$t-"
                }
            }
            info.imgUrl = "$urlPrefix${info.spec}.png"
            return info
        }
        return info
    }
}
