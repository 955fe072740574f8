/*
 * Asks a host to show, hide or refresh a given view.
 */
package com.edu.classroom.doodle.callback

import android.view.View

interface ViewStateListener {

    fun showView(view: View)

    fun hideView(view: View)

    fun refreshView(view: View)

}
