/*
 * Wraps a Lelink service entry as a project-screen device. getExtra answers the package-name,
 * device-type and config-type keys from the entry or with "lebo". Other keys, a missing entry, or
 * a thrown exception fall back to the superclass. A device counts as valid only when it has an IP,
 * and two devices are equal when their name and IP match.
 */
package com.alvabex.feature.lebo;

import android.text.TextUtils;
import android.util.Log;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.alvabex.feature.projectscreen.api.entity.AbsDevice;
import com.alvabex.feature.projectscreen.api.entity.IDevice;

public class LeboDevice extends AbsDevice<LelinkServiceInfo> {
  private static final String TAG = "LeboDevice";

  public LeboDevice(LelinkServiceInfo device) {
    super(device);
  }

  @Override
  public LelinkServiceInfo getDevice() {
    return mDevice;
  }

  @Override
  public <E> E getExtra(String key, Object defValue) {
    Log.i(TAG, "get lebo extra: " + key);
    if (mDevice == null) {
      return super.getExtra(key, defValue);
    }
    try {
      if ("device_package_name".equals(key)) {
        String packageName = mDevice.getPackageName();
        Log.i(TAG, "get lebo extra result: " + packageName);
        // A null or empty package name becomes "lebo"; for example, "" yields "lebo" and "x.y"
        // yields "x.y".
        return (E) (TextUtils.isEmpty(packageName) ? "lebo" : packageName);
      } else if ("device_type".equalsIgnoreCase(key)) {
        String types = mDevice.getTypes();
        Log.i(TAG, "get lebo extra result: " + types);
        // Returned as is, so this can be null even though the key matched.
        return (E) types;
      } else if ("config_type".equalsIgnoreCase(key)) {
        return (E) "lebo";
      }
    } catch (Exception e) {
      // The exception is logged and the method falls through to the superclass default.
      Log.e(TAG, e.getMessage());
    }
    return super.getExtra(key, defValue);
  }

  @Override
  public boolean isValid() {
    // An entry with a null or empty IP is invalid.
    return mDevice != null && !TextUtils.isEmpty(mDevice.getIp());
  }

  @Override
  public String getName() {
    // Returns an empty string when there is no entry, but whatever getName returns otherwise,
    // possibly null.
    return mDevice == null ? "" : mDevice.getName();
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof LeboDevice && equalsDevice((IDevice) o);
  }

  @Override
  public boolean equalsDevice(LelinkServiceInfo other) {
    // TextUtils.equals treats two nulls as equal, so entries that both lack a name but share an IP
    // match.
    return mDevice != null && other != null
        && TextUtils.equals(mDevice.getName(), other.getName())
        && TextUtils.equals(mDevice.getIp(), other.getIp());
  }

  @Override
  public boolean equalsDevice(IDevice other) {
    // Uses the same name-and-IP rule as the overload above; a non-Lebo device or a missing entry
    // on either side gives false.
    if (mDevice != null && other instanceof LeboDevice) {
      LelinkServiceInfo otherLeboDevice = ((LeboDevice) other).getDevice();
      if (otherLeboDevice == null) {
        return false;
      }
      return TextUtils.equals(mDevice.getName(), otherLeboDevice.getName())
          && TextUtils.equals(mDevice.getIp(), otherLeboDevice.getIp());
    }
    return false;
  }
}
