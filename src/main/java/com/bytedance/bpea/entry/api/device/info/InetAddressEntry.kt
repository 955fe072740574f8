/*
 * Reads the textual IP address of an InetAddress through three deferred function objects. They
 * differ only in the static type they accept: generic, IPv4 or IPv6.
 */
package com.bytedance.bpea.entry.api.device.info

import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress

class InetAddressEntry {

    companion object {

        /**
         * 取IP地址
         */
        private class GetHostAddressUnsafeAddress(
                private val address: InetAddress
        ) : () -> String? {
            /**
             * Accepts any InetAddress subtype; the text form follows the actual runtime type of
             * the address.
             */
            override fun invoke(): String? {
                return address.hostAddress
            }
        }

        /**
         * 取IPv4地址
         */
        private class GetHostAddressUnsafeInet4(
                private val address: Inet4Address
        ) : () -> String? {
            /**
             * Typed to Inet4Address, so only IPv4 addresses can be captured here.
             */
            override fun invoke(): String? {
                return address.hostAddress
            }
        }

        /**
         * 取IPv6地址
         */
        private class GetHostAddressUnsafeInet6(
                private val address: Inet6Address
        ) : () -> String? {
            /**
             * Typed to Inet6Address; the returned text is the IPv6 form of the captured address.
             */
            override fun invoke(): String? {
                return address.hostAddress
            }
        }
    }
}
