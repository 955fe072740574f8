/*
 * Defines the scenes under which quality events are reported, one enum per business area. Each
 * enum implements QualityScene. getMainScene returns a fixed label for the area, and getSubScene
 * returns the constant's name. For example, Trade.Pay reports main scene "Trade" and sub scene
 * "Pay", so renaming a constant changes the string that is reported.
 */
package com.bytedance.ep.quality.sence

import com.bytedance.ep.qualitystat.constants.QualityScene
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

// getScene() of every scene comes from the default implementation in QualityScene
object BusinessScene {
    /**
     * Account.CheckIn, for example, reports main scene "Account" and sub scene "CheckIn".
     */
    enum class Account: QualityScene {
        Login,
        Bind,
        Logout,
        CheckIn;
        companion object {
            /**
             * Each enum has its own companion handle, so PatchProxy redirects are set per enum,
             * not per constant.
             */
            @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
        }
        /**
         * A supported PatchProxy result replaces the sub scene; otherwise name is returned, which
         * is the constant exactly as written, case and underscores included.
         */
        override fun getSubScene(): String {
            val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24189)
            if (result.isSupported) {
                return result.result as String
            }
            return this.name
        }
        /**
         * No PatchProxy check here, so the main label is always this literal; the same holds in
         * every enum below.
         */
        override fun getMainScene(): String {

            return "Account"
        }
    }
    /**
     * The enum is named IMScene but its main label is "IM"; IMScene.InOrOut reports sub scene
     * "InOrOut".
     */
    enum class IMScene: QualityScene {
        MsgGroupList,
        SysMsgList,
        InOrOut,
        MsgSend,
        MsgReceive,
        PinMsg,
        SystemNotification,
        ReferenceMsg,
        AnnouncementMsg;
        companion object {
            @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
        }
        /**
         * Same logic as the other getSubScene methods; only the PatchProxy method number differs.
         */
        override fun getSubScene(): String {
            val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24210)
            if (result.isSupported) {
                return result.result as String
            }
            return this.name
        }
        override fun getMainScene(): String {

            return "IM"
        }
    }
    /**
     * Classroom.EnterRoom and MobileLive.EnterRoom share sub scene "EnterRoom"; only the main
     * label, "Classroom" or "MobileLive", tells them apart.
     */
    enum class Classroom: QualityScene {
        EnterRoom,
        Trade,
        ScreenShare;
        companion object {
            @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
        }
        override fun getSubScene(): String {
            val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24194)
            if (result.isSupported) {
                return result.result as String
            }
            return this.name
        }
        override fun getMainScene(): String {

            return "Classroom"
        }
    }
    /**
     * Sub scene strings are case-sensitive: Gallery.DownLoad reports "DownLoad" while
     * Material.Download reports "Download". Gallery.Preview and Material.Preview both report
     * "Preview".
     */
    enum class Gallery: QualityScene {
        DownLoad,
        Preview;
        companion object {
            @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
        }
        override fun getSubScene(): String {
            val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24197)
            if (result.isSupported) {
                return result.result as String
            }
            return this.name
        }
        override fun getMainScene(): String {

            return "Gallery"
        }
    }
    /**
     * Underscored names pass through unchanged, so Works.Detail_AudioPlay reports
     * "Detail_AudioPlay"; Works.List and Material.List both report "List" and differ only by main
     * label.
     */
    enum class Works: QualityScene {
        Publish,
        Detail_PageLoad,
        Detail_AudioPlay,
        List;
        companion object {
            @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
        }
        override fun getSubScene(): String {
            val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24234)
            if (result.isSupported) {
                return result.result as String
            }
            return this.name
        }
        override fun getMainScene(): String {

            return "Works"
        }
    }
    /**
     * VideoCourse.LessonListLoad and Goods.LessonListLoad report the same sub scene under
     * different main labels.
     */
    enum class VideoCourse: QualityScene {
        VideoPlay,
        LessonListLoad,
        CourseDetailLoad,
        LessonSwitch;
        companion object {
            @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
        }
        override fun getSubScene(): String {
            val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24230)
            if (result.isSupported) {
                return result.result as String
            }
            return this.name
        }
        override fun getMainScene(): String {

            return "VideoCourse"
        }
    }
    /**
     * Goods.DetailLoad reports main "Goods" and sub "DetailLoad".
     */
    enum class Goods: QualityScene {
        DetailLoad,
        LessonListLoad,
        EvaluationList;
        companion object {
            @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
        }
        override fun getSubScene(): String {
            val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24202)
            if (result.isSupported) {
                return result.result as String
            }
            return this.name
        }
        override fun getMainScene(): String {

            return "Goods"
        }
    }
    /**
     * Trade.ReceiveFree reports main "Trade" and sub "ReceiveFree".
     */
    enum class Trade: QualityScene {
        SubmitOrder,
        Pay,
        ReceiveFree,
        Refund;
        companion object {
            @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
        }
        override fun getSubScene(): String {
            val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24226)
            if (result.isSupported) {
                return result.result as String
            }
            return this.name
        }
        override fun getMainScene(): String {

            return "Trade"
        }
    }
    /**
     * Single constant, so every value of this enum reports main "MobileLive" and sub "EnterRoom".
     */
    enum class MobileLive: QualityScene {
        EnterRoom;
        companion object {
            @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
        }
        override fun getSubScene(): String {
            val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24221)
            if (result.isSupported) {
                return result.result as String
            }
            return this.name
        }
        override fun getMainScene(): String {

            return "MobileLive"
        }
    }
    /**
     * Prefixed names are reported like any other: Old_Feed_Category gives main "MainChannel" and
     * sub "Old_Feed_Category".
     */
    enum class MainChannel: QualityScene {
        Old_Feed_Category,
        Old_Feed_ChannelList,
        Feed_ChannelList,
        Feed_Discovery,
        Feed_Discovery_Category,
        Feed_Selection,
        SearchCourse,
        Study;
        companion object {
            @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
        }
        override fun getSubScene(): String {
            val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24214)
            if (result.isSupported) {
                return result.result as String
            }
            return this.name
        }
        override fun getMainScene(): String {

            return "MainChannel"
        }
    }
    /**
     * Homework.SubmitPaper reports main "Homework" and sub "SubmitPaper".
     */
    enum class Homework: QualityScene {
        PaperList,
        SubmitPaper;
        companion object {
            @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
        }
        override fun getSubScene(): String {
            val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24205)
            if (result.isSupported) {
                return result.result as String
            }
            return this.name
        }
        override fun getMainScene(): String {

            return "Homework"
        }
    }
    /**
     * Material.Download reports main "Material" and sub "Download".
     */
    enum class Material: QualityScene {
        List,
        Preview,
        Download;
        companion object {
            @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
        }
        override fun getSubScene(): String {
            val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24217)
            if (result.isSupported) {
                return result.result as String
            }
            return this.name
        }
        override fun getMainScene(): String {

            return "Material"
        }
    }
}
