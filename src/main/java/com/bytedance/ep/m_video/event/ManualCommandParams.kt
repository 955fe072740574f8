/*
 * Empty serializable marker; a 208 event carrying it sets hasManualCommand.
 */
package com.bytedance.ep.m_video.event

import java.io.Serializable

class ManualCommandParams: Serializable {
}
