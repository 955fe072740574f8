/*
 * Keeps a single lazily created instance holding a time-seeded random generator, an empty chat
 * item list, a fixed array of message texts and the time it was created.
 */
package com.drariza.scene.chat.utils

import edu.drariza.chat.ChatItem
import java.util.Random

class ChatHelper private constructor() {
    private val random: Random = Random(System.currentTimeMillis())
    private val chatItems = mutableListOf<ChatItem>()

    private val messages = arrayOf(
        "王小明名字8个字，这次连麦表现太棒啦，下次也要保持这样的勇敢和自信哦！",
        "王小明名字8个字，坚持听课很酷哦！相比上次听课你进步了，老师为你点赞！",
        "王小明名字8个字，这是你第一次听课过半，认真听课的样子很酷哦！继续坚持！",
        "王小明名字8个字，答错别气馁哦~老师相信，努力的你下次测验一定有进步！",
        "",
        "你已经错过2次测验啦！期待在下一题看到你的答案哦~",
        "你已经错过2次投票啦！期待下次投票有你参与哦~"
    )

    private var startTime = System.currentTimeMillis()

    companion object{
        // Built on first access only; the private constructor stops other code from making more
        // instances.
        private val instance by lazy {
            ChatHelper()
        }
    }
}
