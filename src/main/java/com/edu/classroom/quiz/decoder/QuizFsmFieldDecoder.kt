/*
 * Takes the quiz field out of an Fsm snapshot with toRawData, then decodes that field's bytes into
 * QuizData paired with the field's status. The two methods are meant to be used in sequence.
 */
package com.edu.classroom.quiz.decoder

import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.CommonFieldRawData
import com.edu.classroom.message.fsm.FsmFieldDecoder
import com.edu.classroom.message.fsm.Predicate
import edu.drariza.common.Fsm
import edu.drariza.quiz.QuizData
import java.io.IOException
import javax.inject.Inject

class QuizFsmFieldDecoder @Inject constructor() : FsmFieldDecoder<CommonFieldData<QuizData>, CommonFieldRawData> {

    override fun toRawData(fsm: Fsm): CommonFieldRawData {
        return CommonFieldRawData(fsm.quiz)
    }

    @Throws(IOException::class)
    override fun decode(data: Predicate): CommonFieldData<QuizData> {
        // Any other Predicate type is rejected with a ClassCastException, not an IOException.
        if (data !is CommonFieldRawData) {
            throw ClassCastException("QuizFsmFieldDecoder: Parameter data should be a CommonFieldRawData!")
        }
        // Malformed bytes make the ADAPTER throw IOException, which is not caught here and reaches
        // the caller.
        val quizData = QuizData.ADAPTER.decode(data.field.data)
        return CommonFieldData(quizData, data.field.status)
    }
}
