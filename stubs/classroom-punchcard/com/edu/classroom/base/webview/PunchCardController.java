package com.edu.classroom.base.webview;

/**
 * Stand-in for the check-in ("punch card") SDK's entry, which Classroom.initialize starts. The SDK
 * is the maker's and not part of this program; its start does nothing here, its
 * vendor permission check withholds nothing and its permission page is the app's settings page.
 */
public final class PunchCardController {
    private PunchCardController() {
    }

    public static void init() {
    }

    /**
     * The vendor's own grant on top of the platform's; with no vendor permission system here,
     * nothing is withheld beyond the platform's answer.
     */
    public static boolean hasCustomPermission(android.content.Context context, String permission) {
        return true;
    }

    /**
     * The vendor's permission page; with no vendor system here, the app's own settings page.
     */
    public static void openCustomPermissionSettings(android.app.Activity activity) {
        activity.startActivity(new android.content.Intent(
                android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                android.net.Uri.parse("package:" + activity.getPackageName())));
    }
}
