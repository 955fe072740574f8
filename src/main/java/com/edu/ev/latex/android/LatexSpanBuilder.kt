/*
 * Converts text that mixes HTML tags and LaTeX into a styled SpannableStringBuilder for Android
 * text views. toSpannable saves the source's existing CharacterStyle spans keyed by the text they
 * cover, swaps each bare <tex>…</tex> block for a numbered <tex id=N></tex> placeholder kept in
 * texItems, turns newlines into <br />, and passes the result to HtmlParser. The LatexTagHandler's
 * renderTag gets each tag with its start offset `where` and attaches alignment, decoration, image,
 * video, audio, formula and answer spans from there to the current end of output. Images and
 * formulas are sized by computeScale against maxWidth and maxHeight, with dimensions from
 * ImageSizeResolver. Failures go to the given ExceptionHandler or a DefaultErrorHandler, and the
 * saved CharacterStyle spans are reattached last.
 */
package com.edu.ev.latex.android

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.os.Build
import android.text.Editable
import android.text.Layout
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.AlignmentSpan
import android.text.style.BulletSpan
import android.text.style.CharacterStyle
import android.text.style.ImageSpan
import android.text.style.LeadingMarginSpan
import android.text.style.ReplacementSpan
import android.text.style.StrikethroughSpan
import android.text.style.UnderlineSpan
import android.util.Log
import com.edu.ev.latex.android.span.AnswerBean
import com.edu.ev.latex.android.span.AnswerSpan
import com.edu.ev.latex.android.span.CustomImageSpan
import com.edu.ev.latex.android.span.LowColorBitmapDrawable
import com.edu.ev.latex.android.span.ScaledBitmapDrawable
import com.edu.ev.latex.android.span.TeXIconSpan
import com.edu.ev.latex.android.span.AnswerImageSpan
import com.edu.ev.latex.android.span.tag.ColorTagSpan
import com.edu.ev.latex.android.span.tag.DashLineTag
import com.edu.ev.latex.android.span.tag.DotLineTag
import com.edu.ev.latex.android.span.tag.DoubleLineTag
import com.edu.ev.latex.android.span.tag.EmphasisDotTag
import com.edu.ev.latex.android.span.tag.HtmlTag
import com.edu.ev.latex.android.span.tag.WaveTag
import com.edu.ev.latex.android.span.video.VideoSpan
import com.edu.ev.latex.android.span.video.VideoTagParser
import com.edu.ev.latex.android.span.audio.AudioSpan
import com.edu.ev.latex.android.span.audio.AudioSpanFactory
import com.edu.ev.latex.android.tag.TagRules
import com.edu.ev.latex.common.FormulaResult
import com.edu.ev.latex.common.LatexRenderer
import com.edu.ev.latex.common.RenderFlags
import com.edu.ev.latex.common.exception.ExceptionHandler
import com.edu.ev.latex.common.platform.LatexConfiguration
import java.net.URLDecoder
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * textSize sets the paint size, the formula render size and the sup/sub size; renderMode chooses
 * RenderFlags bits in init; maxWidth and maxHeight bound every image and formula through
 * computeScale, where maxHeight <= 0 limits width only; tagHandler is consulted only for tags that
 * no built-in branch of renderTag matches.
 */
class LatexSpanBuilder(
    private val context: Context, val textSize: Float, renderMode: Int, private val maxWidth: Int,
    private val maxHeight: Int, errorHandler: ExceptionHandler?,
    private val tagHandler: ((tag: String, output: Editable, where: Int, attributes: HashMap<String, String>) -> Boolean)?
) {
    /**
     * Shared with ImageSizeResolver; init sets its density and textSize before any rendering.
     */
    val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)

    /**
     * snapshot 图片尺寸策略
     */
    var sizeStrategy: SnapshotImageSizeStrategy = SnapshotImageSizeStrategy.DPI_NEAREST

    /**
     * Because it is lazy, sizeStrategy is read on first use, so a strategy assigned before the
     * first image is sized takes effect, while later changes do not.
     */
    private val renderer by lazy { ImageSizeResolver(context, textPaint, sizeStrategy) }
    /**
     * Computed once in init and passed unchanged to every LatexRenderer.render call.
     */
    private val flags: Int
    /**
     * A var only so init can replace a null argument with DefaultErrorHandler; init is the only
     * place it is assigned.
     */
    private var errorHandler: ExceptionHandler? = errorHandler

    /** 60dp，传给 AnswerSpan */
    private val blockMarginPx: Int = (60 * context.resources.displayMetrics.density).toInt()

    init {
        textPaint.density = context.resources.displayMetrics.density
        textPaint.textSize = textSize
        // The base flag depends on whether LatexConfiguration reports the fonts as verified; mode
        // bits are ORed onto it below.
        var f =
            when (LatexConfiguration.fontsVerified) {
                true -> RenderFlags.verifiedFontFlag()
                else -> RenderFlags.defaultFontFlag()
            }
        // 1 adds the primary bit, 2 the secondary bit, 3 both; any other value, for example 0,
        // leaves only the font flag.
        when (renderMode) {
            1 -> f = f or RenderFlags.primaryModeFlag()
            2 -> f = f or RenderFlags.secondaryModeFlag()
            3 -> {
                f = f or RenderFlags.primaryModeFlag()
                f = f or RenderFlags.secondaryModeFlag()
            }
        }
        this.flags = f
        // Every call site uses this handler, so a caller that passes null still has errors routed
        // to the global handler.
        if (this.errorHandler == null) {
            this.errorHandler = DefaultErrorHandler()
        }
    }

    /**
     * Builds a new SpannableStringBuilder from source and returns a second one built from the
     * parsed result; checkImageHost runs before anything is parsed.
     */
    fun toSpannable(source: CharSequence): SpannableStringBuilder {
        LatexConfiguration.checkImageHost()
        val builder = SpannableStringBuilder(source)
        // 查找所有CharacterStyle的子类，保存下来，最后重新设置（填坑）
        val spans: Array<CharacterStyle> =
            builder.getSpans(0, builder.length, CharacterStyle::class.java)
        // Spans that cover identical text share one key, so two styles on two separate occurrences
        // of the same word end up in one list.
        val map = HashMap<String, ArrayList<CharacterStyle>>()
        for (characterStyle in spans) {
            val start = builder.getSpanStart(characterStyle)
            val end = builder.getSpanEnd(characterStyle)
            val key: String = builder.subSequence(start, end).toString()
            if (map[key] == null || map[key]!!.isEmpty()) map[key] = arrayListOf()
            map[key]!!.add(characterStyle)
        }
        val texItems = HashMap<String, String>()
        // Cheap substring test to skip the regex when no tex tag can be present; the pattern
        // itself is case-insensitive.
        if (builder.contains("<tex")) {
            val matcher: Matcher = texPattern.matcher(builder.toString())
            // The matcher scans a snapshot string while builder shrinks or grows with each
            // replacement, so offset accumulates the length change to map snapshot positions onto
            // builder; e.g. "<tex>x^2</tex>" (14 chars) becomes "<tex id=0></tex>" (16 chars),
            // offset becomes -2, and a later match at snapshot position 20 is replaced at 22.
            var offset = 0
            while (matcher.find()) {
                var key = matcher.group(1)
                val start: Int = matcher.start() - offset
                val end: Int = matcher.end() - offset
                // The id is the map size before insertion, so placeholders are numbered 0, 1, 2 in
                // match order and line up with the keys stored in texItems.
                val text = "<tex id=" + texItems.size + "></tex>"
                // Entity-escaped angle brackets and non-breaking spaces are turned back into plain
                // characters before the formula is stored for rendering.
                key =
                    key.replace("&lt;", "<").replace("&gt;", ">").replace('\u00A0', ' ')
                texItems[texItems.size.toString()] = key
                offset += matcher.group().length - text.length
                builder.replace(start, end, text)
            }
        }
        var newSource = builder.toString()
        // 换行转换
        newSource = if (newSource.contains("\n")) {
            newSource.replace("\n", "<br />")
        } else {
            newSource
        }
        val spanned: Spanned = HtmlParser.fromHtml(newSource, object : LatexTagHandler {
            override fun handleTag(
                tag: String,
                attributes: HashMap<String, String>
            ): Boolean {
                // Returns true exactly when TagRules rejects the tag.
                return isUnhandled(tag, attributes)
            }

            private fun isUnhandled(
                tag: String,
                attributes: HashMap<String, String>
            ): Boolean {
                return !TagRules.isTagAllowed(tag, attributes)
            }

            // where is the tag's start offset in output; most branches apply their span from where
            // to the current end of output.
            override fun renderTag(
                tag: String,
                output: Editable, where: Int, attributes: HashMap<String, String>
            ) {
                when (tag) {
                    HtmlTag.DIV.tag -> {
                        // A tag that enclosed no text leaves where equal to output.length, e.g.
                        // where 5 with length 5 and lastIndex 4, so no span is set.
                        if (where > output.lastIndex) {
                            // 如果超出可以append的位置，不处理拓展属性
                            return
                        }
                        val divStyle = attributes["style"] ?: ""
                        // 优先处理text-align
                        //居中:center;
                        //靠右:right   (默认是居左:left;)
                        val align: Layout.Alignment = when {
                            divStyle.contains("center") -> Layout.Alignment.ALIGN_CENTER
                            divStyle.contains("right") -> Layout.Alignment.ALIGN_OPPOSITE
                            else -> Layout.Alignment.ALIGN_NORMAL
                        }
                        // 删除已有AlignmentSpan设置
                        val oldStyles: Array<AlignmentSpan> = output.getSpans<AlignmentSpan>(
                            where, output.length, AlignmentSpan::class.java
                        )
                        for (oldStyle in oldStyles) output.removeSpan(oldStyle)
                        // 缩进处理
                        val indent = renderer.parseTextIndent(divStyle)
                        if (indent > 0) {
                            output.setSpan(
                                LeadingMarginSpan.Standard(indent, 0),
                                where, output.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                        // 添加新的AlignmentSpan
                        output.setSpan(
                            AlignmentSpan.Standard(align),
                            where, output.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    HtmlTag.SOUT.tag -> {
                        if (where > output.lastIndex) {
                            // 如果超出可以append的位置，不处理拓展属性
                            return
                        }
                        // 删除线
                        output.setSpan(
                            StrikethroughSpan(), where, output.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
                    HtmlTag.ULINE.tag -> {
                        if (where > output.lastIndex) {
                            // 如果超出可以append的位置，不处理拓展属性
                            return
                        }
                        // 下划线
                        output.setSpan(
                            UnderlineSpan(), where, output.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
                    // Removes ImageSpans already present in the tag's range, then puts the created
                    // span and its click span on the last character of output.
                    HtmlTag.IMG.tag -> {
                        val oldStyles = output.getSpans<ImageSpan>(
                            where, output.length, ImageSpan::class.java
                        )
                        for (oldStyle in oldStyles) output.removeSpan(oldStyle)
                        val imageSpan = createImageSpan(output, attributes)
                        // createLatexSpan returns null after appending its own formula spans, and
                        // failures also give null, so only a CustomImageSpan is attached here.
                        if (imageSpan is CustomImageSpan) {
                            output.setSpan(
                                imageSpan,
                                output.length - 1, output.length,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                            output.setSpan(
                                imageSpan.clickSpan,
                                output.length - 1, output.length,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                        }
                    }
                    HtmlTag.VIDEO.tag -> {
                        val span = createVideoSpan(attributes)

                        if (span != null) {
                            // A tag that enclosed nothing gets an object-replacement character so
                            // the span has one character to replace; otherwise the span covers the
                            // enclosed text.
                            if (where == output.length) {
                                output.append("\uFFFC")
                            }
                            output.setSpan(
                                span,
                                where,
                                output.length,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                            // video类型有点击事件
                            if (span is VideoSpan) {
                                output.setSpan(
                                    span.getClickSpan(),
                                    where,
                                    output.length,
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                                )
                            }
                        }
                    }
                    HtmlTag.AUDIO.tag -> {
                        val span = createAudioSpan(attributes)

                        if (span != null) {
                            if (where == output.length) {
                                output.append("\uFFFC")
                            }
                            output.setSpan(
                                span, where, output.length,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                            // audio类型有点击事件
                            if (span is AudioSpan) {
                                output.setSpan(
                                    span.clickSpan, where, output.length,
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                                )
                            }
                        }
                    }
                    // 被tag拆分的公式
                    HtmlTag.TEX.tag -> {
                        // Looks up the formula saved during tex extraction by the placeholder's
                        // id; an unknown id or empty formula adds nothing.
                        val span: String? = texItems[attributes["id"]]
                        if (span.isNullOrEmpty()) return
                        val formulaResult =
                            LatexRenderer.render(span, textSize, errorHandler, flags)
                        appendFormulaSpans(output, formulaResult)
                    }

                    HtmlTag.NEWULINE.tag -> {
                        if (where > output.lastIndex) {
                            // 如果超出可以append的位置，不处理拓展属性
                            return
                        }
                        val divStyle = attributes["style"] ?: ""
                        // Only styles containing "wav" are handled; other values leave the
                        // parser's plain underline in place.
                        if (divStyle.contains("wav")) {
                            // Ends one character before output.length, e.g. where 3 and length 8
                            // give [3, 7); INCLUSIVE_INCLUSIVE lets text inserted at either edge
                            // join the span.
                            output.setSpan(
                                WaveTag(), where, output.length - 1,
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE
                            )
                            // 删除系统自带单下划线span
                            val styles = output.getSpans<UnderlineSpan>(
                                where, output.length, UnderlineSpan::class.java
                            )
                            // Removing the UnderlineSpans after adding WaveTag leaves the wave as
                            // the only underline in this range.
                            for (oldStyle in styles) output.removeSpan(oldStyle)
                        }
                    }
                    // Double, dotted, dashed and emphasis-dot decorations below share one pattern:
                    // from where to one character before output.length, inclusive at both edges.
                    HtmlTag.UULINE.tag -> {
                        if (where > output.lastIndex) {
                            // 如果超出可以append的位置，不处理拓展属性
                            return
                        }
                        // 双下划线
                        output.setSpan(
                            DoubleLineTag(), where, output.length - 1,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )
                    }
                    HtmlTag.DOTLINE.tag -> {
                        if (where > output.lastIndex) {
                            // 如果超出可以append的位置，不处理拓展属性
                            return
                        }
                        output.setSpan(
                            DotLineTag(), where, output.length - 1,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )
                    }
                    HtmlTag.DASHLINE.tag -> {
                        if (where > output.lastIndex) {
                            // 如果超出可以append的位置，不处理拓展属性
                            return
                        }
                        output.setSpan(
                            DashLineTag(), where, output.length - 1,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )
                    }
                    HtmlTag.EmphasisDot.tag -> {
                        if (where > output.lastIndex) {
                            // 如果超出可以append的位置，不处理拓展属性
                            return
                        }
                        output.setSpan(
                            EmphasisDotTag(), where, output.length - 1,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )
                    }

                    HtmlTag.SUP.tag,
                    HtmlTag.SUB.tag -> {
                        if (where > output.lastIndex) {
                            // 如果超出可以append的位置，不处理拓展属性
                            return
                        }
                        // Size is textSize × 0.7, truncated: textSize 40 gives 28 px, textSize 25
                        // gives 17 px.
                        output.setSpan(
                            AbsoluteSizeSpan(textSize.times(0.7).toInt()), where,
                            output.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
                    "ruby" -> {
                        // Colors the ruby base text, ending one character before output.length.
                        output.setSpan(
                            ColorTagSpan(), where,
                            output.length - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )
                    }
                    "rt" -> {
                        // Deletes the annotation text from where to the end, so the rt content
                        // never shows.
                        output.delete(where, output.length)
                    }
                    "li" -> {
                        // 删除已有BulletSpan，用“·”代替
                        val oldStyles = output.getSpans<BulletSpan>(
                            where, output.length, BulletSpan::class.java
                        )
                        for (oldStyle in oldStyles) output.removeSpan(oldStyle)
                        // Inserting at where shifts all later text by one character.
                        output.insert(where, "·")
                    }
                    else -> {
                        // 考虑是否需要跳过本轮span处理
                        var skipStep = false
                        // 未匹配规则的标签按 data-img 图片处理
                        if (!TagRules.isTagAllowed(tag, attributes)) {
                            appendImageSpan(output, attributes)
                        }
                        // 自定义处理
                        if (tagHandler?.invoke(tag, output, where, attributes) == true) {
                            skipStep = true
                        }

                        if (!skipStep) {
                            when (tag) {
                                "answer" -> {
                                    appendAnswerSpan(output, where, attributes)
                                }
                            }
                        }
                    }
                }
            }
        })
        // Copies the parsed result so the saved CharacterStyle spans can be set on it.
        val result = SpannableStringBuilder(spanned)
        for (entry in map) {
            // Only the first occurrence of the saved text is restyled; if it is gone, its spans
            // are not put back.
            val start = result.indexOf(entry.key)
            if (start < 0) continue
            val end = start + entry.key.length
            for (cs in entry.value) {
                result.setSpan(cs, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }

        return result
    }

    /**
     * Any parse or construction failure yields null and the tag adds nothing; unlike images, the
     * exception is not passed to errorHandler.
     */
    private fun createVideoSpan(attributes: HashMap<String, String>): ReplacementSpan? {
        return try {
            val videoInfo = VideoTagParser.parse(attributes, maxWidth)
            VideoSpan(videoInfo, maxWidth)
        } catch (e: Exception) {
            null
        }
    }

    private fun createAudioSpan(attributes: HashMap<String, String>): ReplacementSpan? {
        return try {
            val audioInfo = AudioSpanFactory.parse(attributes)
            AudioSpan(audioInfo, maxWidth)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * image 类型span创建
     */
    private fun createImageSpan(
        output: Editable, attributes: HashMap<String, String>
    ): ReplacementSpan? {
        // class="latex" selects the formula-or-LaTeX-image path; any exception is reported, logged
        // and turned into null, so renderTag attaches nothing.
        return try {
            if (attributes["class"] == "latex") {
                createLatexOrImageSpan(output, attributes)
            } else {
                createCommonImageSpan(attributes)
            }
        } catch (e: Exception) {
            errorHandler?.handle(e)
            Log.e("QuestionRender", "getImageSpan", e)
            null
        }
    }

    /**
     * Without data-img the default ImageInfo is returned with its URLs unresolved; if
     * buildImageInfo fails, the default ImageInfo is kept but the original data-img URL is still
     * resolved.
     */
    private fun parseImageInfo(attributes: HashMap<String, String>): ImageInfo {
        var imageInfo = ImageInfo()
        var imgUrl = attributes["data-img"] ?: return imageInfo
        try {
            imageInfo = renderer.buildImageInfo(
                attributes, maxWidth,
                ImageType.TAG, imgUrl
            )
            imgUrl = imageInfo.imgUrl
        } catch (e: Exception) {
            errorHandler?.handle(e)
        }
        // 同图片处理规则
        val result = LatexConfiguration.resolveImagePath(imgUrl)
        imageInfo.imgUrl = result.first
        imageInfo.backupImgUrls = result.second
        return imageInfo
    }

    /**
     * class takes priority over coordinate_width: class="snapshot" with a coordinate_width still
     * gives SNAPSHOT, while other class values keep SLICE or COMMON.
     */
    private fun getImageType(attributes: HashMap<String, String>): ImageType {
        var imageType = ImageType.COMMON
        if (!attributes["coordinate_width"].isNullOrEmpty()) {
            imageType = ImageType.SLICE
        }
        when (attributes["class"]) {
            "snapshot" -> imageType = ImageType.SNAPSHOT
            "chip" -> imageType = ImageType.CHIP
        }
        return imageType
    }

    /**
     * 普通图片 span 创建
     */
    @SuppressLint("NewApi")
    private fun createCommonImageSpan(attributes: HashMap<String, String>): ReplacementSpan {
        // If buildImageInfo fails, the default ImageInfo and raw src are used, so the span still
        // builds with default dimensions.
        Log.i("QuestionRender", "getCommonImageSpan: $attributes")
        var imgSrc = attributes["src"] ?: ""
        // 默认图片信息
        var imageInfo = ImageInfo()
        var imageType = ImageType.COMMON
        try {
            imageType = getImageType(attributes)
            imageInfo = renderer.buildImageInfo(
                attributes, maxWidth,
                imageType, imgSrc
            )
            imgSrc = imageInfo.imgUrl
        } catch (e: Exception) {
            errorHandler?.handle(e)
            Log.e("QuestionRender", "getCommonImageSpan", e)
        }
        Log.i("QuestionRender", "getCommonImageSpan: imageType $imageType")
        Log.i("QuestionRender", "getCommonImageSpan: imageInfo $imageInfo")
        Log.i("QuestionRender", "getCommonImageSpan: imagePath $imgSrc")
        // Path resolution runs on the URL returned by buildImageInfo, giving a primary path and
        // backup paths.
        val (imagePath, backupImagePaths) = LatexConfiguration.resolveImagePath(imgSrc)
        val scale = computeScale(imageInfo.width, imageInfo.height)
        Log.i("QuestionRender", "getCommonImageSpan: scale $scale")

        val verticalAlignment: Int
        val shiftPixels: Int
        // A value of -1 means unset; if any of the three is set the image aligns to the baseline
        // and is shifted by -(vertical + marginBottom) × scale, e.g. vertical 4, marginBottom 2,
        // scale 0.5 gives -3; with only marginTop set, vertical and marginBottom stay -1, so scale
        // 1 gives +2.
        if (imageInfo.vertical != -1
            || imageInfo.marginTop != -1
            || imageInfo.marginBottom != -1
        ) {
            verticalAlignment = ImageSpan.ALIGN_BASELINE
            shiftPixels = -((imageInfo.vertical + imageInfo.marginBottom) * scale).toInt()
        } else {
            verticalAlignment = ImageSpan.ALIGN_CENTER
            shiftPixels = 0
        }
        val drawable =
            ScaledBitmapDrawable(
                context.resources, imageInfo.width * scale, imageInfo.height * scale, shiftPixels
            )
        // The drawable is marked ready only when fallbackFonts is on and the image was shrunk.
        if (LatexConfiguration.fallbackFonts && scale < 1f) {
            drawable.ready = true
        }
        return CustomImageSpan(
            drawable, imagePath, backupImagePaths, imageType, verticalAlignment
        )
    }

    /**
     * Unlike the common path, the path is resolved before buildImageInfo, a LowColorBitmapDrawable
     * is used and alignment is always ALIGN_BASELINE.
     */
    private fun createLatexImageSpan(attributes: HashMap<String, String>): CustomImageSpan {
        val src = attributes["src"] ?: ""

        val (imagePath, backupImagePaths) = LatexConfiguration.resolveImagePath(src)

        val imageInfo = try {
            renderer.buildImageInfo(
                attributes, maxWidth,
                ImageType.LATEX, imagePath
            )
        } catch (e: Exception) {
            errorHandler?.handle(e)
            ImageInfo()
        }
        val scale = computeScale(imageInfo.width, imageInfo.height)
        // 根据是否有对齐数据来处理
        val shiftPixels: Int
        if (imageInfo.vertical != -1 || imageInfo.marginTop != -1 || imageInfo.marginBottom != -1) {
            shiftPixels = -((imageInfo.vertical + imageInfo.marginBottom) * scale).toInt()
        } else {
            shiftPixels = 0
        }
        val drawable =
            LowColorBitmapDrawable(
                context.resources, imageInfo.width * scale, imageInfo.height * scale, shiftPixels
            )
        return CustomImageSpan(
            drawable, imagePath, backupImagePaths, ImageType.LATEX, ImageSpan.ALIGN_BASELINE
        )
    }

    private fun createLatexOrImageSpan(
        output: Editable,
        attributes: HashMap<String, String>
    ): ReplacementSpan? {
        Log.i("QuestionRender", "getLatexOrImageSpan")
        // A data-tex attribute selects formula rendering; without it the img is treated as a LaTeX
        // image.
        return if (attributes["data-tex"] != null) {
            createLatexSpan(output, attributes)
        } else {
            createLatexImageSpan(attributes)
        }
    }

    /**
     * 根据最大允许最大W/H动态缩放
     */
    private fun computeScale(intrinsicWidth: Int, intrinsicHeight: Int): Float {
        // Worked example: maxWidth 600 and a 1200×400 image give 600/1200 = 0.5; with maxHeight
        // 300 the height ratio is 300/400 = 0.75 and the smaller, 0.5, wins; a 300-wide image
        // gives 1.0, so positive sizes are never scaled up.
        val scale: Float =
            if (maxHeight <= 0) {
                Math.min(
                    intrinsicWidth, maxWidth
                ).toFloat() / intrinsicWidth
            } else {
                Math.min(
                    Math.min(
                        intrinsicWidth, maxWidth
                    ).toFloat() / intrinsicWidth,
                    Math.min(
                        intrinsicHeight, maxHeight
                    ).toFloat() / intrinsicHeight,
                )
            }
        return scale
    }

    /**
     * data-tex 公式转换为公式 span，失败时回退为图片 span
     */
    private fun createLatexSpan(
        output: Editable,
        attributes: HashMap<String, String>
    ): ReplacementSpan? {
        // When the configuration asks for fallback, the formula is not rendered at all and the
        // image span is returned.
        if (LatexConfiguration.shouldUseFallback) {
            return createLatexImageSpan(attributes)
        }
        var texStr = attributes["data-tex"]
        // data-tex is URL-encoded in UTF-8; a decoding error is reported and the LaTeX image is
        // used instead.
        texStr = try {
            URLDecoder.decode(texStr, "utf-8")
        } catch (e: Exception) {
            errorHandler?.handle(e)
            return createLatexImageSpan(attributes)
        }
        texStr =
            texStr.replace("&lt;", "<").replace("&gt;", ">").replace('\u00A0', ' ')

        // The wrapper still forwards each render error, but also records that one happened so the
        // image fallback can be chosen.
        var decodeFail = false
        val handler = object : ExceptionHandler {
            override fun handle(throwable: Throwable) {
                decodeFail = true
                errorHandler?.handle(throwable)
            }
        }
        val formulaResult =
            LatexRenderer.render(texStr, textSize, handler, flags)

        return if (decodeFail) {
            createLatexImageSpan(attributes)
        } else {
            // 去掉末尾的占位符
            if ('\uFFFC' == output.last()) {
                output.delete(output.lastIndex, output.lastIndex + 1)
            }
            appendFormulaSpans(output, formulaResult)
            // Returning null tells renderTag not to attach an image span, since the formula spans
            // are already in output.
            null
        }
    }

    /**
     * 遍历结果，添加所有公式的span
     */
    private fun appendFormulaSpans(output: Editable, formulaResult: FormulaResult) {
        // Each icon gets its own appended object-replacement character and its own scale, so parts
        // of one formula can shrink by different amounts.
        val icons: List<FormulaResult> = formulaResult.icons()
        val iconCount = icons.size
        for (i in 0 until iconCount) {
            val icon = icons[i]
            val iconScale = computeScale(icon.width(), icon.height())
            val texSpan = TeXIconSpan(icon, iconScale)
            output.append("\uFFFC")
            output.setSpan(texSpan, output.length - 1, output.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }

    private fun appendAnswerSpan(
        output: Editable,
        where: Int,
        attributes: HashMap<String, String>
    ) {
        // A missing id becomes "0"; a missing or non-numeric uid or type becomes 0.
        val answerId: String = attributes["id"] ?: "0"
        val userId: Long = try {
            attributes["uid"]?.toLong() ?: 0L
        } catch (e: Exception) {
            0L
        }
        val type: Int = try {
            attributes["type"]?.toInt() ?: 0
        } catch (e: Exception) {
            0
        }

        // The width is passed as a lambda reading maxWidth.
        val answerSpan = AnswerSpan(
            AnswerBean(
                answerId = answerId,
                userId = userId,
                answerType = type
            ),
            blockMarginPx,
            { maxWidth }
        )

        var where = where
        // As with media tags, an empty answer tag gets one placeholder character for the span to
        // cover.
        if (where == output.length) {
            output.append("\uFFFC")
        }
        var length = output.length
        // E.g. where 5 with length 6 after the placeholder: a tab inserted at 5 and one appended
        // give length 8, where becomes 6 and length 7, so the span covers [6, 7) with the tabs
        // outside it.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P || Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            // Android 9/10：首尾各补一个\t，span 覆盖中间内容
            output.insert(where, "\t")
            output.append("\t")
            where++
            length = output.length - 1
        }
        output.setSpan(answerSpan, where, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    }

    private fun appendImageSpan(
        output: Editable, attributes: HashMap<String, String>
    ) {
        val imageInfo = parseImageInfo(attributes)
        val intrinsicWidth = imageInfo.width
        val intrinsicHeight = imageInfo.height
        val scale = computeScale(intrinsicWidth, intrinsicHeight)
        val drawable = ScaledBitmapDrawable(
            context.resources, intrinsicWidth * scale,
            intrinsicHeight * scale
        )
        val img = imageInfo.imgUrl
        val list = imageInfo.backupImgUrls
        val span =
            AnswerImageSpan(drawable, img, list, attributes, { renderer.parseSize(it ?: "") })
        val start: Int
        val end: Int
        // Block images are wrapped in newlines and the span covers only the placeholder: from
        // length L, output grows to L + 3 and the span is [L + 1, L + 2).
        if (imageInfo.display == DisplayType.BLOCK) {
            // 区块显示，单独占一行
            output.append("\n")
            output.append("\uFFFC")
            output.append("\n")
            start = output.length - 2
            end = output.length - 1
        } else {
            output.append("\uFFFC")
            start = output.length - 1
            end = output.length
        }
        output.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // image类型有点击事件
        output.setSpan(span.clickSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    }

    companion object {
        /**
         * <tex> 标签匹配
         */
        private val texPattern: Pattern = Pattern.compile("(?i)<tex>((.|\\n)*?)</tex>")
    }
}
