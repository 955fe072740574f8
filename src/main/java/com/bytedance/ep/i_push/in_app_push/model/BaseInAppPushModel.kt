/*
 * Base for in-app push models; all three fields are transient, so Java deserialization leaves them
 * at their declared defaults.
 */
package com.bytedance.ep.i_push.in_app_push.model

import java.io.Serializable

/**
 * serializable时需注意一下，serilizable在接受方中父类的实体字段可能会丢失
 */
abstract class BaseInAppPushModel : Serializable {

    @Transient
    var notificationType: Int = -1

    @Transient
    var notificationMsg: String = ""

    @Transient
    var logExtras: Map<String, Any?>? = null
}
