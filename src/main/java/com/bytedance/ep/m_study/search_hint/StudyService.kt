/*
 * Drives a rotating search-box hint for logged-in users and opens the search page for the hint the
 * user tapped. observeHintUpdate starts a one-time word load through RecommendWordRepository and
 * binds the caller both to curRecommendWord and to this object's lifecycle callbacks. updateHint
 * then publishes the next word from WordRotator and reschedules itself every 5000 ms through the
 * main-looper handler until no observer is active. strategyConf and requestId, kept from the load,
 * let jumpToSearchPage map a shown hint back to its category.
 */
package com.bytedance.ep.m_study.search_hint

import android.content.Context
import android.os.Looper
import android.os.Message
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.MutableLiveData
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.ep.basebusiness.utils.RouterUtils
import com.bytedance.ep.i_account.extensions.areLogin2
import com.bytedance.ep.i_study.IStudyService
import com.bytedance.ep.i_study.StudyResIds
import com.bytedance.ep.rpc_idl.model.ep.apisearch.SearchRecommendStrategyConf
import com.bytedance.ep.uikit.base.ResourceUtils
import java.util.Random

class StudyService : LifecycleObserver, WeakHandler.IHandler, IStudyService {
    private val curRecommendWord = MutableLiveData<String>()
    private val handle = WeakHandler(Looper.getMainLooper(), this)
    private val UPDATE_WORD_MESSAGE = 1

    private var words: WordRotator? = null
    private var strategyConf: SearchRecommendStrategyConf? = null
    private var requestId: String? = null

    private fun acquireRecommendWords() {
        // words is assigned before the fetch returns, so later calls never fetch again, even if
        // the strategy comes back null and the rotator stays empty.
        if (words != null) return
        if (!areLogin2()) return

        words = WordRotator()
        RecommendWordRepository().fetchStrategy { conf, requestId ->
            if (conf == null) return@fetchStrategy

            this.strategyConf = conf
            this.requestId = requestId
            val list = mutableListOf<String>()

            // copywriting entries take precedence. Only when there are none are the category and
            // org names formatted into the button text, giving zero to two words.
            if (!conf.copywriting.isNullOrEmpty()) {
                list.addAll(conf.copywriting!!)
            } else {
                conf.thirdCategoryName?.let {
                    list.add(
                        ResourceUtils.getFormattedString(StudyResIds.StudyIds.buttonResId, it)
                    )
                }
                conf.orgName?.let {
                    list.add(
                        ResourceUtils.getFormattedString(StudyResIds.StudyIds.buttonResId, it)
                    )
                }
            }

            words?.setWords(list)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun updateHint() {
        // Logged-out users see the fixed subtitle and no timer is scheduled, so rotation starts
        // only on a later call made while logged in.
        if (!areLogin2()) {
            curRecommendWord.value = ResourceUtils.getString2(StudyResIds.StudyIds.subtitleResId)
            return
        }
        // Keeps at most one pending message, so a resume while a timer is pending does not start a
        // second loop.
        if (handle.hasMessages(UPDATE_WORD_MESSAGE)) return
        // With no active observer the loop stops here without rescheduling; the next ON_RESUME
        // starts it again.
        if (!curRecommendWord.hasActiveObservers()) return

        // Before the words arrive nextWord returns null and the current value is kept. The timer
        // still runs, so the first word appears on a later tick.
        val word = words?.nextWord()
        if (word != null) {
            curRecommendWord.value = word
        }

        handle.sendEmptyMessageDelayed(UPDATE_WORD_MESSAGE, 5000)
    }

    override fun handleMsg(msg: Message?) {
        updateHint()
    }

    private fun getWordAndIdForSearch(word: String): Pair<String, Long?> {
        // Maps the shown hint back to the text and category id used for the search
        return when {
            // The subtitle shown to logged-out users leads to a search with empty text and no id.
            word == ResourceUtils.getString2(StudyResIds.StudyIds.subtitleResId) -> "" to null
            word == ResourceUtils.getFormattedString(StudyResIds.StudyIds.buttonResId, strategyConf?.thirdCategoryName.toString()) ->
                (strategyConf?.thirdCategoryName
                    ?: word) to strategyConf?.thirdCategoryId

            word == ResourceUtils.getString2(StudyResIds.StudyIds.titleResId) ->
                (strategyConf?.thirdCategoryName
                    ?: word) to strategyConf?.thirdCategoryId

            word == ResourceUtils.getFormattedString(StudyResIds.StudyIds.buttonResId, strategyConf?.orgName.toString()) ->
                (strategyConf?.orgName ?: word) to null

            else -> "" to null
        }
    }

    override fun observeHintUpdate(owner: LifecycleOwner, callback: (String) -> Unit) {
        acquireRecommendWords()
        curRecommendWord.observe(owner) {
            callback.invoke(it)
        }

        // Removing first keeps a single registration when the same owner calls again. Adding an
        // observer to a lifecycle already resumed delivers ON_RESUME to it, so updateHint runs
        // right away.
        owner.lifecycle.removeObserver(this)
        owner.lifecycle.addObserver(this)
    }

    override fun jumpToSearchPage(hint: String, context: Context, logExtra: Map<String, Any>?) {
        // Text and category id come from getWordAndIdForSearch. request_id is the one returned
        // with the strategy and may be null or "".
        val searchHint = getWordAndIdForSearch(hint)
        RouterUtils.openSchema(
            context, "search", mapOf(
                "loggerExtraKey" to (logExtra ?: emptyMap<String, Any>()),
                "search_recommend_hint" to mapOf(
                    "text" to searchHint.first,
                    "category_id" to searchHint.second,
                    "request_id" to requestId,
                )
            )
        )
    }

    // Cycles through the hint words, starting at a random position
    private class WordRotator {
        private val words = ArrayList<String>()
        private var index = 0

        /**
         * Wraps the index before reading. For example, with three words and index 3 it returns
         * words[0] and leaves index at 1.
         */
        fun nextWord(): String? {
            if (words.isEmpty()) return null
            index %= words.size
            return words[index++]
        }

        fun setWords(ws: List<String>) {
            words.clear()
            words.addAll(ws)
            // The start index is drawn from 0 to size inclusive, and nextWord wraps a value equal
            // to size to 0. An empty list draws from nextInt(1), so index is 0 and nextWord
            // returns null.
            index = Random(System.currentTimeMillis()).nextInt(words.size + 1)
        }
    }
}
