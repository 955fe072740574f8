/*
 * Maps page names to indexes, creating an entry when create is true, and accepts replacement
 * strokes.
 */
package com.edu.classroom.doodle.callback.state

import com.edu.classroom.doodle.model.action.BaseAction

interface PageIndexer : DoodleViewState{

    fun getPageIndex(pageName : String, create : Boolean) : Int

    fun updateStrokes(strokes: List<BaseAction>)

}
