package com.bytedance.ep.m_mine

import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * The order of constants matters wherever ordinal is used, so new entries are safest appended
 * before the semicolon.
 */
enum class CardType {
    VIEW_HISTORY,  //观看历史
    CACHE,      //缓存
    HOMEWORK,   //作业
    COLLECTION_COURSE,      //我收藏的课
    ORDER,      //我的订单
    COUPONS,    //优惠券
    SYSTEM_MESSAGES,        //系统消息
    HELP,       //帮助与反馈
    PHONE,      //客服电话
    SETTINGS,   //设置
    BECOME_TEACHER,         //成为小师桌
    MINE_MARK,     //我的标记
    MYSTERY_FUNCTION,   //神秘功能
    PUNCH_CARD,         // 我的打卡
    ;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
