package com.edu.ev.latex.android.formula

/**
 * Loads an image for a LaTeX formula and delivers the result through the callback instead of a
 * return value.
 */
interface FormulaLoader {
    /**
     * 根据 LaTeX 公式加载图片
     * @param formula LaTex 公式
     * @param textWidth 公式渲染的文字宽度
     * @param textHeight 公式渲染的文字高度
     * @param callback 回调
     * @param params 入参 progam
     */
    fun load(formula: String, textWidth: Int, textHeight: Int, params: List<String>, callback: ImageCallback)
}
