/*
 * Reports items of a named type being selected or deselected, identified by integer lists.
 */
package com.edu.classroom.doodle.callback

interface SelectionListener  {

    fun onItemsSelected(type : String, selected : List<Int>)

    fun onItemsDeselected(type : String, selected : List<Int>)

}
