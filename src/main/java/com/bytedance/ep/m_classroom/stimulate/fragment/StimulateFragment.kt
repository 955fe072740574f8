/*
 * Turns incoming stimulate entities from the injected StimulateApi into on-screen feedback: a
 * danmaku strip for awards given to other students or groups, and queued award dialogs for awards
 * aimed at this user or group. Each path is a filter and observer pair that parses the same
 * content and extra JSON. The filter decides whether an entity is relevant, and the observer
 * splits it by currency and send type. Subscriptions are rebuilt in onViewCreated and removed in
 * onDestroyView. The StimulateManager reset event pauses or resumes dialogs by id. Subclasses can
 * enable the gold-hand and cheer-up variants through two open hooks.
 */
package com.bytedance.ep.m_classroom.stimulate.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.m_classroom.group.GroupInfoHolder
import com.bytedance.ep.m_classroom.scene.ClassType
import com.bytedance.ep.m_classroom.stimulate.StimulateManager
import com.bytedance.ep.m_classroom.stimulate.common.StimulateContent
import com.bytedance.ep.m_classroom.stimulate.common.TeacherSendStimulateExtra
import com.bytedance.ep.m_classroom.stimulate.danmaku.AbstractDanmakuEmitter
import com.bytedance.ep.m_classroom.stimulate.danmaku.Danmaku2
import com.bytedance.ep.m_classroom.stimulate.danmaku.FixedDanmakuEmitter
import com.bytedance.ep.m_classroom.stimulate.dialog.AwardDialogQueue
import com.bytedance.ep.m_classroom.stimulate.dialog.AwardDialogType
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.core.Scene
import com.edu.classroom.stimulate.api.StimulateApi
import com.edu.classroom.stimulate.api.entity.StimulateEntity

import edu.drariza.common.AwardCurrency
import edu.drariza.common.StimulateBizType

import javax.inject.Inject
import javax.inject.Named

import kotlin.Pair

// Teacher send types used below: 1 = person, 3 = group; send source 2 = quick encourage
open class StimulateFragment : Fragment(R.layout.fragment_stimulate) {

    /**
     * Assigned in onViewCreated before any observer is subscribed, so observers can rely on it
     * being initialised.
     */
    lateinit var emitter: AbstractDanmakuEmitter
    /**
     * Built on childFragmentManager and rebuilt with each new view, so queued dialogs belong to
     * the current view only.
     */
    lateinit var dialogManager: AwardDialogQueue

    @Inject
    lateinit var stimulateManager: StimulateApi

    @Inject
    @Named
    lateinit var scene: Scene

    @Inject
    @Named
    lateinit var classType: String

    /**
     * Trophies and likes are handled independently, so one entity can enqueue two danmaku. For
     * example, 2 trophies and 3 likes with sendType 1 gives a trophy danmaku of 2 and a like
     * danmaku of 3. The trophy danmaku needs a parsed extra but ignores sendType and always names
     * the user.
     */
    private val danmakuStimulateObserver: (StimulateEntity) -> Unit = {
        val content = StimulateContent.parse(it.stimulateContent)
        val extra = TeacherSendStimulateExtra.parse(content?.stimulateExtra)
        Pair(
            content?.awardNumber(AwardCurrency.AwardCurrencyTrophy)?.takeIf { n -> n > 0 },
            extra
        )
            .takeIf { pair -> pair.first != null && pair.second != null }?.run {
            // The takeIf above guarantees that both members of the pair are non-null here.
            val n = first as Int
            val e = second as TeacherSendStimulateExtra

            emitter.enqueueDanmaku(
                Danmaku2(
                    uid = e.userId.orEmpty(),
                    name = e.userName.orEmpty(),
                    hint = getString(R.string.classroom_award_trophy),
                    awardCurrency = AwardCurrency.AwardCurrencyTrophy,
                    awardCount = n
                )
            )
        }
        Pair(
            content?.awardNumber(AwardCurrency.AwardCurrencyLike)?.takeIf { n -> n > 0 },
            extra
        )
            .takeIf { pair -> pair.first != null && pair.second != null }?.run {
                val n = first as Int
                val e = second as TeacherSendStimulateExtra
                // Any sendType other than 1 or 3 produces no like danmaku.
                when (e.sendType) {
                    // For group sends the uid slot carries the group id, and the name is passed
                    // through GroupInfoHolder.getRankName.
                    3 -> {
                        emitter.enqueueDanmaku(
                            Danmaku2(
                                uid = e.groupId.orEmpty(),
                                name = GroupInfoHolder.getRankName(e.groupName.orEmpty()),
                                hint = getString(R.string.classroom_award_like_group),
                                awardCurrency = AwardCurrency.AwardCurrencyLike,
                                awardCount = n
                            )
                        )
                    }
                    1 -> {
                        emitter.enqueueDanmaku(
                            Danmaku2(
                                uid = e.userId.orEmpty(),
                                name = e.userName.orEmpty(),
                                hint = getString(R.string.classroom_award_like),
                                awardCurrency = AwardCurrency.AwardCurrencyLike,
                                awardCount = n
                            )
                        )
                    }
                }
            }
    }

    /**
     * Passes entities about other people. A personal send (1) passes only when the receiver uid is
     * not the current user, and a group send (3) only when the group is not the current one. A
     * null sendType is rejected by danmakuConcernedExtraType, so entities without an extra never
     * reach the danmaku observer.
     */
    private val danmakuStimulateFilter: (StimulateEntity) -> Boolean = {
        val content = StimulateContent.parse(it.stimulateContent)
        val extra = TeacherSendStimulateExtra.parse(content?.stimulateExtra)
        danmakuConcernedStimulateType(content?.type) && danmakuConcernedExtraType(extra?.sendType) &&
                (
                        (extra?.sendType == 1 &&
                                !isSelf(it.uid)
                                ) ||
                                (extra?.sendType == 3 &&
                                        !GroupInfoHolder.isCurrentGroup(extra.groupId)
                                        )
                        )
    }

    /**
     * A positive trophy total always queues AMAZING, whatever the extra says. A positive like
     * total picks its dialog from sendType, so one entity can queue two dialogs.
     */
    private val dialogStimulateObserver: (StimulateEntity) -> Unit = { entity ->
        val content = StimulateContent.parse(entity.stimulateContent)
        val extra = TeacherSendStimulateExtra.parse(content?.stimulateExtra)
        content?.awardNumber(AwardCurrency.AwardCurrencyTrophy)?.takeIf { n -> n > 0 }
            ?.run {
                dialogManager.enqueue(AwardDialogType.AMAZING, this)
            }
        content?.awardNumber(AwardCurrency.AwardCurrencyLike)?.takeIf { n -> n > 0 }
            ?.run {
                when (extra?.sendType) {
                    3 -> {
                        // True only when sendSource is 2 and canStressOrCheerUp accepts the group.
                        // With the base hook returning false, it is always false here.
                        val isGoldHand = extra.sendSource?.takeIf { t ->
                            t == 2 && canStressOrCheerUp(extra.groupId)
                        } != null
                        if (GroupInfoHolder.isCurrentGroup(extra.groupId)) {
                            // For the user's own group, GOLD_HAND is queued only when the entity
                            // carries no uid. The stress parameter is added only in the gold-hand
                            // case.
                            dialogManager.takeIf { entity.uid.isNullOrEmpty() }
                                ?.enqueue(
                                    AwardDialogType.GOLD_HAND,
                                    this@run,
                                    if (isGoldHand) hashMapOf(
                                        "award_gold_hand_stress" to "stress"
                                    ) else null
                                )
                        } else {
                            // For another group, CHEER_UP is queued only in the gold-hand case.
                            // Its parameter map is null when cheerValue returns null.
                            dialogManager.takeIf { isGoldHand }
                                ?.enqueue(
                                    AwardDialogType.CHEER_UP,
                                    this@run,
                                    cheerValue(extra.groupId)?.run {
                                        hashMapOf("award_cheer_up_value" to this)
                                    }
                                )
                        }

                    }
                    // Personal likes and every other sendType, including null from a vote without
                    // extra, both end in GREAT.
                    1 -> {

                        dialogManager.enqueue(AwardDialogType.GREAT, this)

                    }
                    else -> {

                        dialogManager.enqueue(AwardDialogType.GREAT, this)

                    }
                }
            }
    }

    /**
     * The last two disjuncts together accept every sendType 3 that passed
     * dialogConcernedExtraType, so group membership is decided in the observer and not here. The
     * vote case needs a null sendType and the current user as receiver.
     */
    private val dialogStimulateFilter: (StimulateEntity) -> Boolean = {
        val content = StimulateContent.parse(it.stimulateContent)
        val extra = TeacherSendStimulateExtra.parse(content?.stimulateExtra)

        dialogConcernedStimulateType(content?.type) && dialogConcernedExtraType(extra?.sendType) &&
                (
                        (content?.type == StimulateBizType.StimulateBizTypeVote.value &&
                                extra?.sendType == null &&
                                isSelf(it.uid)
                                ) ||
                                (extra?.sendType == 1 &&
                                        isSelf(it.uid)
                                        ) ||
                                (extra?.sendType == 3 &&
                                        GroupInfoHolder.isCurrentGroup(extra.groupId)
                                        ) ||
                                (extra?.sendType == 3 &&
                                        !GroupInfoHolder.isCurrentGroup(extra.groupId)
                                        )
                        )
    }

    /**
     * Cleared rather than disposed in onDestroyView, so the same instance stays usable when the
     * view is created again.
     */
    val disposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * Base answer keeps isGoldHand false, so GOLD_HAND gets no stress parameter and CHEER_UP is
     * never queued unless a subclass overrides this.
     */
    open fun canStressOrCheerUp(groupId: String?) = false
    /**
     * A null result sends CHEER_UP without a parameter map.
     */
    open fun cheerValue(groupId: String?): String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        return inflater.inflate(R.layout.fragment_stimulate, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The layout must hold a FixedDanmakuEmitter under this id, or the assignment fails at
        // runtime.
        emitter = view.findViewById<FixedDanmakuEmitter>(R.id.ll_danmaku_emitter)

        dialogManager = AwardDialogQueue(childFragmentManager)

        // Existing subscriptions are cleared before subscribing again, so a recreated view doesn't
        // add a second set of observers to the same API; the manager then listens to the room.
        stimulateManager.unsubscribe()
        stimulateManager.init()

        // StimulateManager is passed as a subscriber itself and is unsubscribed again in
        // onDestroyView.
        stimulateManager.subscribeStimulateEntity(StimulateManager)

        // Unsubscribing works by observer reference, which is why each observer is kept in a val
        // property and not rebuilt as a new lambda.
        stimulateManager.subscribeStimulateEntity(
            danmakuStimulateObserver,
            danmakuStimulateFilter
        )

        stimulateManager.subscribeStimulateEntity(
            dialogStimulateObserver,
            dialogStimulateFilter
        )

        // Tied to viewLifecycleOwner, so the observation ends with the view. The pair's first
        // value is the dialog id, and its second chooses resume (true) or pause (false).
        StimulateManager.resetEvent.observe(viewLifecycleOwner) {
            // Null events are ignored.
            it ?: return@observe
            val id = it.first
            if (it.second) {
                dialogManager.resume(id)
            } else {
                dialogManager.pause(id)
            }
        }
    }

    /**
     * Removes the same three observer instances registered in onViewCreated before the view is
     * torn down.
     */
    override fun onDestroyView() {
        stimulateManager.unsubscribeStimulateEntity(danmakuStimulateObserver)
        stimulateManager.unsubscribeStimulateEntity(dialogStimulateObserver)
        stimulateManager.unsubscribeStimulateEntity(StimulateManager)
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * Teacher sends always count; votes count only when classType matches the small class type.
     */
    private fun danmakuConcernedStimulateType(type: Int?): Boolean {
        return type == StimulateBizType.StimulateBizTypeTeacherSend.value ||
                (type == StimulateBizType.StimulateBizTypeVote.value &&
                        when (classType) {
                            ClassType.Small.type -> true
                            else -> false
                        })
    }

    /**
     * Personal sends always count, group sends only in the Live scene. A null type returns false.
     */
    private fun danmakuConcernedExtraType(type: Int?): Boolean {
        return (
                type == 1 ||
                        (
                                type == 3 &&
                                        scene == Scene.Live
                                )
                )
    }

    /**
     * Unlike the danmaku check, votes here depend on the Live scene, not on the class type.
     */
    private fun dialogConcernedStimulateType(type: Int?): Boolean {
        return type == StimulateBizType.StimulateBizTypeTeacherSend.value ||
                (type == StimulateBizType.StimulateBizTypeVote.value &&
                        when (scene) {
                            Scene.Live -> true
                            else -> false
                        })
    }

    /**
     * A null sendType is accepted so that plain votes can reach the dialog filter. Group sends
     * also need GroupInfoHolder to hold group info.
     */
    private fun dialogConcernedExtraType(type: Int?): Boolean {
        return (
                type == null ||
                        type == 1 ||
                        (
                                type == 3 &&
                                        scene == Scene.Live &&
                                        GroupInfoHolder.hasGroupInfo
                                )
                )
    }

    /**
     * A null or empty uid is never treated as the current user.
     */
    private fun isSelf(uid: String?): Boolean {
        return !uid.isNullOrEmpty() && uid == ClassroomConfig2.instance.accountInfo.userId()
    }

    /**
     * Sums number across obtained awards of the given currency, for example [like 2, trophy 1,
     * like 3] with Like gives 5. The result is null when there is no award list and 0 when nothing
     * matches, and callers drop both.
     */
    private fun StimulateContent.awardNumber(currency: AwardCurrency) =
        getRealObtainedAwards()?.filter { it.currency == currency.value }?.sumBy { it.number }

}
