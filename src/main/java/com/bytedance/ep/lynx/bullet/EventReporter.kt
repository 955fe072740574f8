package com.bytedance.ep.lynx.bullet

import com.bytedance.ies.bullet.ui.common.ContainerEvents

/** The Lynx page's container event reporter. */
class EventReporter : ContainerEvents.Reporter
