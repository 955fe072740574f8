package com.bytedance.ep.i_im

/**
 * A conversation as the IM service tells its listeners of it (SystemConversationListener); no
 * caller in the app reads its members.
 */
class ConversationInfo
