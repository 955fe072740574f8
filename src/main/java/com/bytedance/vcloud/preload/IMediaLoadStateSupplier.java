/*
 * Marker type for a state supplier handed to the native manager; it declares no methods.
 */
package com.bytedance.vcloud.preload;

public interface IMediaLoadStateSupplier {
}
