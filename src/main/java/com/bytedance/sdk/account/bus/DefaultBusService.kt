/*
 * Singleton BusService that adds nothing to BaseBusService's empty behaviour.
 */
package com.bytedance.sdk.account.bus

object DefaultBusService : BaseBusService() {
}
