package com.bytedance.ep.m_gallery

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.bytedance.ep.GalleryOperation
import com.bytedance.ep.i_gallery.GalleryParams
import com.bytedance.ep.uikit.base.slide.SlideActivity
import com.ss.android.common.ui.slide.BaseToolbar

/**
 * The gallery (//gallery): pages through the pictures and videos of "media_list" (GalleryParams),
 * starting at its initial index. "params" carries the caller's log parameters. On leaving, the
 * result tells the page shown ("index") and each video's position and state
 * ("resume_play_position", "resume_play_status"), so the caller can go on from there.
 */
class GalleryActivity : SlideActivity(), GalleryOperation {

    companion object {
        /** The open gallery's "params", which the pages add to their events. */
        @JvmStatic
        var paramsMap: HashMap<String, Any>? = null
    }

    private lateinit var viewPager: ViewPager

    private lateinit var indexView: TextView

    private lateinit var pagerAdapter: MediaPagerAdapter

    override fun getContentLayoutId(): Int = R.layout.gallery_activity

    /** Dragging the page down or aside closes it over the page it was opened from. */
    override fun createBackgroundView(): BaseToolbar = GalleryDragLayout(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val galleryParams = intent.getSerializableExtra("media_list") as? GalleryParams
        @Suppress("UNCHECKED_CAST")
        paramsMap = intent.getSerializableExtra("params") as? HashMap<String, Any>
        val medias = galleryParams?.media?.mediaList.orEmpty()

        viewPager = findViewById<ViewPager>(R.id.gallery_view_pager)!!
        indexView = findViewById<TextView>(R.id.gallery_index)!!
        pagerAdapter = MediaPagerAdapter(this, this)
        viewPager.adapter = pagerAdapter
        pagerAdapter.setMedias(medias)
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                showIndex(position)
            }
        })
        val initialIndex = galleryParams?.media?.initialIndex ?: 0
        if (initialIndex in medias.indices) {
            viewPager.setCurrentItem(initialIndex, false)
        }
        showIndex(viewPager.currentItem)
        findViewById<View>(R.id.gallery_close)!!.setOnClickListener { finish() }
    }

    private fun showIndex(position: Int) {
        val count = pagerAdapter.count
        indexView.visibility = if (count > 1) View.VISIBLE else View.GONE
        indexView.text = "${position + 1}/$count"
    }

    override fun finish() {
        if (::pagerAdapter.isInitialized) {
            setResult(
                RESULT_OK,
                Intent()
                    .putExtra("index", viewPager.currentItem)
                    .putExtra("resume_play_position", pagerAdapter.positions)
                    .putExtra("resume_play_status", pagerAdapter.status)
            )
        }
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        paramsMap = null
    }
}
