package com.bytedance.ep.m_trade.detail.banner

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import com.facebook.drawee.view.SimpleDraweeView

/**
 * A banner picture: a drawee view that keeps the uri it was last given ([imageUri]), so that a
 * holder rebinding the same item does not load it again.
 */
class BannerDraweeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SimpleDraweeView(context, attrs) {

    var imageUri: Uri? = null
        private set

    override fun setImageURI(uri: Uri?, callerContext: Any?) {
        imageUri = uri
        super.setImageURI(uri, callerContext)
    }
}
