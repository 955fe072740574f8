/*
 * Returns the device info that DeviceInfoProvider builds from the shared application context,
 * ignoring every handler argument.
 */
package app.apk;

final class DeviceInfoHandler extends HandlerRegistry.Handler2 {
    @Override
    public Object handle(int i, long l, String str, Object obj) throws Throwable {
        return DeviceInfoProvider.getDeviceInfo(AppContextHolder.getInstance().getContext());
    }
}
