package com.bytedance.ep.m_classroom.interactive

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.m_classroom.base.di.ComponentFinder
import com.bytedance.ep.m_classroom.carousel.CarouselFragment
import com.bytedance.ep.m_classroom.chat.ClassroomChatFragment
import com.bytedance.ep.m_classroom.scene.ClassType
import com.bytedance.ep.m_classroom.widget.SwipeViewPager
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.edu.classroom.core.Scene
import javax.inject.Inject
import javax.inject.Named

class InteractiveFragment : Fragment(R.layout.fragment_interactive) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private val TAG = InteractiveFragment::class.java.simpleName
    }

    @Inject
    @Named("class_type")
    lateinit var classType: String
    @Inject
    @Named("scene")
    lateinit var scene: Scene
    private var newMsgCount = 0

    override fun onAttach(context: Context) {
        if (PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 8216).isSupported) {
            return
        }
        ComponentFinder.find(InteractiveFragmentInjector::class.java, this).inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(view, savedInstanceState), this, changeQuickRedirect, false, 8219).isSupported) {
            return
        }
        super.onViewCreated(view, savedInstanceState)

        initViewPager()
        bindListener()
    }

    fun setMsgTipsCount(newMsgCount: Int) {
        if (PatchProxy.proxy(arrayOf(newMsgCount), this, changeQuickRedirect, false, 8223).isSupported) {
            return
        }
        if (!isChatTab() && !isPlayback()) {
            this.newMsgCount += newMsgCount
            tvGroupNewMsgTips.text = if (this.newMsgCount > 99) "99+" else this.newMsgCount.toString()
            tvGroupNewMsgTips.visibility = if (this.newMsgCount > 0) View.VISIBLE else View.GONE
        }
    }

    private fun bindListener() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 8215).isSupported) {
            return
        }
        tvGroup.setOnClickListener {
            swipeViewPager.setCurrentItem(0, true)
        }
        tvChat.setOnClickListener {
            swipeViewPager.setCurrentItem(1, true)
        }
    }

    private fun isLargeClass() = classType == ClassType.Large.type

    private fun isPlayback() = scene == Scene.Playback

    fun isChatTab() = isLargeClass() || swipeViewPager.currentItem == 1

    private fun initViewPager() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 8221).isSupported) {
            return
        }
        swipeViewPager.swipeable = !isLargeClass()
        swipeViewPager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getCount(): Int = if (isLargeClass()) {
                1
            } else {
                2
            }

            override fun getItem(position: Int): Fragment = if (isLargeClass()) {
                ClassroomChatFragment()
            } else {
                if (position == 0) {
                    CarouselFragment()
                } else {
                    ClassroomChatFragment()
                }
            }
        }
        swipeViewPager.addOnPageChangeListener(
            object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit

                override fun onPageSelected(position: Int) {
                    if (PatchProxy.proxy(arrayOf(position), this, changeQuickRedirect, false, 8213).isSupported) {
                        return
                    }
                    if (!isLargeClass()) {
                        if (position == 1) {
                            tvGroupNewMsgTips.visibility = View.GONE
                            newMsgCount = 0
                            tvGroup.isSelected = false
                            tvChat.isSelected = true
                        } else {
                            tvGroup.isSelected = true
                            tvChat.isSelected = false
                        }
                    }
                }

                override fun onPageScrollStateChanged(state: Int) = Unit
            }
        )
        if (isLargeClass()) {
            tvGroup.visibility = View.GONE
            tvChat.visibility = View.GONE
            tvGroupNewMsgTips.visibility = View.GONE
        } else {
            tvGroup.isSelected = true
            tvChat.isSelected = false
        }
    }
    private fun <T : View> Fragment.getView(id: Int): T? = view?.findViewById<T>(id)

    private val tvGroup: TextView get() = getView<TextView>(R.id.tv_group)!!

    private val tvChat: TextView get() = getView<TextView>(R.id.tv_chat)!!

    private val tvGroupNewMsgTips: TextView get() = getView<TextView>(R.id.tv_group_new_msg_tips)!!

    private val swipeViewPager: SwipeViewPager get() = getView<SwipeViewPager>(R.id.swipe_view_pager)!!
}
