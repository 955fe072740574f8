/*
 * Wraps a Cling UPnP Device as a project-screen device. getExtra answers the package-name,
 * device-type and config-type keys with "cling", and passes other keys, or any call made with no
 * wrapped device, to the superclass. Equality delegates to the wrapped Device's own equals.
 */
package com.alvabex.feature.cling.entity;

import android.util.Log;

import com.alvabex.feature.projectscreen.api.entity.AbsDevice;
import com.alvabex.feature.projectscreen.api.entity.IDevice;

import org.fourthline.cling.model.meta.Device;

public class ClingDevice extends AbsDevice<Device> {
  private static final String TAG = "ClingDevice";

  public ClingDevice(Device device) {
    super(device);
  }

  @Override
  public Device getDevice() {
    return mDevice;
  }

  @Override
  public <E> E getExtra(String key, Object defValue) {
    Log.i(TAG, "get cling extra: " + key);
    if (mDevice == null) {
      return super.getExtra(key, defValue);
    }
    try {
      // Only the package-name key is compared case-sensitively; the other two keys also match in
      // any case. The cast to E is unchecked, so a caller expecting a non-String gets a
      // ClassCastException at its own call site.
      if ("device_package_name".equals(key)) {
        return (E) "cling";
      } else if ("device_type".equalsIgnoreCase(key)) {
        return (E) "cling";
      } else if ("config_type".equalsIgnoreCase(key)) {
        return (E) "cling";
      }
    } catch (Exception e) {
    }
    return super.getExtra(key, defValue);
  }

  @Override
  public boolean isValid() {
    // Returns true whatever the wrapped device is, even null.
    return true;
  }

  @Override
  public String getName() {
    // Returns null, not an empty string, when there is no device or it has no details.
    if (mDevice == null || mDevice.getDetails() == null) {
      return null;
    }
    return mDevice.getDetails().getFriendlyName();
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof ClingDevice && equalsDevice((IDevice) o);
  }

  @Override
  public boolean equalsDevice(IDevice other) {
    if (!(other instanceof ClingDevice)) {
      return false;
    }
    return equalsDevice(((ClingDevice) other).getDevice());
  }

  @Override
  public boolean equalsDevice(Device device) {
    // Returns false if either side is null, so two wrappers around null are never equal.
    if (mDevice == null || device == null) {
      return false;
    }
    return mDevice.equals(device);
  }
}
