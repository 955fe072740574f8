/*
 * Provides a full-size cover view, an image plus an icon, over a video player and shows or hides
 * it in response to player events. The override a(context, inflater) must run first, because it
 * creates viewBinding, attaches the click handler and loads the cover URL; every later event and
 * refresh reads that binding. a(event) switches on the event's g() code, and keepCover carries
 * state across events. As a result, code 104 hides the cover only after a 112 or before any 101 or
 * 115 arrives. The layer reports thirdType (300) from b().
 */
package com.bytedance.ep.basebusiness.uikit.mediabanner.video.layer.cover

import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.bytedance.ep.basebusiness.databinding.DraweeImageBinding
import com.bytedance.ep.basebusiness.uikit.mediabanner.video.VideoLayerType
import com.bytedance.ep.m_video.entity.getVideoEntity
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.videoshop.a.a_2
import com.ss.android.videoshop.event.g
import com.ss.android.videoshop.e.a.b_2

class CoverLayer : b_2() {
    private lateinit var viewBinding: DraweeImageBinding

    companion object {

        /**
         * Lives in the companion, so its PatchProxy call passes null as the receiver and true
         * where the instance methods pass false. It then hands an a_2 built from 207 and true to
         * the layer's a.
         */
        private fun handleClick(layer: CoverLayer, view: View?) {
            if (PatchProxy.proxy(
                    arrayOf(
                        layer,
                        view
                    ), null, changeQuickRedirect, true, 1871
                ).isSupported
            ) {
                return
            }
            layer.a(a_2(207, true))
        }

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun b(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            1868
        )
        if (result.isSupported) {
            return result.result as Int
        }
        return VideoLayerType.thirdType
    }

    /**
     * Starts true; codes 101 and 115 clear it, 112 sets it again, and only 104 reads it.
     */
    private var keepCover = true

    private fun bindClickListener() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                1866
            ).isSupported
        ) {
            return
        }
        // Needs viewBinding, so this works only after a(context, inflater) has inflated it.
        viewBinding.rootView.setOnClickListener {
            handleClick(this, it)
        }
        // Loads the cover as soon as the view exists, before any event arrives.
        refreshCover()
    }

    override fun A_(): ViewGroup? {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            1869
        )
        if (result.isSupported) {
            return result.result as ViewGroup?
        }
        // Null when P() returns null.
        return P()?.c()
    }


    fun refreshCover() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                1872
            ).isSupported
        ) {
            return
        }
        // If the entity or its cover URL is null, the image keeps what it showed before.
        U().getVideoEntity()?.videoCoverUrl?.run {
            viewBinding.image.setImageURI(this)
        }
    }

    override fun c(): ArrayList<Int> {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            1870
        )
        if (result.isSupported) {
            return result.result as ArrayList<Int>
        }
        // a(event) has a branch for every code here except 106, which only reaches super.a.
        return arrayListOf(
            102,
            106,
            104,
            105,
            115,
            112,
            101,
            404,
            405,
            403
        )
    }

    override fun a(event: g?): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf(event),
            this,
            changeQuickRedirect,
            false,
            1873
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Shows or hides the cover depending on the player event type
        when (event?.g()) {
            104 -> {
                // Hides on 104 only while keepCover is true. After 101 or 115, a following 104
                // leaves the cover shown until a 112 or 105 hides it.
                if (keepCover) {
                    viewBinding.rootView.visibility = View.GONE
                }
            }
            112 -> {
                keepCover = true
                viewBinding.rootView.visibility = View.GONE
            }
            101,
            115 -> {
                keepCover = false
                viewBinding.rootView.visibility = View.VISIBLE
            }
            102 -> {
                // Reloads the URL first, so the shown cover matches the current video entity.
                refreshCover()
                viewBinding.rootView.visibility = View.VISIBLE

            }
            105 -> {
                viewBinding.rootView.visibility = View.GONE
            }
            // 405 and 403 both restore the icon and image after 404 made them INVISIBLE; neither
            // changes rootView's own visibility.
            405 -> {
                viewBinding.icon.visibility = View.VISIBLE
                viewBinding.image.visibility = View.VISIBLE
            }
            403 -> {
                viewBinding.icon.visibility = View.VISIBLE
                viewBinding.image.visibility = View.VISIBLE
            }
            404 -> {
                val videoApi = V()
                // Hides the icon and image only when V() is non-null and e() returns true;
                // INVISIBLE keeps their space in the layout.
                if (videoApi?.e() == true) {
                    viewBinding.icon.visibility = View.INVISIBLE
                    viewBinding.image.visibility = View.INVISIBLE
                }
            }
        }

        // Every event, handled or not, goes on to the base, and the base's result is returned.
        return super.a(event)
    }

    override fun a(context: Context, inflater: LayoutInflater): List<Pair<View, RelativeLayout.LayoutParams>>? {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf(
                context,
                inflater
            ), this, changeQuickRedirect, false, 1867
        )
        if (result.isSupported) {
            return result.result as List<Pair<View, RelativeLayout.LayoutParams>>
        }
        // Inflated with no parent; the params paired with the root below request full width and
        // height.
        viewBinding = DraweeImageBinding.inflate(inflater)
        val list: List<Pair<View, RelativeLayout.LayoutParams>> = listOf(
            Pair(
                viewBinding.rootView, RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
                )
            )
        )
        // Runs after viewBinding is assigned, because both the listener and refreshCover read it.
        bindClickListener()
        return list
    }


}
