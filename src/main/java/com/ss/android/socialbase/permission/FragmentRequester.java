/*
 * Carries out a request through a headless PermissionFragment attached to the activity, so runtime
 * prompts and settings-screen results come back to code that holds the pending request. The
 * fragment is looked up by a fixed tag and added only when absent, so every requester on one
 * activity shares its request maps. Non-silent requests go to requestChecked and silent ones to
 * requestDirect. A null or finishing activity leaves the fragment null, and requests then do
 * nothing.
 */
package com.ss.android.socialbase.permission;

import android.app.Activity;
import android.app.FragmentManager;

import com.ss.android.socialbase.permission.callback.PermissionCallback;
import com.ss.android.socialbase.permission.callback.RationaleHandler;

class FragmentRequester implements PermissionRequester {

    /**
     * A fixed tag lets later requesters on the same activity find and reuse the one fragment.
     */
    private static final String TAG = "b";

    PermissionFragment fragment;

    public FragmentRequester(Activity activity) {
        fragment = getOrAddFragment(activity);
    }

    /**
     * Returns null for a null or finishing activity, which turns every later request into a no-op.
     */
    private PermissionFragment getOrAddFragment(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        FragmentManager fragmentManager = activity.getFragmentManager();
        PermissionFragment permissionFragment =
                (PermissionFragment) fragmentManager.findFragmentByTag(TAG);
        if (permissionFragment == null) {
            permissionFragment = new PermissionFragment();
            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state.
            fragmentManager.beginTransaction().add(permissionFragment, TAG).commitAllowingStateLoss();
            try {
                // Runs the add now so the fragment is attached, and getActivity inside it works,
                // before request is called. A failure is only printed, and the fragment is still
                // returned.
                fragmentManager.executePendingTransactions();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return permissionFragment;
    }

    @Override
    public void request(boolean isSilent, boolean isForce, PermissionCallback callback,
                        Runnable onGranted,
                        RationaleHandler rationale,
                        RationaleHandler settingsRationale, Runnable onDenied,
                        String... permissions) {
        if (fragment == null) {
            return;
        }
        // Non-silent requests check current grants and ask at runtime first. Silent ones go
        // straight to the settings-screen path.
        if (!isSilent) {
            fragment.requestChecked(isForce, callback, onGranted, rationale, settingsRationale,
                    onDenied, permissions);
        } else {
            fragment.requestDirect(callback, onGranted, rationale, settingsRationale,
                    onDenied, permissions);
        }

    }
}
