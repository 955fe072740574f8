/*
 * Builds a fixed title bar from XML attributes. It has a centred, bold, single-line title and
 * optional left and right icons, each with a light and a dark drawable, plus light and dark
 * background colours. initView reads the attributes first, because whether each icon exists
 * decides the side padding and which ImageViews are added. Negative margins then pull the icons
 * back into that padding. applyTheme switches colours and drawables between the two modes and runs
 * once at the end of setup. Only the constructors that take an AttributeSet run initView, and the
 * getters and applyTheme depend on the views it creates.
 */
package com.evsaria.android.m_chooser.impl.view

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bytedance.common.utility.ScreenUtils
import com.evsaria.android.m_chooser.R

/**
 * 顶部固定导航栏
 */
class CommonTitleLayout : RelativeLayout {

    private lateinit var mLeftIV: ImageView
    private lateinit var mRightIV: ImageView
    private lateinit var mTitleTV: TextView

    private var leftLightIcon: Drawable? = null
    private var leftDarkIcon: Drawable? = null
    private var rightLightIcon: Drawable? = null
    private var rightDarkIcon: Drawable? = null
    /**
     * Defaults that loadAttr replaces with the XML values, falling back to the same colours.
     */
    private var lightBgColor: Int = resources.getColor(R.color.white)
    private var darkBgColor: Int = resources.getColor(R.color.transparent)
    private var titleText: String? = null
    /**
     * Display mode: 0 selects the light set and any other value the dark set.
     */
    private var type: Int = 0

    /**
     * Converted from dp once during construction; initView uses these pixel sizes for the padding
     * and the icon boxes.
     */
    private var leftExtraMargin: Float = dp2px(12f)
    private var leftToIconMargin: Float = dp2px(8f)
    private var rightExtraMargin: Float = dp2px(16f)
    private var defaultMargin: Float = dp2px(16f)
    private var defaultSize: Float = dp2px(24f)
    private var defaultDOffset: Float = dp2px(10f)

    private var leftPadding: Float = 0f
    private var rightPadding: Float = 0f

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context, attrs)
    }

    fun getLeftImageView(): ImageView {
        return mLeftIV
    }

    fun getRightImageView(): ImageView {
        return mRightIV
    }

    fun getTitleTextView(): TextView {
        return mTitleTV
    }

    private fun dp2px(dpValue: Float): Float {
        return ScreenUtils.dpToPx(context, dpValue).toFloat()
    }

    private fun initView(context: Context, attrs: AttributeSet) {
        loadAttr(context, attrs)
        // Turned off so the icons, which sit in the padding by negative margins, are not clipped.
        clipToPadding = false
        clipChildren = false
        // At a density of 2, a left icon gives leftPadding = 24 + 48 + 16 = 88 px; without one it
        // is 32 px.
        leftPadding = if (hasLeftIcon()) {
            leftExtraMargin + defaultSize + leftToIconMargin
        } else {
            defaultMargin
        }
        // defaultMargin always applies. A right icon adds rightExtraMargin + defaultSize, for
        // example 32 + 48 + 32 = 112 px at a density of 2.
        rightPadding = if (hasRightIcon()) {
            rightExtraMargin + defaultSize
        } else {
            0f
        } + defaultMargin
        setPadding(leftPadding.toInt(), 0, rightPadding.toInt(), 0)

        //left icon
        mLeftIV = ImageView(context).apply {
            id = R.id.common_title_iv_left_icon
            val lp = RelativeLayout.LayoutParams(defaultSize.toInt() + defaultDOffset.toInt() + leftToIconMargin.toInt(),
                    defaultSize.toInt() + defaultDOffset.toInt() * 2)
            lp.addRule(ALIGN_PARENT_LEFT)
            lp.addRule(CENTER_VERTICAL)
            // At a density of 2, the box is 48 + 20 + 16 = 84 px wide and its margin is -84. It
            // therefore starts at 88 - 84 = 4 px and fills the left padding exactly.
            lp.leftMargin = -(defaultSize + leftToIconMargin + defaultDOffset).toInt()
            this.setPadding(defaultDOffset.toInt(), defaultDOffset.toInt(), leftToIconMargin.toInt(), defaultDOffset.toInt())
            layoutParams = lp
        }

        //right icon
        mRightIV = ImageView(context).apply {
            id = R.id.common_title_iv_right_icon
            val lp = RelativeLayout.LayoutParams(defaultSize.toInt() + defaultDOffset.toInt() * 2,
                    defaultSize.toInt() + defaultDOffset.toInt() * 2)
            lp.addRule(ALIGN_PARENT_RIGHT)
            lp.addRule(CENTER_VERTICAL)
            // At a density of 2, the box is 88 px wide with a margin of -100. Its right edge lands
            // 112 - 100 = 12 px inside the view's right edge, and 20 px padding per side leaves 48
            // px for the icon.
            lp.rightMargin = -(rightExtraMargin + defaultSize + defaultDOffset).toInt()
            this.setPadding(defaultDOffset.toInt(), defaultDOffset.toInt(), defaultDOffset.toInt(), defaultDOffset.toInt())
            layoutParams = lp
        }

        //title
        mTitleTV = TextView(context).apply {
            id = R.id.common_title_tv_title
            // The title falls back to empty text when the attribute is absent, and a long title is
            // cut with an ellipsis at the end.
            text = titleText ?: ""
            textSize = 17f
            setSingleLine(true)
            ellipsize = TextUtils.TruncateAt.END
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            setTypeface(typeface, Typeface.BOLD)
            // applyTheme at the end of initView overwrites this colour: black in mode 0, white
            // otherwise.
            setTextColor(resources.getColor(R.color.c2))
            val lp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            lp.addRule(CENTER_IN_PARENT)
            lp.leftMargin = dp2px(8f).toInt()
            lp.rightMargin = dp2px(8f).toInt()
            layoutParams = lp
        }

        // Icons are attached only when one of their drawables was given, matching the padding
        // chosen above. Both ImageViews exist either way, so applyTheme can always set them.
        if (hasLeftIcon()) {
            addView(mLeftIV)
        }

        if (hasRightIcon()) {
            addView(mRightIV)
        }

        addView(mTitleTV)

        applyTheme(type)
    }

    private fun loadAttr(context: Context, attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleLayout)
        leftLightIcon = typedArray.getDrawable(R.styleable.CommonTitleLayout_left_drawable_light)
        leftDarkIcon = typedArray.getDrawable(R.styleable.CommonTitleLayout_left_drawable_dark)
        rightLightIcon = typedArray.getDrawable(R.styleable.CommonTitleLayout_right_drawable_light)
        rightDarkIcon = typedArray.getDrawable(R.styleable.CommonTitleLayout_right_drawable_dark)
        lightBgColor = typedArray.getColor(R.styleable.CommonTitleLayout_bg_color_light, resources.getColor(R.color.white))
        darkBgColor = typedArray.getColor(R.styleable.CommonTitleLayout_bg_color_dark, resources.getColor(R.color.transparent))
        titleText = typedArray.getString(R.styleable.CommonTitleLayout_title_text)
        type = typedArray.getInt(R.styleable.CommonTitleLayout_display_mode, 0)
        // After recycle the TypedArray must not be read, which is why every value is copied into
        // fields first.
        typedArray.recycle();
    }

    private fun hasLeftIcon(): Boolean {
        return leftLightIcon != null || leftDarkIcon != null;
    }

    private fun hasRightIcon(): Boolean {
        return rightLightIcon != null || rightDarkIcon != null;
    }

    /**
     * Each part switches on the same mode test. A null drawable in the chosen set clears that
     * icon, and the title colour set in initView is replaced here.
     */
    fun applyTheme(mode: Int) {
        setBackgroundColor(if (mode == 0) lightBgColor else darkBgColor)
        mLeftIV.setImageDrawable(if (mode == 0) leftLightIcon else leftDarkIcon)
        mRightIV.setImageDrawable(if (mode == 0) rightLightIcon else rightDarkIcon)
        getTitleTextView().setTextColor(resources.getColor(if (mode == 0) R.color.black else R.color.white))
    }
}
