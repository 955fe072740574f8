/*
 * Callbacks a compete-mic source fires: applicant count; per-user remove, connecting, connected
 * and camera changes tagged with the link type; and showing or dismissing the session.
 */
package com.bytedance.ep.m_classroom.compete_mic.events

import com.edu.classroom.LinkType

import edu.drariza.stage.OnMicUser

interface CompeteMicListener {
    fun updateApplicantCount(count: Int)
    fun removeCompeteMicUser(linkType: LinkType, user: OnMicUser)
    fun addCompeteMicUserConnecting(linkType: LinkType, user: OnMicUser)
    fun addCompeteMicUserConnected(linkType: LinkType, user: OnMicUser)
    fun updateCompeteMicUserCameraState(linkType: LinkType, user: OnMicUser)
    fun showCompeteMic(linkType: LinkType)
    fun dismissCompeteMic()
}
