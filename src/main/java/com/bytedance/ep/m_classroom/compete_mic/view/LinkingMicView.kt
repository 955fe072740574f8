/*
 * Compete-mic events plus a check of whether the current user is linking, and an optional link
 * view.
 */
package com.bytedance.ep.m_classroom.compete_mic.view

import com.bytedance.ep.m_classroom.compete_mic.events.CompeteMicEvents
import com.bytedance.ep.m_classroom.compete_mic.link.view.IMicLinkView

interface LinkingMicView : CompeteMicEvents {

    fun isSelfLinking(): Boolean

    val linkView: IMicLinkView?
}
