/*
 * A read-only property reference bound to one AbsBulletContainerActivity that reports itself as
 * "rootLayout".
 */
package com.bytedance.ies.bullet.ui.common

import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class InitStatusBarReference3(receiver: AbsBulletContainerActivity) : PropertyReference0(receiver) {
  /**
   * Calls the getter on every read, so it yields the current layout rather than one captured at
   * construction.
   */
  public override fun get(): Any? {
		return (receiver as AbsBulletContainerActivity).rootLayout}
	 
  public override val name: String
		get() = "rootLayout"
	 
  public override fun getOwner(): KDeclarationContainer {
		return Reflection.getOrCreateKotlinClass(AbsBulletContainerActivity::class.java)
	}
	 
  public override fun getSignature(): String {
		return "getRootLayout()Landroid/view/ViewGroup;"}
	
}
