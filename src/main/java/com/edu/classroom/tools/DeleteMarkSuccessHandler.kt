/*
 * Passes the delete-mark response's err_tips to the optional callback's onSuccess; with a null
 * callback the response is dropped.
 */
package com.edu.classroom.tools

import com.edu.classroom.base.network.ResultCallback
import edu.drariza.mark.DeleteMarkResponse

internal class DeleteMarkSuccessHandler(private val listener: ResultCallback<String>?) : (DeleteMarkResponse) -> Unit {
    override fun invoke(p1: DeleteMarkResponse) {
        listener?.onSuccess(p1.err_tips)
    }

}
