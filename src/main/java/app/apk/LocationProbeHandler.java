/*
 * Runs LocationListenerProbe with the app context and the call's string argument, and returns the
 * probe's result.
 */
package app.apk;

final class LocationProbeHandler extends HandlerRegistry.Handler2 {
    @Override
    protected Object handle(int i, long j, String str, Object obj) {
        return LocationListenerProbe.probeLocationListener(AppContextHolder.getInstance().getContext(), str).getResult();
    }
}
