package com.bytedance.ies.bullet.ui.common

/** The events of a container page. */
interface ContainerEvents {
    /** Reports a container page's events; a page hands its reporter in when it is created. */
    interface Reporter
}
