/*
 * Shared coordinator for runtime permissions: it checks permission state, asks the system for
 * missing permissions through a Fragment, and hands the results to registered PermissionCallback
 * objects. The host must forward its onRequestPermissionsResult here, because callbacks only learn
 * about requested permissions through dispatchResult. The state shared across calls is the set of
 * permissions in flight, the names declared in Manifest.permission, and two callback lists: strong
 * references keep callbacks alive until the next dispatch, and the weak list is what a dispatch
 * walks. When a denied permission can only be granted from the settings screen, a rationale dialog
 * first decides whether settings are opened.
 */
package com.edu.classroom.base.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bytedance.common.utility.Logger;
import com.edu.classroom.base.config.ClassroomConfig2;
import com.edu.classroom.base.res.PermissionStrings;
import com.edu.classroom.base.webview.PunchCardController;
import com.ss.android.common.util.ConnectivityUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class PermissionChecker {

    private static final String LOG_TAG = "h";
    /**
     * Permissions already sent to the system and not yet answered, so that overlapping requests do
     * not ask twice for the same permission.
     */
    private final Set<String>         pendingPermissions  = new HashSet<>(1);
    /**
     * Every string constant from Manifest.permission; any name outside this set is treated as
     * unknown to the platform.
     */
    private final Set<String>         manifestPermissions = new HashSet<>(1);
    /**
     * Callbacks awaiting results; an entry is removed when its callback finishes or its referent
     * is collected.
     */
    private final List<WeakReference<PermissionCallback>> weakListeners = new ArrayList<>(1);
    /**
     * Keeps callbacks strongly reachable until the next dispatchResult, so they are not collected
     * while the system prompt is open.
     */
    private final List<PermissionCallback> strongListeners = new ArrayList<>(1);

    /**
     * Display-name string resources; only permissions listed here can lead to the settings
     * rationale dialog.
     */
    private static Map<String, Integer> permissionMessageIds= new HashMap<>();

    static {
        permissionMessageIds.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PermissionStrings.storageName);
        // READ_EXTERNAL_STORAGE is available only from API 16, so it is registered only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            permissionMessageIds.put(Manifest.permission.READ_EXTERNAL_STORAGE, PermissionStrings.storageName);
        }
        permissionMessageIds.put(Manifest.permission.RECORD_AUDIO, PermissionStrings.microphoneName);
        permissionMessageIds.put(Manifest.permission.CAMERA, PermissionStrings.cameraName);
    }

    /**
     * A null listener is skipped, so the request still runs but nobody receives its results.
     */
    private synchronized void addListener(String[] permissions, PermissionCallback listener) {
        if (listener == null) {
            return;
        }
        listener.addPendingPermissions(permissions);
        strongListeners.add(listener);
        weakListeners.add(new WeakReference<PermissionCallback>(listener));
    }

    public synchronized boolean hasPermission(Context context, String permission) {
        if (context == null) {
            return false;
        }
        // Permissions unknown to the platform count as granted.
        if (ConnectivityUtils.useCustomPermissionCheck()) {
            // With the custom check on, the custom permission must also be held; for example, a
            // granted CAMERA still returns false if hasCustomPermission is false.
            return PunchCardController.hasCustomPermission(context, permission)
                && (PermissionChecker2.checkPermission(context, permission) == PackageManager.PERMISSION_GRANTED
                       || !manifestPermissions.contains(permission));
        }else {
            return (PermissionChecker2.checkPermission(context, permission) == PackageManager.PERMISSION_GRANTED
                         || !manifestPermissions.contains(permission));
        }

    }

    public synchronized boolean hasPermissions(Context context, String[] permissions) {
        if (context == null) {
            return false;
        }
        boolean result = true;
        for (String permission : permissions) {
            // Uses &= instead of returning early, so every permission is checked; an empty array
            // yields true.
            result &= hasPermission(context, permission);
        }
        return result;
    }

    public synchronized void requestPermissions(Fragment fragment, String[] permissions, PermissionCallback listener) {
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        try {
            // Below API 23 permissions are granted at install time, so the current state is
            // reported at once and no system request is made.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                notifyImmediateResults(activity, permissions, listener);
            } else {
                // The listener is registered before collecting because collecting already feeds it
                // the immediate outcomes.
                addListener(permissions, listener);
                List<String> pendingPermissions = collectRequestablePermissions(activity, permissions, listener);
                // When the listener already got every outcome from collectRequestablePermissions and
                // none of its permissions is in flight, it is unregistered here.
                if (pendingPermissions.isEmpty()) {
                    // Example: requesting CAMERA and RECORD_AUDIO while CAMERA is granted and
                    // RECORD_AUDIO is in flight gives an empty list. The listener stays registered
                    // and receives RECORD_AUDIO when the earlier request is dispatched.
                    if (!isAnyInFlight(permissions)) {
                        removeListener(listener);
                    }
                } else {
                    String[] permissionArray = pendingPermissions.toArray(new String[pendingPermissions.size()]);
                    // Marked in flight before the system call, so a request arriving meanwhile
                    // skips these permissions.
                    this.pendingPermissions.addAll(pendingPermissions);
                    // Every request uses code 1; results are matched to callbacks by permission
                    // name.
                    fragment.requestPermissions(permissionArray, 1);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public synchronized void onRequestPermissionsResult(Activity activity, String[] permissions, int[] grantResults, PermissionRequester requester) {
        try {
            // Camera and microphone auth state is refreshed before any callback runs.
            for (String permission : permissions) {
                if (Manifest.permission.CAMERA.equals(permission)) {
                    PermissionManager.updateCameraAuth2(ClassroomConfig2.getInstance().getContext(), null);
                }
                if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
                    PermissionManager.updateAudioAuth2(ClassroomConfig2.getInstance().getContext(), null);
                }
            }
            List<String> needRationaleList = new ArrayList<>(3);
            for (int i = 0, length = permissions.length; i < length; i++) {
                String permission = permissions[i];
                // A grant that the custom check rejects is rewritten to DENIED in the caller's
                // grantResults array, so every later step sees it as denied.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED || (ConnectivityUtils.useCustomPermissionCheck() && !PunchCardController.hasCustomPermission(activity, permission))) {
                    if (grantResults[i] != PackageManager.PERMISSION_DENIED) {
                        grantResults[i] = PackageManager.PERMISSION_DENIED;
                    }
                    // After a denial, a false rationale flag usually means the system will not
                    // prompt again, so only the settings screen can grant the permission.
                    // Permissions without a display name are left out because no message can be
                    // built for them.
                    if (!PermissionChecker2.needsRationale(activity, permission) && permissionMessageIds.containsKey(permission)) {
                        needRationaleList.add(permission);
                    }
                }
            }
            // When a dialog is shown, the dispatch moves to the dialog's buttons, hence the early
            // return.
            if (!needRationaleList.isEmpty()) {
                String message = buildRationaleMessage(activity, needRationaleList);
                if (!TextUtils.isEmpty(message)) {
                    requestWithRationale(activity, permissions, needRationaleList.toArray(new String[needRationaleList.size()]), grantResults, message, requester);
                    return;
                }
            }
            dispatchResult(permissions, grantResults, null);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    void dispatchResult(String[] permissions, int[] grantResults, String[] shouldOpenSettingsPermissions) {
        try {
            // Only the first min(permissions.length, grantResults.length) pairs are delivered.
            int length = permissions.length;
            if (grantResults.length < length) {
                length = grantResults.length;
            }
            Iterator<WeakReference<PermissionCallback>> iterator = weakListeners.iterator();
            while (iterator.hasNext()) {
                WeakReference<PermissionCallback> l = iterator.next();
                PermissionCallback listener = l.get();
                // A BatchPermissionListener that gets a non-empty settings list receives only that
                // list; it skips the per-permission results and stays in the weak list.
                if (shouldOpenSettingsPermissions != null && shouldOpenSettingsPermissions.length > 0) {
                    if (listener instanceof BatchPermissionListener) {
                        ((BatchPermissionListener)listener).onPermissionsNeedSettings(shouldOpenSettingsPermissions);
                        continue;
                    }
                }
                // A listener is dropped once collected or once it reports it is done.
                for (int i = 0; i < length; i++) {
                    // Example: a callback waiting for CAMERA and RECORD_AUDIO that gets both as
                    // granted returns false, then true, and is removed. A callback may also
                    // receive results for permissions it never asked for.
                    if (listener == null || listener.onRequestResult(permissions[i], grantResults[i])) {
                        iterator.remove();
                        break;
                    }
                }
            }
            // From here on, callbacks that are still waiting are reachable only through the weak
            // list.
            for (Iterator<PermissionCallback> iterator1 = strongListeners.iterator(); iterator1.hasNext(); ) {
                iterator1.next();
                iterator1.remove();
            }
            // Clearing the in-flight marks lets later requests ask for these permissions again.
            for (int i = 0; i < length; i++) {
                pendingPermissions.remove(permissions[i]);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    private static void invokeNegativeCallback(Function0<Unit> negativeCallback, DialogInterface dialog, int which) {
        if (negativeCallback != null) {
            negativeCallback.invoke();
        }
    }

    private static void invokePositiveCallback(Function0<Unit> positiveCallback, DialogInterface dialog, int which) {
        if (positiveCallback != null) {
            positiveCallback.invoke();
        }
    }

    /**
     * Creates the instance on first use; the constructor reads the permission names once.
     */
    public static PermissionChecker getInstance() {
        if (instance == null) {
            instance = new PermissionChecker();
        }
        return instance;
    }

    private static PermissionChecker instance;

    private PermissionChecker() {
        loadManifestPermissions();
    }

    private synchronized void loadManifestPermissions() {
        // Reads every public field of Manifest.permission; the fields are static, so the receiver
        // passed to get is ignored.
        Field[] fields = Manifest.permission.class.getFields();
        for (Field field : fields) {
            String permission  = null;
            try {
                permission = (String)field.get("");
            } catch (IllegalAccessException | IllegalArgumentException e) {
                Logger.e(LOG_TAG, "Could not access field", e);
            }
            manifestPermissions.add(permission);
        }
    }

    private synchronized void removeListener(PermissionCallback listener) {
        for (Iterator<WeakReference<PermissionCallback>> iterator = weakListeners.iterator(); iterator.hasNext(); ) {
            WeakReference<PermissionCallback> l = iterator.next();
            // Also prunes entries whose callback has been collected.
            if (l.get() == listener || l.get() == null) {
                iterator.remove();
            }
        }
        for (Iterator<PermissionCallback> iterator = strongListeners.iterator(); iterator.hasNext(); ) {
            PermissionCallback l = iterator.next();
            if (l == listener) {
                iterator.remove();
            }
        }
    }

    /**
     * Cancel path of the dialog: results go out without a settings list; the Unit result is
     * unused, so null is returned.
     */
    private Unit dispatchResultsWithoutSettings(String[] permissions, int[] grantResults) {
        dispatchResult(permissions, grantResults, null);
        return null;
    }

    private String buildRationaleMessage(Context context, List<String> permissionList) {
        if (permissionList.isEmpty()) {
            return "";
        }
        if (permissionList.size() > 1) {
            StringBuilder permissionTextBuilder = new StringBuilder();
            for (String permission : permissionList) {
                // Callers pass only permissions found in permissionMessageIds, so this lookup
                // finds a value; ids that are not positive are skipped.
                int resourceId = permissionMessageIds.get(permission);
                if (resourceId > 0) {
                    permissionTextBuilder.append(context.getString(resourceId)).append("\u3001");
                }
            }
            int pos = permissionTextBuilder.length() -1;
            if (pos >= 0) {
                permissionTextBuilder.deleteCharAt(pos);
            }
            return context.getString(PermissionStrings.multiplePermissionsRationale, permissionTextBuilder.toString());
        } else {
            String permission = permissionList.get(0);
            try {
                // A single permission gets its own rationale string; any other permission, or a
                // failed lookup, yields "" and so no dialog.
                switch (permission) {
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    case Manifest.permission.READ_EXTERNAL_STORAGE:
                        return context.getString(PermissionStrings.storageRationale);
                    case Manifest.permission.CAMERA:
                        return context.getString(PermissionStrings.cameraRationale);
                    case Manifest.permission.RECORD_AUDIO:
                        return context.getString(PermissionStrings.microphoneRationale);
                    default:
                        break;
                }
            } catch (Exception e) {

            }
        }
        return "";
    }

    /**
     * Sorts the permissions three ways. Names outside Manifest.permission go to the listener as
     * NOT_FOUND, and granted ones go to it as GRANTED. Missing ones are returned unless they are
     * already in flight, so the result is exactly what still needs a system request.
     */
    private List<String> collectRequestablePermissions(Activity activity, String[] permissions, PermissionCallback listener) {
        List<String> pendingPermissions = new ArrayList<>(permissions.length);
        for (String permission : permissions) {
            if (!manifestPermissions.contains(permission)) {
                if (listener != null) {
                    listener.handleResult(permission, Permissions.NOT_FOUND);
                }
            } else if (!hasPermission(activity, permission)) {
                if (!this.pendingPermissions.contains(permission)) {
                    pendingPermissions.add(permission);
                }
            } else {
                if (listener != null) {
                    listener.handleResult(permission, Permissions.GRANTED);
                }
            }
        }
        return pendingPermissions;
    }

    private boolean isAnyInFlight(String[] permissions) {
        for (String permission : permissions) {
            if (this.pendingPermissions.contains(permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Pre-API-23 path: reports each permission's current state and stops at the first outcome that
     * finishes the callback, which includes a denial.
     */
    private void notifyImmediateResults(Activity activity, String[] permissions, PermissionCallback listener) {
        for (String permission : permissions) {
            if (listener != null) {
                try {
                    boolean granted;
                    if (!manifestPermissions.contains(permission)) {
                        granted = listener.handleResult(permission, Permissions.NOT_FOUND);
                    } else {
                        int result = PermissionChecker2.checkPermission(activity, permission);
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            granted = listener.handleResult(permission, Permissions.DENIED);
                        } else {
                            granted = listener.handleResult(permission, Permissions.GRANTED);
                        }
                    }
                    if (granted) {
                        break;
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
        // The listener was never added to the lists on this path, so this mainly prunes collected
        // weak entries.
        removeListener(listener);
    }

    /**
     * Opens the custom settings screen when the custom check is on, otherwise the system details
     * page for this package. The results are dispatched right after starting it, not when the user
     * returns.
     */
    private Unit openAppSettings(Activity activity, String[] permissions, int[] grantResults, String[] shouldOpenSettingsPermissions) {
        if (ConnectivityUtils.useCustomPermissionCheck()) {
            PunchCardController.openCustomPermissionSettings(activity);
        } else {
            try {
                Uri packageUri = Uri.parse("package:" + activity.getPackageName());
                activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri));
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        dispatchResult(permissions, grantResults, shouldOpenSettingsPermissions);
        return null;
    }

    private void showRationaleDialog(Context context, String rationaleMessage, Function0<Unit> positiveCallback, Function0<Unit> negativeCallback) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                                 .setTitle(PermissionStrings.dialogTitle)
                                 .setMessage(rationaleMessage)
                                 .setPositiveButton(PermissionStrings.settingsButton, (l, w) -> invokePositiveCallback(positiveCallback, l, w))
                                 .setNegativeButton(PermissionStrings.cancelButton, (l, w) -> invokeNegativeCallback(negativeCallback, l, w))
                                 .create();
        // Not cancelable, so the user must press a button, and either button dispatches the
        // results.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void showRationaleWithInterceptor(final Context context, String rationaleMessage, String[] permissions, final Function0<Unit> positiveCallback, final Function0<Unit> negativeCallback, PermissionRequester permissionRequester) {
        // A requester that returns true takes over the UI. No dialog is shown, and results are
        // dispatched only when it invokes one of the callbacks.
        if (permissionRequester == null || !permissionRequester.requestPermissions(context, rationaleMessage, permissions, positiveCallback, negativeCallback)) {
            showRationaleDialog(context, rationaleMessage, positiveCallback, negativeCallback);
        }
    }

    private void requestWithRationale(final Activity activity, final String[] permissions, final String[] shouldOpenSettingsPermissions, final int[] grantResults, String rationaleMessage, PermissionRequester requester) {
        if (activity == null || permissions == null || permissions.length <= 0) {
            return;
        }
        try {
            // The positive choice opens settings and dispatches with the settings list; the
            // negative one dispatches without it. Both receive the full result arrays.
            showRationaleWithInterceptor(activity, rationaleMessage, shouldOpenSettingsPermissions,
                () -> openAppSettings(activity, permissions, grantResults, shouldOpenSettingsPermissions),
                () -> dispatchResultsWithoutSettings(permissions, grantResults), requester);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
