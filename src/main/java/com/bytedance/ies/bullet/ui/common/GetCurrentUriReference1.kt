/*
 * A writable property reference bound to one AbsBulletContainerActivity that reads through getUri
 * and writes through setUri while reporting itself as the property "uri".
 */
package com.bytedance.ies.bullet.ui.common

import android.net.Uri
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class GetCurrentUriReference1(receiver: AbsBulletContainerActivity) : MutablePropertyReference0(receiver) {
  public override fun get(): Any? {
		return (receiver as AbsBulletContainerActivity).getUri()}
	 
  public override fun getName(): String {
		return "uri"}
	 
  public override fun getOwner(): KDeclarationContainer {
		return Reflection.getOrCreateKotlinClass(AbsBulletContainerActivity::class.java)
	}
	 
  public override fun getSignature(): String {
		return "getUri()Landroid/net/Uri;"}
	 
  /**
   * A null value is accepted, but any value that is not a Uri throws ClassCastException before
   * setUri is reached.
   */
  public override fun set(value: Any?) {
		(receiver as AbsBulletContainerActivity).setUri(value = value as Uri?)}
	
}
