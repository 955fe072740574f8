package com.alvabex.feature.cling.listener;

import org.fourthline.cling.model.meta.b_2;
import org.fourthline.cling.model.meta.k;
import org.fourthline.cling.registry.a_2;
import org.fourthline.cling.registry.c_2;

/**
 * Forwards remote device events; a failed discovery is reported as a removal, so callers drop the
 * device.
 */
public abstract class BrowseRegistryListener extends a_2 {

  @Override
  public void remoteDeviceAdded(c_2 registry, k device) {
    onDeviceAdd(device);
  }

  @Override
  public void remoteDeviceRemoved(c_2 registry, k device) {
    onDeviceRemove(device);
  }

  @Override
  public void remoteDeviceDiscoveryFailed(c_2 registry, k device, Exception ex) {
    onDeviceRemove(device);
  }

  public abstract void onDeviceAdd(b_2 device);

  public abstract void onDeviceRemove(b_2 device);
}
