/*
 * Plain JUnit check of CourseTypeService's factory, which turns a server course type number into a
 * service card. Type 1 gives the live card, and 10, 11, 13, 14 and 15 give cards equal to it. Type
 * 3 gives a card equal to a new ChatServiceType, and 9 gives a card with the call icon. Types 2 to
 * 9 and 12 each give a card whose index is that type. Types 0 and 16 give null.
 */
package com.bytedance.ep.m_trade.detail.introduction.courseType

import com.bytedance.ep.m_trade.TradeResources
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class CourseTypeServiceTest {

    @Test
    fun eachServerTypeGetsItsOwnCardAndUnknownTypesNone() {
        val base = CourseTypeService()
        val live = base.createCourseTypeService(1)!!
        assertTrue(live is CourseTypeServiceLive)
        assertEquals(TradeResources.CourseServiceIcons.liveIcon, live.courseImage)
        assertEquals(1, live.index)
        // the other live kinds show the same live card
        for (type in listOf(10, 11, 13, 14, 15)) {
            // assertEquals relies on equals, so each of these types must give a card equal to the
            // one for type 1.
            assertEquals(live, base.createCourseTypeService(type))
        }
        assertEquals(ChatServiceType(), base.createCourseTypeService(3))
        assertEquals(TradeResources.CourseServiceIcons.serviceCall, base.createCourseTypeService(9)!!.courseImage)
        // a card's index is the server type that made it
        for (type in 2..9) {
            assertEquals(type, base.createCourseTypeService(type)!!.index)
        }
        assertEquals(12, base.createCourseTypeService(12)!!.index)
        // A type outside the mapped set gives null, so callers have to handle a missing card.
        assertNull(base.createCourseTypeService(0))
        assertNull(base.createCourseTypeService(16))
    }
}
