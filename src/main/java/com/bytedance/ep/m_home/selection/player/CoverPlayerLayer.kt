/*
 * Shows a full-size cover card over the player and switches it on and off from player event codes.
 * a(context, inflater) inflates the card, wires its two click listeners and loads the cover image.
 * After that, a(event) sets the root and its two children to visible, invisible or gone. The
 * coverShown flag carries state between events: code 112 clears it, codes 101 and 115 set it, and
 * code 104 hides the card only while it is cleared.
 */
package com.bytedance.ep.m_home.selection.player

import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.bytedance.ep.m_home.binding.ImageCardBinding
import com.bytedance.ep.m_home.selection.video.SlotCodes
import com.bytedance.ep.m_video.entity.getVideoEntity
import com.ss.android.videoshop.a.a_2
import com.ss.android.videoshop.c.c_2
import com.ss.android.videoshop.event.g
import com.ss.android.videoshop.e.a.b_2

class CoverPlayerLayer : b_2() {

    /**
     * Starts true, so code 104 leaves the card alone until code 112 has been seen.
     */
    private var coverShown = true
    /**
     * Assigned only in a(context, inflater); any handler or updateCover call before that throws,
     * because the property is lateinit.
     */
    private lateinit var binding: ImageCardBinding

    private fun onCoverClick(it: View) {
        a(a_2(207, true))
    }

    private fun onControlClick(it: View) {
        c(c_2(7004))
    }

    /**
     * SlotCodes gives 300 here, after the start and middle slots of 100 and 200.
     */
    override fun b() = SlotCodes.getEndSlot()

    private fun bindListeners() {
        binding.cardIcon.setOnClickListener(this::onCoverClick)
        binding.cardImage.setOnClickListener(this::onControlClick)
        updateCover()
    }

    override fun A_(): ViewGroup? = P()?.c()

    fun updateCover() {
        // Returns without touching the image when U() is null; a null video entity still reaches
        // setImageURI as a null URL.
        val videoEntity = (U() ?: return).getVideoEntity()
        val coverUrl = videoEntity?.videoCoverUrl
        binding.cardImage.setImageURI(coverUrl)
    }

    /**
     * Lists exactly the nine codes that a(event) branches on.
     */
    override fun c(): ArrayList<Int> {
        return arrayListOf(
            102,
            106,
            104,
            115,
            112,
            101,
            404,
            405,
            403,
        )
    }

    override fun a(event: g?): Boolean {
        when (event?.g()) {
            101,
            115 -> {
                coverShown = true
                binding.rootLayout.visibility = View.VISIBLE
            }
            106,
            102 -> {
                updateCover()
                binding.rootLayout.visibility = View.VISIBLE
            }
            104 -> {
                if (!coverShown) {
                    binding.rootLayout.visibility = View.GONE
                }
            }
            112 -> {
                coverShown = false
                binding.rootLayout.visibility = View.GONE
            }
            405,
            403 -> {
                binding.cardIcon.visibility = View.VISIBLE
                binding.cardImage.visibility = View.VISIBLE
            }
            404 -> {
                // Acts only when V()?.e() is true; INVISIBLE keeps both views' layout space, and
                // codes 403 and 405 make them visible again.
                if (V()?.e() == true) {
                    binding.cardIcon.visibility = View.INVISIBLE
                    binding.cardImage.visibility = View.INVISIBLE
                }
            }
        }
        return super.a(event)
    }

    override fun a(context: Context, inflater: LayoutInflater): List<Pair<View, RelativeLayout.LayoutParams>> {
        binding = ImageCardBinding.inflate(inflater)
        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        // Must follow the inflate above, since the listeners and updateCover all go through
        // binding.
        bindListeners()
        return listOf(Pair(binding.rootLayout, layoutParams))
    }
}
