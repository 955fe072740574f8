/*
 * Lists the two proxy kinds the cast proxy can be typed as.
 */
package com.zaltatro.cast.proxy;

public enum CastProxyType {
    CastProxyTypeGeneral,
    CastProxyTypeDouyin
}
