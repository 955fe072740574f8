/*
 * Editing side of a doodle session: switches the current page by name and loads a page's strokes,
 * with flags that choose where they are added and whether to refresh.
 */
package com.edu.classroom.doodle.callback.state

import com.edu.classroom.doodle.model.action.BaseAction

interface DoodleEditState : DoodleViewState {

    fun switchPage(pageName : String)

    fun loadStrokes(pageName : String, page : List<BaseAction>, isAddToFirst : Boolean, isAddToInit: Boolean, isRefresh: Boolean)

}
