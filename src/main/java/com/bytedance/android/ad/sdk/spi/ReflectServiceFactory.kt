/*
 * Runtime class annotation naming an implementation class by string, with an enabled flag.
 */
package com.bytedance.android.ad.sdk.spi

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class ReflectServiceFactory(val className: String, val enabled: Boolean = true)
