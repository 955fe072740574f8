/*
 * Narrows CompeteMicListener for views: every count and user callback gets an empty default, so
 * implementers need to supply only showCompeteMic and dismissCompeteMic.
 */
package com.bytedance.ep.m_classroom.compete_mic.events

import com.edu.classroom.LinkType

import edu.drariza.stage.OnMicUser

interface CompeteMicEvents : CompeteMicListener {

    /**
     * Declared again without a body so it stays mandatory.
     */
    override fun dismissCompeteMic()

    override fun updateApplicantCount(count: Int) {}

    override fun removeCompeteMicUser(type: LinkType, user: OnMicUser) {}

    override fun addCompeteMicUserConnecting(type: LinkType, user: OnMicUser) {}

    override fun addCompeteMicUserConnected(type: LinkType, user: OnMicUser) {}

    override fun updateCompeteMicUserCameraState(type: LinkType, user: OnMicUser) {}
}
