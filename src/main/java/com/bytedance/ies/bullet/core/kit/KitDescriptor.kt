/*
 * Describes a kit by its type, a mock ApplicationHolder class, and interface and implementation
 * names.
 */
package com.bytedance.ies.bullet.core.kit

import com.bytedance.ies.bullet.service.schema.param.core.BulletKitType

class KitDescriptor(val kitType: BulletKitType,
                    val kitMockClass: Class<out ApplicationHolder>,
                    val kitInterfaceName: String,
                    val kitImplName: String)
