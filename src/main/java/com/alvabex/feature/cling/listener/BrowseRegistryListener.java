/*
 * Adapts Cling registry callbacks to two abstract hooks. A remote device being added maps to
 * onDeviceAdd; its removal and a failed discovery both map to onDeviceRemove. Local-device events
 * keep the behaviour of DefaultRegistryListener.
 */
package com.alvabex.feature.cling.listener;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.registry.DefaultRegistryListener;
import org.fourthline.cling.registry.Registry;

public abstract class BrowseRegistryListener extends DefaultRegistryListener {

  @Override
  public void remoteDeviceAdded(Registry registry, RemoteDevice device) {
    onDeviceAdd(device);
  }

  @Override
  public void remoteDeviceRemoved(Registry registry, RemoteDevice device) {
    onDeviceRemove(device);
  }

  @Override
  public void remoteDeviceDiscoveryFailed(Registry registry, RemoteDevice device, Exception ex) {
    // A device whose discovery failed is reported as removed, so subscribers drop it rather than
    // keep an incomplete entry.
    onDeviceRemove(device);
  }

  public abstract void onDeviceAdd(Device device);

  public abstract void onDeviceRemove(Device device);
}
