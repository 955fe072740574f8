/*
 * A hook a dialog consults before showing; by default it lets the dialog through with Success.
 */
package com.bytedance.ep.basebusiness.dialog.outside

interface DialogInterceptor {

    fun doIntercept() : ShowType {
        return ShowType.Success
    }
}
