/*
 * A property reference bound to one AbsBulletContainerActivity that gives read-only access to its
 * bulletContainerView.
 */
package com.bytedance.ies.bullet.ui.common

import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class OnLoadUriSuccessReference1(receiver: AbsBulletContainerActivity) : PropertyReference0(receiver) {
  public override fun get(): Any? {
		return (receiver as AbsBulletContainerActivity).getBulletContainerView()}
	 
  public override val name: String
		get() = "bulletContainerView"
	 
  /**
   * The owner is the KClass of AbsBulletContainerActivity, regardless of the receiver's runtime
   * subclass.
   */
  public override fun getOwner(): KDeclarationContainer {
		return Reflection.getOrCreateKotlinClass(AbsBulletContainerActivity::class.java)
	}
	 
  public override fun getSignature(): String {
		return "getBulletContainerView()Lcom/bytedance/ies/bullet/ui/common/BulletContainerView;"}
	
}
