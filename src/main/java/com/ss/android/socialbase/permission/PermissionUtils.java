/*
 * Static helpers that check grants through a DefaultPermissionChecker, decide whether a rationale
 * applies, and turn permissions into readable group labels for dialogs. The label table maps each
 * listed permission to one string resource shared by its group, so related permissions yield a
 * single label. The rationale handlers set a static dialog flag.
 */
package com.ss.android.socialbase.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.ss.android.socialbase.permission.checker.DefaultPermissionChecker;
import com.ss.android.socialbase.permission.checker.PermissionChecker;
import com.ss.android.socialbase.system.permission.PermissionSettingsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionUtils {

    /**
     * Several permissions share one resource, e.g. both calendar permissions map to
     * permission_calendar, which lets getPermissionLabels merge them.
     */
    private static final Map<String, Integer> permissionLabels = new HashMap<>();

    private static boolean dialogShowing;

    public static void setDialogShowing(boolean showing) {
        dialogShowing = showing;
    }

    static {
        permissionLabels.put(Manifest.permission.READ_CALENDAR, R.string.permission_calendar);
        permissionLabels.put(Manifest.permission.WRITE_CALENDAR, R.string.permission_calendar);
        permissionLabels.put(Manifest.permission.CAMERA, R.string.permission_camera);
        permissionLabels.put(Manifest.permission.READ_CONTACTS, R.string.permission_contacts);
        permissionLabels.put(Manifest.permission.WRITE_CONTACTS, R.string.permission_contacts);
        permissionLabels.put(Manifest.permission.GET_ACCOUNTS, R.string.permission_contacts);
        permissionLabels.put(Manifest.permission.ACCESS_COARSE_LOCATION, R.string.permission_location);
        permissionLabels.put(Manifest.permission.ACCESS_FINE_LOCATION, R.string.permission_location);
        permissionLabels.put(Manifest.permission.RECORD_AUDIO, R.string.permission_microphone);
        permissionLabels.put(Manifest.permission.READ_PHONE_STATE, R.string.permission_phone_state);
        permissionLabels.put(Manifest.permission.READ_PHONE_NUMBERS, R.string.permission_phone_state);
        permissionLabels.put(Manifest.permission.CALL_PHONE, R.string.permission_phone);
        permissionLabels.put(Manifest.permission.READ_CALL_LOG, R.string.permission_call_log);
        permissionLabels.put(Manifest.permission.WRITE_CALL_LOG, R.string.permission_call_log);
        permissionLabels.put(Manifest.permission.ADD_VOICEMAIL, R.string.permission_phone);
        permissionLabels.put(Manifest.permission.USE_SIP, R.string.permission_phone);
        permissionLabels.put(Manifest.permission.PROCESS_OUTGOING_CALLS, R.string.permission_phone);
        permissionLabels.put(Manifest.permission.BODY_SENSORS, R.string.permission_sensors);
        permissionLabels.put(Manifest.permission.SEND_SMS, R.string.permission_sms);
        permissionLabels.put(Manifest.permission.RECEIVE_SMS, R.string.permission_sms);
        permissionLabels.put(Manifest.permission.READ_SMS, R.string.permission_sms);
        permissionLabels.put(Manifest.permission.RECEIVE_WAP_PUSH, R.string.permission_sms);
        permissionLabels.put(Manifest.permission.RECEIVE_MMS, R.string.permission_sms);
        permissionLabels.put(Manifest.permission.READ_EXTERNAL_STORAGE, R.string.permission_storage);
        permissionLabels.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.permission_storage);
    }


    /**
     * One shared checker serves every grant check.
     */
    private static PermissionChecker checker = new DefaultPermissionChecker();

    public static boolean isGranted(Context context, String... permissions) {
        // A null context or a null array counts as granted.
        if ((context == null) || (permissions == null)) {
            return true;
        }
        return checker.hasPermissions(context, permissions);
    }

    public static boolean shouldShowRationale(Activity activity, String... permissions) {
        // False for a null array or for a lone APN settings permission; otherwise the settings
        // helper decides.
        return ((permissions != null) && (permissions.length != 1 || !PermissionSettingsHelper.isWriteApnSettingsPermission(permissions[0]))) && (PermissionSettingsHelper
                .shouldShowPermissionRationale(activity, permissions));
    }

    /**
     * Checks each permission on its own and keeps input order and duplicates. The array must not
     * be null.
     */
    public static List<String> getDeniedPermissions(Context context, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                missing.add(permission);
            }
        }
        return missing;
    }

    public static String getPermissionLabels(Context context, String... permissions) {
        List<Integer> resources = new ArrayList<>();

        for (String permission : permissions) {
            // Permissions without a table entry add no label.
            if (permissionLabels.containsKey(permission)) {
                Integer labelRes = permissionLabels.get(permission);
                // Duplicates are removed by resource id in first-seen order, e.g. CAMERA,
                // READ_CONTACTS and WRITE_CONTACTS yield the camera and contacts labels once each.
                if (!resources.contains(labelRes)) {
                    resources.add(labelRes);
                }
            }
        }

        StringBuilder labels = new StringBuilder();
        for (int res : resources) {
            // Labels are comma-separated; with no known permissions the result is an empty string.
            if (labels.length() > 0) {
                labels.append(", ");
            }
            labels.append(context.getString(res));
        }
        return labels.toString();
    }

}
