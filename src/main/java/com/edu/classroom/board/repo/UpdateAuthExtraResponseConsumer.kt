package com.edu.classroom.board.repo

import edu.drariza.authorize.UpdateAuthExtraResponse

/**
 * Function object for UpdateAuthExtraResponse values; invoke ignores the response.
 */
object UpdateAuthExtraResponseConsumer: (UpdateAuthExtraResponse) -> Unit {
    override fun invoke(response: UpdateAuthExtraResponse) {
    }
}
