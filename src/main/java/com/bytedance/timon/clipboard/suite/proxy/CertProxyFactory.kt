/*
 * Produces Cert objects without a concrete class by way of a dynamic proxy whose handler answers
 * certToken with a fixed token. Each createCert call returns a new proxy sharing the same
 * behaviour.
 */
package com.bytedance.timon.clipboard.suite.proxy

import com.bytedance.bpea.basics.Cert
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy

object CertProxyFactory {

    fun createCert(): Cert {
        return Proxy.newProxyInstance(
            Cert::class.java.classLoader,
            arrayOf(Cert::class.java),
            CertProxyHandler()
        ) as Cert
    }

    // Answers only certToken; every other method of the proxy returns null
    private class CertProxyHandler : InvocationHandler {
        override fun invoke(proxy: Any?, method: Method?, args: Array<out Any>?): Any? {
            // Matching is by method name only, so any overload of certToken gets the same token.
            return when (method?.name) {
                "certToken" -> "bpea-pasteboard_empty_cert"
                else -> null
            }
        }
    }
}
