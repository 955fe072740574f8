/*
 * Bundles eleven feature interfaces into one type so a single implementing object serves all of
 * them. These are the fragment injectors for interactive, sale, quiz and ballot content, the
 * builder providers for carousel, teacher RTC and teacher screen share, and the component
 * providers for chat and compete-mic. Courseware and an appear callback complete the set. It
 * declares no members of its own.
 */
package com.bytedance.ep.m_classroom.scene

import com.bytedance.ep.m_classroom.appear.di.AppearCallback
import com.bytedance.ep.m_classroom.ballot.BallotFragmentInjector
import com.bytedance.ep.m_classroom.carousel.di.CarouselBuilderProvider
import com.bytedance.ep.m_classroom.chat.ClassroomChatComponentProvider
import com.bytedance.ep.m_classroom.compete_mic.di.CompeteMicComponentProvider
import com.bytedance.ep.m_classroom.courseware.CoursewareComponent
import com.bytedance.ep.m_classroom.interactive.InteractiveFragmentInjector
import com.bytedance.ep.m_classroom.quiz.QuizFragmentInjector
import com.bytedance.ep.m_classroom.sale.SaleFragmentInjector
import com.bytedance.ep.m_classroom.teacher.injection.TeacherRtcBuilderProvider
import com.bytedance.ep.m_classroom.teacher.injection.TeacherScreenShareBuilderProvider

interface ClassroomScene :
    InteractiveFragmentInjector,
    CarouselBuilderProvider,
    SaleFragmentInjector,
    QuizFragmentInjector,
    BallotFragmentInjector,
    TeacherRtcBuilderProvider,
    ClassroomChatComponentProvider,
    AppearCallback,
    CoursewareComponent,
    CompeteMicComponentProvider,
    TeacherScreenShareBuilderProvider
