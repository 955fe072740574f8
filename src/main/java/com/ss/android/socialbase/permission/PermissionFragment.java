/*
 * Headless fragment that runs the permission flow for an activity. requestChecked asks at runtime
 * for whatever is missing. When that fails, and for silent requests, it falls back to system
 * settings screens and reports through the request's PermissionCallback. Runtime requests are
 * tracked in pendingRequests, keyed by the low half of the permission-set hash. Settings screens
 * are tracked in settingRequests and permissionsByCode, keyed by the high half. Entries are
 * removed when the matching result arrives, and each completed grant also serves any
 * PendingCallbacks entry covering the same permissions.
 */
package com.ss.android.socialbase.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import androidx.collection.SparseArrayCompat;

import com.ss.android.socialbase.permission.callback.PermissionCallback;
import com.ss.android.socialbase.permission.callback.RationaleHandler;
import com.ss.android.socialbase.permission.callback.RetryCallback;
import com.ss.android.socialbase.system.permission.PermissionSettingsHelper;

import java.util.List;

public class PermissionFragment extends Fragment {

    private static final String TAG = PermissionFragment.class.getSimpleName() + "4";

    /**
     * Keyed by request code, so a second request for the same permission set replaces the first
     * until the system answers.
     */
    SparseArrayCompat<PendingRequest> pendingRequests = new SparseArrayCompat<>();
    SparseArrayCompat<PendingRequest> settingRequests = new SparseArrayCompat<>();

    /**
     * Permissions sent to a settings screen; onActivityResult rechecks them to decide between
     * grant and denial.
     */
    SparseArray<String[]> permissionsByCode = new SparseArray<>();

    private void requestWithCode(PendingRequest request, String[] checked) {
        int requestCode = request.getRequestCode();
        // Stored before asking, so onRequestPermissionsResult can find the request by the same
        // code.
        pendingRequests.put(requestCode, request);
        requestPermissions(checked, requestCode);

    }

    /**
     * Shows the settings rationale. Confirming opens a settings screen for the denied permissions,
     * and cancelling reports them denied.
     */
    private void requestAfterRationale(final PendingRequest request,
                                       final String[] denied) {
        RetryCallback callback = new RetryCallback() {
            @Override
            public void cancel() {
                request.notifyDenied(denied);
            }

            @Override
            public void proceed() {
                dispatchRequest(request, denied);
            }
        };

        request.showSettingsRationale(getActivity(), callback, denied);

    }

    private void dispatchRequest(PendingRequest request, String[] permissions) {
        if (request == null) {
            return;
        }
        // Settings screens use the high half of the hash, e.g. hash 0x12345678 gives code 0x1234,
        // while the runtime request for the same set used 0x5678.
        int code = request.getResultCode();
        // The choice looks at the request's full permission list, not the denied subset, so only a
        // request for WRITE_SETTINGS alone opens the write-settings screen.
        if (request.permissions.length == 1 && request.permissions[0]
                .equals(Manifest.permission.WRITE_SETTINGS)) {
            requestWriteSettings(request, code, permissions);
        } else {
            requestSpecialSettings(request, code, permissions);
        }
    }

    private void startRequest(final PendingRequest request, final String[] permissions) {
        // From Android M the rationale handler decides whether to ask at runtime; the builder's
        // NoRationale proceeds at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RetryCallback callback = new RetryCallback() {
                @Override
                public void cancel() {
                    request.notifyDenied(permissions);
                }

                @Override
                public void proceed() {
                    requestWithCode(request, permissions);
                }
            };
            request.showRationale(getActivity(), callback, permissions);
        } else {
            // Below M there is no runtime prompt here. Only sets containing the APN settings
            // permission get a settings screen; the rest are denied right away.
            if (PermissionSettingsHelper.containsWriteApnSettingsPermission(permissions)) {
                requestAfterRationale(request, permissions);
            } else {
                request.notifyDenied(permissions);
            }

        }

    }

    /**
     * Last step of the chain vendor settings, app details, app settings. The request is recorded
     * only after startActivityForResult returns without throwing.
     */
    private void startOriginSettings(PendingRequest request, int code, String[] permissions) {
        try {
            Intent settingsIntent = PermissionSettingsHelper.getAppSettingsIntent(getActivity());
            startActivityForResult(settingsIntent, code);
            settingRequests.put(code, request);
            permissionsByCode.put(code, permissions);
        } catch (Exception e) {
            Log.e(TAG, "go to origin setting error");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Removed before handling, so a later result with the same code does not reach this
        // request.
        PendingRequest request = pendingRequests.get(requestCode);
        pendingRequests.remove(requestCode);
        if (request != null) {
            handleRequestResult(permissions, request);
        }
    }

    private void handleRequestResult(String[] permissions, PendingRequest request) {
        // Rechecks the whole requested set rather than grantResults, so permissions granted
        // earlier count as granted.
        List<String> missing = PermissionUtils
                .getDeniedPermissions(getActivity(), request.getPermissions());
        if (missing.isEmpty()) {
            request.complete(false);
        } else {
            boolean rationaleShown = PermissionUtils.shouldShowRationale(getActivity(), permissions);
            // A rationale the system would show (unless the check is skipped), no settings screen
            // available, or a forced request each end in denial of the missing permissions. Only
            // otherwise is the user offered a settings screen.
            if (!request.skipRationaleCheck && rationaleShown) {
                request.notifyDenied(missing.toArray(new String[missing.size()]));
            } else if (PermissionSettingsHelper.isSettingsUnavailable(getActivity())) {
                request.notifyDenied(missing.toArray(new String[missing.size()]));
            } else if (request.forceRequest) {
                request.notifyDenied(missing.toArray(new String[missing.size()]));
            } else {
                requestAfterRationale(request, missing.toArray(new String[missing.size()]));
            }
        }
    }

    private void requestWriteSettings(PendingRequest request, int code, String[] permissions) {
        try {
            // The write-settings screen opens only when the helper reports it available; otherwise
            // the permissions are reported denied at once.
            if (PermissionSettingsHelper.isWriteSettingsAvailable(getActivity())) {
                Intent intent = PermissionSettingsHelper.getWriteSettingsIntent(getActivity());
                startActivityForResult(intent, code);
                settingRequests.put(code, request);
                permissionsByCode.put(code, permissions);
            } else {
                request.notifyDenied(permissions);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestSpecialSettings(PendingRequest request, int code, String[] permissions) {
        try {
            // An unavailable vendor screen or an exception moves on to the app details screen.
            if (PermissionSettingsHelper.isVendorSettingsAvailable(getActivity())) {
                Intent settingsIntent = PermissionSettingsHelper.getVendorSettingsIntent(getActivity());
                startActivityForResult(settingsIntent, code);
                settingRequests.put(code, request);
                permissionsByCode.put(code, permissions);
            } else {
                requestAppInfo(request, code, permissions);
            }
        } catch (Exception ex) {
            requestAppInfo(request, code, permissions);
            Log.e(TAG, "go to origin setting error");
        }
    }

    private void requestAppInfo(PendingRequest request, int code, String[] permissions) {
        try {
            if (PermissionSettingsHelper.isAppDetailsAvailable(getActivity())) {
                Intent appInfoIntent = PermissionSettingsHelper.getAppDetailsIntent(getActivity());
                startActivityForResult(appInfoIntent, code);
                settingRequests.put(code, request);
                permissionsByCode.put(code, permissions);
            } else {
                startOriginSettings(request, code, permissions);
            }
        } catch (Exception e) {
            startOriginSettings(request, code, permissions);
            Log.e(TAG, "go to app info error");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Looked up by the code that dispatchRequest passed to startActivityForResult; results for
        // unknown codes are ignored.
        PendingRequest pendingRequest = settingRequests.get(requestCode);
        settingRequests.remove(requestCode);
        String[] permissions = permissionsByCode.get(requestCode);
        if (pendingRequest != null) {
            // With no recorded permissions, the return from settings is treated as a grant.
            if (permissions == null) {
                pendingRequest.complete(true);
            } else {
                List<String> missing = PermissionSettingsHelper
                        .getMissingPermissions(getActivity(), permissions);
                // A null or empty missing list counts as granted; otherwise only the permissions
                // still missing are reported denied.
                if (missing == null || missing.size() == 0) {
                    pendingRequest.complete(true);
                } else {
                    pendingRequest.notifyDenied(missing.toArray(new String[missing.size()]));
                }
            }
        }
        // Cleared for every result, even when no request was found.
        permissionsByCode.remove(requestCode);
    }

    /**
     * Silent path: it skips the current-grant check and the runtime prompt and goes straight to
     * the settings-screen chain for all given permissions.
     */
    void requestDirect(PermissionCallback callback, Runnable onGranted, RationaleHandler rationale,
                       RationaleHandler settingsRationale, Runnable onDenied, String... permissions) {
        dispatchRequest(new PendingRequest(permissions, onGranted, callback, rationale,
                onDenied, settingsRationale, true), permissions);
    }

    void requestChecked(boolean isForce, PermissionCallback callback, Runnable onGranted,
                        RationaleHandler rationale,
                        RationaleHandler settingsRationale, Runnable onDenied,
                        String... permissions) {
        final PendingRequest request = new PendingRequest(permissions, onGranted, callback, rationale,
                onDenied, settingsRationale);
        request.forceRequest = isForce;
        // Only permissions not yet granted are requested. If none are missing, the request
        // completes as granted without any prompt.
        List<String> missing = PermissionUtils.getDeniedPermissions(getActivity(), request.getPermissions());
        if (missing.size() == 0) {
            request.complete(false);
        } else {
            // onGranted runs before any prompt, whenever at least one permission is missing.
            onGranted.run();
            if (missing.size() == 1) {
                // A single empty permission name is treated as granted.
                if (TextUtils.isEmpty(missing.get(0))) {
                    request.complete(false);
                } else if (PermissionSettingsHelper.isWriteApnSettingsPermission(missing.get(0))) {
                    requestAfterRationale(request, missing.toArray(new String[missing.size()]));
                } else {
                    startRequest(request, missing.toArray(new String[missing.size()]));
                }
            } else {
                startRequest(request, missing.toArray(new String[missing.size()]));
            }
        }

    }

    /**
     * State of one request from start to final callback. callback must be non-null, because
     * complete and notifyDenied call it without a check.
     */
    private static class PendingRequest {

        private PermissionCallback callback;
        private RationaleHandler rationale;
        private RationaleHandler settingsRationale;
        private String[] permissions;
        private boolean forceRequest;
        /**
         * True only for silent requests made through requestDirect.
         */
        private boolean skipRationaleCheck;
        Runnable onGranted;
        Runnable onDenied;

        // Lower 16 bits of the permissions hash, used for runtime permission requests.
        public int getRequestCode() {
            // Example: hash 0x12345678 gives request code 0x5678.
            return (HashHelper.hashOf(permissions) & 0x0000ffff);
        }

        // Upper 16 bits of the permissions hash, used for settings screen requests.
        public int getResultCode() {
            // The mask and unsigned shift keep the code within 0 to 0xFFFF even for negative
            // hashes, e.g. 0x12345678 gives 0x1234.
            return (HashHelper.hashOf(permissions) & 0xffff0000) >>> 16;
        }

        public String[] getPermissions() {
            return permissions;
        }

        /**
         * Reports the full requested list as granted, then serves any PendingCallbacks entry it
         * covers. true is passed only after a return from a settings screen, and then onDenied
         * also runs.
         */
        public void complete(boolean allGranted) {


            callback.onGranted(permissions);
            PendingCallbacks.getInstance().runPendingCallback(permissions);
            if (allGranted) {
                onDenied.run();
            }

        }

        /**
         * The parameter shadows the field, so only the given subset is reported.
         */
        public void notifyDenied(String... permissions) {
            callback.onDenied(permissions);
        }

        /**
         * Both handlers receive the full requested list and the denied subset.
         */
        public void showSettingsRationale(Activity activity, RetryCallback callback, String[] denied) {
            settingsRationale.showRationale(activity, callback, permissions, denied);
        }

        public void showRationale(Activity activity, RetryCallback callback, String[] denied) {
            rationale.showRationale(activity, callback, permissions, denied);
        }

        public PendingRequest(String[] permissions, Runnable onGranted, PermissionCallback callback,
                              RationaleHandler rationale,
                              Runnable onDenied,
                              RationaleHandler settingsRationale) {
            this.permissions = permissions;
            this.onGranted = onGranted;
            this.onDenied = onDenied;
            this.callback = callback;
            this.rationale = rationale;
            this.settingsRationale = settingsRationale;
        }

        public PendingRequest(String[] permissions, Runnable onGranted, PermissionCallback callback,
                              RationaleHandler rationale,
                              Runnable onDenied,
                              RationaleHandler settingsRationale, boolean ext) {
            this(permissions, onGranted, callback, rationale, onDenied, settingsRationale);
            skipRationaleCheck = ext;
        }

    }
}
