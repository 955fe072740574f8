/*
 * Builds the title bar for Bullet container pages. The context/uri overload of a creates an
 * EPTitleBar, stores it, and then calls super.a. The no-argument a returns an adapter that maps
 * the back, title, root and background operations onto that stored bar. Because titleBar is
 * lateinit, adapter methods that touch it throw UninitializedPropertyAccessException if used
 * before the context/uri overload has run.
 */
package com.bytedance.ep.lynx.bullet

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.ep.lynx.ResourceIds
import com.bytedance.ep.uikit.widget.EPTitleBar
import com.bytedance.ies.bullet.ui.common.j

class LynxTitleBarView : com.bytedance.ies.bullet.ui.common.view.a_2() {
    private lateinit var titleBar: EPTitleBar
    override fun a(): j.b_2 {
        return object : j.b_2 {
            override fun getBackView(): ImageView? {
                // The back view is looked up by subtitleId and the title view by actionId. Each
                // yields null if the bar has no child with that ID.
                return titleBar.findViewById(ResourceIds.ViewIds.subtitleId)
            }

            override fun getTitleView(): TextView? {
                return titleBar.findViewById(ResourceIds.ViewIds.actionId)
            }


            /**
             * The close-all, share, report and more-button views keep the interface defaults.
             */
            override fun getCloseAllView(): ImageView? {
                return super.getCloseAllView()
            }

            override fun getShareView(): ImageView? {
                return super.getShareView()
            }

            override fun getReportView(): ImageView? {
                return super.getReportView()
            }

            override fun getTitleBarRoot(): View? {
                return titleBar
            }

            override fun getMoreButtonView(): ImageView? {
                return super.getMoreButtonView()
            }

            /**
             * The default only fills an empty title: text "" becomes defaultTitle, while any text
             * already set is kept. With no title view found, the call does nothing.
             */
            override fun setDefaultTitle(defaultTitle: CharSequence) {
                val titleView: View = getTitleView() ?: return
                if ((titleView as TextView).text.isEmpty()) {
                    titleView.text = defaultTitle
                }
            }

            /**
             * The color is applied to the whole bar root, not to a child view.
             */
            override fun setTitleBarBackgroundColor(color: Int) {
                titleBar.setBackgroundColor(color)
            }
        }

    }

    override fun a(context: Context, uri: Uri, schemaParam: com.bytedance.ies.bullet.service.schema.param.b_2?): View {
        // The bar is assigned before super.a runs, so the adapter has a bar from that point on.
        // Each call replaces the previous bar.
        titleBar = EPTitleBar(context)
        val titleBarView = super.a(context, uri, schemaParam)
        return titleBarView
    }
}
