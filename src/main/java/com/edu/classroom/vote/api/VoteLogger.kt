/*
 * Emits vote events through an EduLogger tagged "vote", each as an info event name with a Bundle
 * of fields. Every event carries vote_id. The record and submit events add an isLocal flag passed
 * through as given. The submit events also add the chosen options as an integer array list.
 */
package com.edu.classroom.vote.api

import android.os.Bundle
import com.edu.classroom.base.log.EduLogger

object VoteLogger : EduLogger("vote") {

    fun showVote(voteId: String) {
        info(
                "show_vote_view", Bundle().apply {
            putString("vote_id", voteId)
        }
        )
    }

    fun hideVote(voteId: String) {
        info(
                "hide_vote_view", Bundle().apply {
            putString("vote_id", voteId)
        }
        )
    }

    fun reportVoteRecord(voteId: String, isLocal: Boolean) {
        info(
                "get_vote_record", Bundle().apply {
            putString("vote_id", voteId)
            putBoolean("isLocal", isLocal)
        }
        )
    }

    fun reportVoteRecordFailed(voteId: String, isLocal: Boolean) {
        info(
                "get_vote_record_failed", Bundle().apply {
            putString("vote_id", voteId)
            putBoolean("isLocal", isLocal)
        }
        )
    }

    fun reportSubmitSuccess(voteId: String, selection: List<Int>, isLocal: Boolean) {
        info(
                "submit_vote_option_success", Bundle().apply {
            putString("vote_id", voteId)
            // Bundle takes only an ArrayList of Integer, so the List is copied into a fresh
            // ArrayList, and an empty selection logs an empty list.
            putIntegerArrayList("option", ArrayList<Int>().apply {
                addAll(selection)
            })
            putBoolean("isLocal", isLocal)
        }
        )
    }

    /**
     * This event uses the same keys and fields as the success event and differs only in its name.
     */
    fun reportSubmitFailed(voteId: String, selection: List<Int>, isLocal: Boolean) {
        info(
                "submit_vote_option_failed", Bundle().apply {
            putString("vote_id", voteId)
            putIntegerArrayList("option", ArrayList<Int>().apply {
                addAll(selection)
            })
            putBoolean("isLocal", isLocal)
        }
        )
    }

    fun reportVoteRecordSuccess(voteId: String, isLocal: Boolean, hasSubmitted: Boolean, selection: List<Int>) {
        info(
                "get_vote_record_success", Bundle().apply {
            putString("vote_id", voteId)
            putBoolean("isLocal", isLocal)
            putBoolean("hasSubmitted", hasSubmitted)
            // Here the selection argument is logged under the key rightOption, not option as in
            // the submit events.
            putIntegerArrayList("rightOption", ArrayList<Int>().apply {
                addAll(selection)
            })
        }
        )
    }
}
