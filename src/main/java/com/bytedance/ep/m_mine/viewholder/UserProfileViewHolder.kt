/*
 * Shows the profile header in one of two states: logged in, with avatar, name and level, or logged
 * out, with a default avatar and a login button. Click listeners are attached once from init
 * through bindClickListeners. They route to companion handlers that receive the holder, and those
 * handlers decide at tap time, for example by checking areLogin2, so their behaviour follows the
 * current login state across rebinds. bind only switches visibility and fills in content from
 * UserProfileItem.user.
 */
package com.bytedance.ep.m_mine.viewholder

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.utils.RouterUtils
import com.bytedance.ep.i_account.IAccountService
import com.bytedance.ep.i_account.extensions.areLogin2
import com.bytedance.ep.m_mine.ResourceIds
import com.bytedance.ep.m_mine.report.MineReporter
import com.bytedance.ep.settings.SettingsFacade
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.router.Router
import com.facebook.drawee.view.SimpleDraweeView

class UserProfileViewHolder(
    override val containerView: View
) : BaseItemViewHolder<UserProfileItem>(containerView) {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null

        /**
         * Reports the grow_level click, then navigates to the schema from the
         * growth_h5_pager_schema setting or its built-in default; a null or empty schema does
         * nothing.
         */
        private fun openGrowthPage(holder: UserProfileViewHolder, view: View) {
            if (PatchProxy.proxy(arrayOf(holder, view), null, patchRedirect, true, 14823).isSupported) {
                return
            }
            MineReporter.reportEntranceClick("grow_level")
            SettingsFacade.getInstance().getSettingOrDefault(
                "growth_h5_pager_schema",
                "snssdk2989://webview?url=https://growth.example/ep/student_client/growth-system&hide_bar=1&transparent_bg_back_icon=false&hide_status_bar=1",
                "main_settings"
            )?.let { schema ->
                if (schema.isNotEmpty()) {
                    Router.action(holder.containerView.context, schema).go()
                }
            }
        }

        private fun onLoginClick(service: IAccountService, holder: UserProfileViewHolder, view: View) {
            if (PatchProxy.proxy(arrayOf(service, holder, view), null, patchRedirect, true, 14822).isSupported) {
                return
            }
            service.ensureLogin(holder.containerView.context, mapOf("enterFrom" to "mine"))
        }

        private fun onAvatarClick(holder: UserProfileViewHolder, service: IAccountService, view: View) {
            if (PatchProxy.proxy(arrayOf(holder, service, view), null, patchRedirect, true, 14824).isSupported) {
                return
            }
            // Logged-out users are sent to login instead of profile editing, while logged-in users
            // get an edit_profile report and the profile_edit page.
            if (!holder.areLogin2()) {
                service.ensureLogin(holder.containerView.context, mapOf("enterFrom" to "mine"))
            } else {
                MineReporter.reportEntranceClick("edit_profile")
                RouterUtils.openSchema(
                    holder.containerView.context,
                    "profile_edit",
                    mapOf("enter_from" to "mine")
                )
            }
        }
    }

    private fun bindClickListeners() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 14821).isSupported) {
            return
        }
        // The service is looked up once and captured by the avatar and login listeners.
        val accountService = ServiceManager.getService(IAccountService::class.java)
        // Setting referencedIds makes the group's visibility apply to the name, the level text and
        // the level icon together, which bind relies on.
        containerView.findViewById<Group>(ResourceIds.Ids.userInfoGroup)
            .referencedIds = intArrayOf(ResourceIds.Ids.userNameView, ResourceIds.Ids.userLevelView, ResourceIds.Ids.userLevelIcon)

        containerView.findViewById<SimpleDraweeView>(ResourceIds.Ids.avatarView).setOnClickListener { view ->
            onAvatarClick(this@UserProfileViewHolder, accountService, view)
        }

        containerView.findViewById<TextView>(ResourceIds.Ids.loginView).setOnClickListener { view ->
            onLoginClick(accountService, this@UserProfileViewHolder, view)
        }

        containerView.findViewById<TextView>(ResourceIds.Ids.userLevelView).setOnClickListener { view ->
            openGrowthPage(this@UserProfileViewHolder, view)
        }
    }

    /**
     * Runs once per holder, after containerView is set, so the listeners are not re-created on
     * each bind.
     */
    init {
        bindClickListeners()
    }

    override fun bind(item: UserProfileItem) {
        if (PatchProxy.proxy(arrayOf(item), this, patchRedirect, false, 14825).isSupported) {
            return
        }
        super.bind(item)
        // The let block ends in an assignment and yields Unit, so the elvis branch runs only when
        // user is null.
        item.user?.let { user ->
            containerView.findViewById<Group>(ResourceIds.Ids.userInfoGroup).visibility = View.VISIBLE
            containerView.findViewById<TextView>(ResourceIds.Ids.loginView).visibility = View.GONE
            containerView.findViewById<SimpleDraweeView>(ResourceIds.Ids.avatarView)
                .setActualImageResource(ResourceIds.DrawableRes.ic_avatar_placeholder)

            containerView.findViewById<SimpleDraweeView>(ResourceIds.Ids.avatarView).setImageURI(user.avatar)

            containerView.findViewById<TextView>(ResourceIds.Ids.userNameView).text = user.name

            // user.level is inserted into the user_level_format string resource.
            containerView.findViewById<TextView>(ResourceIds.Ids.userLevelView).text =
                ResourceUtils.getFormattedString(ResourceIds.StringRes.user_level_format, user.level)
        } ?: let {
            // Logged out: default avatar and login button
            containerView.findViewById<SimpleDraweeView>(ResourceIds.Ids.avatarView)
                .setActualImageResource(ResourceIds.DrawableRes.ic_avatar_default)

            containerView.findViewById<Group>(ResourceIds.Ids.userInfoGroup).visibility = View.GONE

            containerView.findViewById<TextView>(ResourceIds.Ids.loginView).visibility = View.VISIBLE
        }
    }
}
