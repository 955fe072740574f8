/*
 * Custom ConstraintLayout that shows a user's avatar and name, plus an optional label with a
 * compact fan count. bind fills the inflated binding from a User, hides or shows the label by fan
 * count, and picks the label background and icon from a flag. Every click on the view reaches the
 * static handleClick, which forwards it to the OnTeacherClickListener stored through the custom
 * setOnClickListener overload. Each method first asks PatchProxy whether to return early, before
 * its own logic runs.
 */
package com.bytedance.ep.m_trade.detail.introduction.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.ep.m_trade.TradeResources
import com.bytedance.ep.m_trade.binding.GoodsItemBinding
import com.bytedance.ep.rpc_idl.model.ep.modeluser.User
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class TeacherInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    companion object {
        @JvmStatic
        private fun handleClick(view: TeacherInfoView, v: View?) {
            if (PatchProxy.proxy(arrayOf<Any?>(view, v), null, changeQuickRedirect, true, 16294).isSupported) {
                return
            }
            view.listener?.onClick()
        }

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private var binding: GoodsItemBinding? = null
    private var listener: OnTeacherClickListener? = null

    init {
        binding = GoodsItemBinding.inflate(LayoutInflater.from(context), this)
        // This lambda goes to View's own setOnClickListener, not the OnTeacherClickListener
        // overload below, so platform clicks always route through handleClick.
        setOnClickListener {
            handleClick(this, it)
        }
    }

    /**
     * Only stores the callback; the platform click listener set in init stays in place, and
     * passing null makes clicks do nothing.
     */
    fun setOnClickListener(listener: OnTeacherClickListener?) {
        this.listener = listener
    }

    /**
     * Truncates rather than rounds, keeping one decimal. Example: 123456789 gives "1" + "." + "2亿"
     * = "1.2亿", 15600 gives 1 and (15 % 10) = "1.5w", and 9999 is returned as "9999".
     */
    private fun formatCount(value: Long): String {
        val result = PatchProxy.proxy(arrayOf<Any>(value), this, changeQuickRedirect, false, 16298)
        if (result.isSupported) {
            return result.result as String
        }
        return if (value >= 100000000) {
            ("${value / 100000000}" + "." + "${(value / 10000000) % 10}亿")
        } else if (value >= 10000) {
            ("${value / 10000}" + "." + "${(value / 1000) % 10}w")
        } else {
            value.toString()
        }
    }

    /**
     * Strings longer than targetLen keep their first targetLen - 1 characters plus "...". Example:
     * "abcdefghij" with targetLen 8 becomes "abcdefg...", which is ten characters, so the result
     * is longer than targetLen.
     */
    private fun ellipsize(string: String, targetLen: Int): String {
        val result = PatchProxy.proxy(arrayOf<Any>(string, targetLen), this, changeQuickRedirect, false, 16296)
        if (result.isSupported) {
            return result.result as String
        }
        return if (string.length > targetLen) {
            string.subSequence(0, targetLen - 1).toString() + "..."
        } else {
            string
        }
    }

    /**
     * A null user leaves the view unchanged. The two flags are passed to PatchProxy as bytes 1 or
     * 0.
     */
    fun bind(user: User?, grayTopBg: Boolean, npsInactive: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(user, (if (grayTopBg) 1 else 0).toByte(), (if (npsInactive) 1 else 0).toByte()), this, changeQuickRedirect, false, 16299).isSupported) {
            return
        }
        user ?: return

        binding?.photo?.setImageURI(user.avatar)

        // A missing teacher or missing statistics counts as zero fans, which takes the no-label
        // branch.
        val fansCount = user.teacher?.teacherStatistics?.fansCount ?: 0L

        // For 1000 to 9999 fans, the label is shown, but formatCount returns the plain number,
        // such as "1500". The name is cut shorter, to 5 instead of 8, when npsInactive is true.
        if (fansCount >= 1000) {
            binding?.labelLayout?.visibility = View.VISIBLE
            binding?.titleText?.text = formatCount(fansCount)
            binding?.priceText?.text = ellipsize(user.name ?: "", if (npsInactive) 5 else 8)
        } else {
            binding?.labelLayout?.visibility = View.GONE
            // Without the label there is no truncation, and a null name is passed to the TextView
            // as is.
            binding?.priceText?.text = user.name
        }

        binding?.icon?.visibility = if (grayTopBg) View.VISIBLE else View.GONE
        // The background is set in both branches, even when the label was just hidden.
        if (grayTopBg) {
            binding?.labelLayout?.background = resources.getDrawable(TradeResources.CourseServiceIcons.labelBackgroundHighlighted)
        } else {
            binding?.labelLayout?.background = resources.getDrawable(TradeResources.CourseServiceIcons.labelBackgroundNormal)
        }
    }
}
