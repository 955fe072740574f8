package com.bytedance.ies.bullet.ui.common.container

import com.bytedance.ies.bullet.core.context.ServiceContext

/** A kit's service that makes its page frame from the container's services. */
class PunchCardController(val factory: ((ServiceContext) -> IContainerProvider?)?)
