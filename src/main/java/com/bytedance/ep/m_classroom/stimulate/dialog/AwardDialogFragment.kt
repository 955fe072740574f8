/*
 * Shows a timed reward popup in the classroom: a Lottie animation, a text line, an optional count
 * badge and, for AMAZING only, a confirm button. newInstance packs the award type, count and extra
 * strings into the arguments, onCreate reads them back, and initContentView binds the views and
 * calls initByType to pick the animation folders, text, sounds and auto-dismiss duration for the
 * type. When the show animation starts, the animations, count pop and sound play, while onShow
 * arms a delayed MSG_DISMISS on the main-looper handler. accumulate adds to the shown count and
 * restarts that timer, and dismissing an AMAZING award starts the trophy animation on the live
 * mask fragment.
 */
package com.bytedance.ep.m_classroom.stimulate.dialog

import android.animation.ValueAnimator
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.animation.PathInterpolatorCompat
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.ep.basebusiness.dialog.anim.MaskFadeAnimator
import com.bytedance.ep.basebusiness.dialog.inside.QueuedDialogFragment
import com.bytedance.ep.basebusiness.dialog.utils.DialogUtils
import com.bytedance.ep.basebusiness.fragment.dialog.anim.DialogAnimator
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.ep.m_classroom.dialog.utils.ClassroomDialogUtils
import com.bytedance.ep.m_classroom.mask.live.LiveMaskFragment
import com.bytedance.ep.m_classroom.scene.live.ClassroomLiveFragment
import com.bytedance.ep.m_classroom.scene.shell.ClassroomFragment
import com.bytedance.ep.m_classroom.utils.FontWeightHelper
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.edu.classroom.base.config.ClassroomConfig2
import com.bytedance.ep.m_growth.audio.SoundEffectPlayer
import com.edu.classroom.core.Scene
import java.util.HashMap

/**
 * Each method first calls PatchProxy.proxy with changeQuickRedirect; when that reports
 * isSupported, the method returns the proxy's result and skips its own body.
 */
class AwardDialogFragment : QueuedDialogFragment(), WeakHandler.IHandler {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Public keys that callers pass through newInstance's extraArguments; the gold-hand key is
         * only checked for presence, and the cheer-up key is read as a string.
         */
        const val FRAGMENT_ARGUMENT_AWARD_CHEER_UP_VALUE = "award_cheer_up_value"
        const val FRAGMENT_ARGUMENT_AWARD_GOLD_HAND_STRESS = "award_gold_hand_stress"
        private const val LOTTIE_REWARD_AMAZING = "amazing"
        private const val LOTTIE_REWARD_AMAZING_FLY = "amazing_fly"
        private const val LOTTIE_REWARD_GREAT_STAR = "great_star"
        private const val LOTTIE_REWARD_GREAT = "great"
        private const val LOTTIE_REWARD_GOLD_HAND = "gold_hand"
        private const val LOTTIE_REWARD_CHEER_UP = "cheer_up"
        private const val FRAGMENT_ARGUMENT_AWARD_TYPE = "award_type"
        private const val FRAGMENT_ARGUMENT_AWARD_NUMBER = "award_number"
        private const val MSG_DISMISS = 153
        /**
         * Auto-dismiss delays in milliseconds: AMAZING uses the long one, and every other type
         * uses the short one.
         */
        private const val DURATION_SHORT = 2500L
        private const val DURATION_LONG = 10000L

        /**
         * The dismissListener is kept in a field rather than in the Bundle, so only the type, the
         * count and the extra strings are carried in the arguments.
         */
        fun newInstance(
            type: AwardDialogType,
            number: Int,
            extraArguments: HashMap<String, String>?,
            dismissListener: () -> Unit
        ): AwardDialogFragment {
            val result = PatchProxy.proxy(arrayOf(type, number, extraArguments, dismissListener), this, changeQuickRedirect, false, 9938)
            if (result.isSupported) {
                return result.result as AwardDialogFragment
            }

            return AwardDialogFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(FRAGMENT_ARGUMENT_AWARD_TYPE, type)
                    putInt(FRAGMENT_ARGUMENT_AWARD_NUMBER, number)
                    // Each extra entry becomes a string argument, so a key such as
                    // FRAGMENT_ARGUMENT_AWARD_GOLD_HAND_STRESS changes the text only by being
                    // present, whatever its value.
                    extraArguments?.forEach {
                        putString(it.key, it.value)
                    }
                }
                this.dismissListener = dismissListener
            }
        }
    }

    override val define: DialogUtils.Define = ClassroomDialogUtils.DialogDefines.stimulateDialog

    private lateinit var rootView: View
    private lateinit var lvContent: LottieAnimationView
    private lateinit var lvContentBg: LottieAnimationView
    private lateinit var vgCount: ViewGroup
    private lateinit var tvCount: TextView
    private lateinit var tvContent: TextView
    private lateinit var btnConfirm: Button
    /**
     * Count shown in the badge; starts at 1, is replaced from the arguments in onCreate, and grows
     * through accumulate.
     */
    private var number : Int = 1
    /**
     * Set by initByType; until that runs it stays at DURATION_SHORT.
     */
    private var duration = DURATION_SHORT
    private var numberAnimator: ValueAnimator? = null
    /**
     * Sound ids chosen by initByType; CHEER_UP sets neither, so it plays no sound.
     */
    private var soundRes: Int? = null
    private var comboSoundRes: Int? = null
    private var dismissListener: (() -> Unit)? = null
    /**
     * True when the arguments contain the gold-hand stress key; only the GOLD_HAND text depends on
     * it.
     */
    private var goldHandStress = false
    private var cheerUpValue: String? = null

    var type: AwardDialogType = AwardDialogType.GREAT
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 9946).isSupported) {
                return
            }

            field = value
        }

    /**
     * Delayed dismiss messages are delivered to handleMsg on the main thread through this
     * WeakHandler.
     */
    private val handler : Handler = WeakHandler(Looper.getMainLooper(), this)

    override fun getLayoutResId(): Int {
        return ClassroomResources.Layout2.fragment_award_dialog
    }

    /**
     * An AMAZING award can't be closed by tapping outside; it closes only through the confirm
     * button or the timer.
     */
    override fun canCloseOnTouchOutside(): Boolean {
        return type != AwardDialogType.AMAZING
    }

    override fun onShow() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 9945).isSupported) {
            return
        }

        super.onShow()
        // Starts the auto-dismiss countdown using the duration that initByType picked for the
        // type.
        postDelayDismiss()

        if (type == AwardDialogType.AMAZING) {
            logTrophyPopup()
        }
    }

    private fun commonParams(): Map<String, Any> {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 9954)
        if (result.isSupported) {
            return result.result as Map<String, Any>
        }

        // Walks up the parent chain to the nearest ClassroomFragment; if none is found, the map
        // stays empty and the events are logged without common parameters.
        var parentFragment = parentFragment
        while (parentFragment != null && parentFragment !is ClassroomFragment) {
            parentFragment = parentFragment.parentFragment
        }

        val commonParams = HashMap<String, Any>()
        parentFragment
            ?.let { commonParams.putAll(it.getCommonParams()) }
        return commonParams
    }

    private fun logTrophyAcceptClick() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 9951).isSupported) {
            return
        }

        LogEvent.EventBuilder.obtain("epclass_trophy_accept_click")
            .addAll(commonParams())
            .flush()
    }

    private fun logTrophyPopup() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 9961).isSupported) {
            return
        }

        LogEvent.EventBuilder.obtain("epclass_trophy_popup")
            .addAll(commonParams())
            .flush()
    }

    private fun playNumberAnimation() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 9941).isSupported) {
            return
        }

        // CHEER_UP never shows the count badge, so vgCount stays GONE for it.
        if (type == AwardDialogType.CHEER_UP) {
            return
        }
        // The animator is built once and reused; cancel followed by start replays the pop from
        // scale 0 each time the count changes.
        numberAnimator = numberAnimator ?: numberShowAnim()
        numberAnimator?.cancel()
        numberAnimator?.start()
    }

    private fun playSound() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 9943).isSupported) {
            return
        }

        // A count above 1 uses the combo sound, so number 3 with GREAT plays sound_award_combo;
        // AMAZING and GOLD_HAND map both cases to the same sound.
        val soundRes = if (number > 1) this.comboSoundRes else this.soundRes
        soundRes?.let {
            SoundEffectPlayer.getInstance().play(it)
        }
    }

    private fun postDelayDismiss() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 9948).isSupported) {
            return
        }
        // Removing the pending message first makes each call restart the countdown. For example,
        // if accumulate runs 2 s into a GREAT popup, the popup closes 2.5 s after that call rather
        // than at 2.5 s.
        handler.removeMessages(MSG_DISMISS)
        handler.sendMessageDelayed(handler.obtainMessage(MSG_DISMISS), duration)
    }

    override fun dismiss() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 9949).isSupported) {
            return
        }

        // For AMAZING only, the trophy animation on the live mask starts with the final count
        // before the dialog closes; in every other case takeIf yields null and nothing runs.
        this.takeIf { it.type == AwardDialogType.AMAZING }?.findLiveMaskFragment()?.startTrophyEnableAnimation(number)
        super.dismiss()
    }

    /**
     * Repeats the trophy hook from dismiss, because the timer, the outside tap and the confirm
     * button all close the dialog through this method rather than through dismiss.
     */
    override fun dismissAllowingStateLoss() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 9962).isSupported) {
            return
        }

        this.takeIf { it.type == AwardDialogType.AMAZING }?.findLiveMaskFragment()?.startTrophyEnableAnimation(number)
        super.dismissAllowingStateLoss()
    }

    private fun findLiveMaskFragment(): LiveMaskFragment? {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 9950)
        if (result.isSupported) {
            return result.result as LiveMaskFragment?
        }

        // Outside the Live scene channel there is no mask to animate, so the lookup stops here.
        if (ClassroomConfig2.instance.channel != Scene.Live.name) {
            return null
        }

        var parentFragment = parentFragment
        while (parentFragment != null && parentFragment !is ClassroomLiveFragment) {
            parentFragment = parentFragment.parentFragment
        }

        val childFragmentManager = parentFragment?.childFragmentManager
        val fragment = if (parentFragment != null && childFragmentManager != null) {
            // The mask is looked up by the tag "mask_fragment" in the ClassroomLiveFragment's
            // child manager; if that fragment has another type, the safe cast returns null.
            childFragmentManager.findFragmentByTag("mask_fragment")
        } else {
            null
        }

        return fragment as? LiveMaskFragment
    }

    /**
     * Scales the count badge from 0 to 1 over 200 ms.
     */
    private fun numberShowAnim(): ValueAnimator {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 9953)
        if (result.isSupported) {
            return result.result as ValueAnimator
        }

        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.addUpdateListener {
            if (PatchProxy.proxy(arrayOf<Any>(this, it), null, changeQuickRedirect, true, 9955).isSupported) {
                return@addUpdateListener
            }

            val value = (it.animatedValue as? Float)
            value?.let {
                vgCount.scaleX = value
                vgCount.scaleY = value
                // The badge starts GONE in initContentView and becomes visible on the first
                // animation frame, so it never appears at full size before the pop.
                if (vgCount.visibility != View.VISIBLE) {
                    vgCount.visibility = View.VISIBLE
                }
            }
        }
        // The second control point has y = 1.6, so the curve overshoots and the badge grows past
        // full size before settling at scale 1.
        animator.interpolator = PathInterpolatorCompat.create(.3f, 1.6f, .7f, 1f)
        animator.duration = 200
        return animator
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 9942).isSupported) {
            return
        }

        super.onCreate(savedInstanceState)
        arguments?.let {
            // Each missing or wrong-typed argument keeps the field's default: GREAT for the type,
            // 1 for the count, and null for the cheer-up value.
            type = (it.getSerializable(FRAGMENT_ARGUMENT_AWARD_TYPE) as? AwardDialogType) ?: type
            number = it.getInt(FRAGMENT_ARGUMENT_AWARD_NUMBER, number)
            goldHandStress = it.containsKey(FRAGMENT_ARGUMENT_AWARD_GOLD_HAND_STRESS)
            cheerUpValue = it.getString(FRAGMENT_ARGUMENT_AWARD_CHEER_UP_VALUE, cheerUpValue)
        }
    }

    override fun initContentView(parent: FrameLayout) {
        if (PatchProxy.proxy(arrayOf(parent), this, changeQuickRedirect, false, 9944).isSupported) {
            return
        }

        // Widens the container to MATCH_PARENT so the layout spans the full width.
        rootView = parent.also {
            val layoutParams = it.layoutParams
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.layoutParams = layoutParams
        }
        rootView.findViewById<RelativeLayout>(ClassroomResources.Id.rl_container).setOnClickListener {
            if (PatchProxy.proxy(arrayOf<Any>(this, it), null, changeQuickRedirect, true, 9958).isSupported) {
                return@setOnClickListener
            }

            // A tap on the container closes every type except AMAZING, which matches
            // canCloseOnTouchOutside.
            takeUnless { type == AwardDialogType.AMAZING }?.dismissAllowingStateLoss()
        }
        lvContent = rootView.findViewById(ClassroomResources.Id.lv_content)
        lvContentBg = rootView.findViewById(ClassroomResources.Id.lv_content_bg)
        vgCount = rootView.findViewById(ClassroomResources.Id.ll_count)
        tvCount = rootView.findViewById(ClassroomResources.Id.tv_count)
        tvContent = rootView.findViewById(ClassroomResources.Id.tv_content)
        btnConfirm = rootView.findViewById(ClassroomResources.Id.btn_confirm)
        // Hidden until playNumberAnimation makes it visible; the text already holds the count read
        // in onCreate or raised by an earlier accumulate call.
        vgCount.visibility = View.GONE
        tvCount.text = number.toString()

        btnConfirm.setOnClickListener {
            if (PatchProxy.proxy(arrayOf<Any>(this, it), null, changeQuickRedirect, true, 9952).isSupported) {
                return@setOnClickListener
            }

            logTrophyAcceptClick()
            dismissAllowingStateLoss()
        }
        FontWeightHelper.applyFontWeight(tvContent, 600)
        FontWeightHelper.applyFontWeight(btnConfirm, 600)

        // Runs last because it writes to tvContent, btnConfirm and both Lottie views, which are
        // bound just above.
        initByType()
    }

    override fun generateDialogAnimController(parent: View, mask: View): DialogAnimator {
        val result = PatchProxy.proxy(arrayOf(parent, mask), this, changeQuickRedirect, false, 9940)
        if (result.isSupported) {
            return result.result as DialogAnimator
        }
        return MaskFadeAnimator(parent, mask)
    }

    private fun initByType() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 9947).isSupported) {
            return
        }

        // The when has no else branch, so it covers every AwardDialogType. Its value names the
        // Lottie folder for lvContent; for GREAT this gives the path great/anim.json with images
        // from great/images.
        val lottieFolderName = when (type) {
            AwardDialogType.GREAT -> {
                duration = DURATION_SHORT
                tvContent.text = getString(ClassroomResources.StringRes.award_great)
                soundRes = ClassroomResources.IntegerRes.sound_award
                comboSoundRes = ClassroomResources.IntegerRes.sound_award_combo
                btnConfirm.visibility = View.GONE
                // Only GREAT and AMAZING set a background animation; the other types leave
                // lvContentBg without an asset folder.
                lvContentBg.imageAssetsFolder = "$LOTTIE_REWARD_GREAT_STAR/images"
                lvContentBg.setAnimation("$LOTTIE_REWARD_GREAT_STAR/anim.json")
                LOTTIE_REWARD_GREAT
            }
            AwardDialogType.AMAZING -> {
                duration = DURATION_LONG
                tvContent.text = getString(ClassroomResources.StringRes.award_amazing)
                soundRes = ClassroomResources.IntegerRes.sound_amazing
                comboSoundRes = ClassroomResources.IntegerRes.sound_amazing
                btnConfirm.visibility = View.VISIBLE
                lvContentBg.imageAssetsFolder = "$LOTTIE_REWARD_AMAZING_FLY/images"
                lvContentBg.setAnimation("$LOTTIE_REWARD_AMAZING_FLY/anim.json")
                LOTTIE_REWARD_AMAZING
            }
            AwardDialogType.GOLD_HAND -> {
                duration = DURATION_SHORT
                if (goldHandStress) {
                    tvContent.text = getString(ClassroomResources.StringRes.award_gold_hand_stress)
                } else {
                    tvContent.text = getString(ClassroomResources.StringRes.award_gold_hand)
                }
                soundRes = ClassroomResources.IntegerRes.sound_award
                comboSoundRes = ClassroomResources.IntegerRes.sound_award
                btnConfirm.visibility = View.GONE
                LOTTIE_REWARD_GOLD_HAND
            }
            AwardDialogType.CHEER_UP -> {
                duration = DURATION_SHORT
                // A null or empty value falls back to the plain text; otherwise the value is put
                // into the award_cheer_up_with_value format string.
                if (cheerUpValue.isNullOrEmpty()) {
                    tvContent.text = getString(ClassroomResources.StringRes.award_cheer_up)
                } else {
                    tvContent.text = getString(ClassroomResources.StringRes.award_cheer_up_with_value, cheerUpValue)
                }
                btnConfirm.visibility = View.GONE
                LOTTIE_REWARD_CHEER_UP
            }
        }
        lvContent.imageAssetsFolder = "$lottieFolderName/images"
        lvContent.setAnimation("$lottieFolderName/anim.json")
    }

    override fun onShowAnimationStart() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 9956).isSupported) {
            return
        }

        super.onShowAnimationStart()
        lvContent.playAnimation()
        // Plays the background only if initByType gave it an asset folder, which is the case for
        // GREAT and AMAZING.
        if (!lvContentBg.imageAssetsFolder.isNullOrEmpty()){
            lvContentBg.playAnimation()
        }
        // The count pop and the sound start together with the show animation, not when the dialog
        // is created.
        playNumberAnimation()
        playSound()
    }

    override fun handleMsg(msg: Message?) {
        if (PatchProxy.proxy(arrayOf(msg), this, changeQuickRedirect, false, 9959).isSupported) {
            return
        }

        // Ignores any other message and a null message; MSG_DISMISS closes the popup through
        // dismissAllowingStateLoss, which also runs the AMAZING trophy hook.
        if (msg?.what == MSG_DISMISS) {
            dismissAllowingStateLoss()
        }
    }

    override fun onDismiss(di: DialogInterface) {
        if (PatchProxy.proxy(arrayOf(di), this, changeQuickRedirect, false, 9960).isSupported) {
            return
        }

        super.onDismiss(di)
        // The caller's listener runs after the base class has handled the dismissal, whichever
        // path closed the dialog.
        dismissListener?.invoke()
    }

    /**
     * Adds count to the badge and extends the display time; for example, number 1 with
     * accumulate(2) shows 3 and restarts the countdown.
     */
    fun accumulate(count: Int) {
        if (PatchProxy.proxy(arrayOf(count), this, changeQuickRedirect, false, 9957).isSupported) {
            return
        }

        postDelayDismiss()
        number += count
        // Views are touched only while the dialog is showing; before that, initContentView writes
        // the accumulated number into tvCount when it binds the views.
        if (dialog?.isShowing == true) {
            tvCount.text = number.toString()
            playNumberAnimation()
        }
    }

}
