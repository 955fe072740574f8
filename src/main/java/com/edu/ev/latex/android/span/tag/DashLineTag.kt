/*
 * A DotLineTag whose dashes are 6 dp long with 3 dp gaps, instead of the default 2 dp on and 2 dp
 * off.
 */
package com.edu.ev.latex.android.span.tag

import com.edu.ev.latex.common.platform.LatexConfiguration
import com.edu.ev.latex.common.platform.dipToPx

class DashLineTag : DotLineTag() {
    init {
        setDashOn(
            (
                dipToPx(LatexConfiguration.context, 6)).toFloat()
        )
        setDashOff(
            (
                dipToPx(LatexConfiguration.context, 3)).toFloat()
        )
    }
}
