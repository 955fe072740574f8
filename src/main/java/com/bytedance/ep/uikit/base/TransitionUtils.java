/*
 * Maps an integer transition type to a pair of enter and exit animation resource ids for opening
 * or closing an activity, then applies the pair. Activities that implement SizeListener receive
 * the pair through onSizeChanged, and all others get overridePendingTransition directly. Types
 * without a case leave both ids at 0, which the platform treats as no animation.
 */
package com.bytedance.ep.uikit.base;

import android.app.Activity;

import com.bytedance.ep.uikit.ResourceIds;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class TransitionUtils {
    public static ChangeQuickRedirect quickRedirect;

    public static void applyOpenTransition(Activity activity, int transitionType) {
        int enterAnim = 0;
        int exitAnim = 0;

        if (PatchProxy.proxy(new Object[]{activity, transitionType}, null, quickRedirect, true, 29424).isSupported) {
            return;
        }

        // A null activity gets no transition at all.
        if (activity == null) {
            return;
        }
        // Open pairs: type 6 matches type 0, and type 4 slides in with no exit animation. Types
        // such as 3 or 5 fall to default and animate nothing.
        switch (transitionType) {
            case 0:
                enterAnim = ResourceIds.TransitionAnimRes.openEnter;
                exitAnim = ResourceIds.TransitionAnimRes.openExit;
                break;
            case 1:
                enterAnim = ResourceIds.TransitionAnimRes.openEnterVariant;
                exitAnim = ResourceIds.TransitionAnimRes.openExit;
                break;
            case 2:
                enterAnim = ResourceIds.TransitionAnimRes.overlayEnter;
                exitAnim = ResourceIds.TransitionAnimRes.overlayBackground;
                break;
            case 4:
                enterAnim = ResourceIds.TransitionAnimRes.overlayEnter;
                exitAnim = 0;
                break;
            case 6:
                enterAnim = ResourceIds.TransitionAnimRes.openEnter;
                exitAnim = ResourceIds.TransitionAnimRes.openExit;
                break;
            case 7:
                enterAnim = ResourceIds.TransitionAnimRes.openEnter;
                exitAnim = ResourceIds.TransitionAnimRes.openExitVariant;
                break;
            default:
                break;
        }
        // BaseActivity implements SizeListener. Its onSizeChanged reaches the superclass
        // overridePendingTransition, bypassing its own empty override.
        if (activity instanceof SizeListener) {
            ((SizeListener) activity).onSizeChanged(enterAnim, exitAnim);
        } else {
            activity.overridePendingTransition(enterAnim, exitAnim);
        }
    }

    public static void applyCloseTransition(Activity activity, int transitionType) {
        int enterAnim = 0;
        int exitAnim = 0;

        if (PatchProxy.proxy(new Object[]{activity, transitionType}, null, quickRedirect, true, 29425).isSupported) {
            return;
        }

        if (activity == null) {
            return;
        }
        // Close pairs differ from the open ones. Types 1, 5 and 6 all use the variant close exit,
        // and type 4 animates only the exit. Type 7 has no close case, so it closes without
        // animation.
        switch (transitionType) {
            case 0:
                enterAnim = ResourceIds.TransitionAnimRes.closeEnter;
                exitAnim = ResourceIds.TransitionAnimRes.closeExit;
                break;
            case 1:
                enterAnim = ResourceIds.TransitionAnimRes.closeEnter;
                exitAnim = ResourceIds.TransitionAnimRes.closeExitVariant;
                break;
            case 2:
                enterAnim = ResourceIds.TransitionAnimRes.overlayBackground;
                exitAnim = ResourceIds.TransitionAnimRes.overlayExit;
                break;
            case 4:
                enterAnim = 0;
                exitAnim = ResourceIds.TransitionAnimRes.overlayExit;
                break;
            case 5:
                enterAnim = ResourceIds.TransitionAnimRes.closeEnter;
                exitAnim = ResourceIds.TransitionAnimRes.closeExitVariant;
                break;
            case 6:
                enterAnim = ResourceIds.TransitionAnimRes.closeEnter;
                exitAnim = ResourceIds.TransitionAnimRes.closeExitVariant;
                break;
            default:
                break;
        }
        // Delivery follows the same rule as in applyOpenTransition.
        if (activity instanceof SizeListener) {
            ((SizeListener) activity).onSizeChanged(enterAnim, exitAnim);
        } else {
            activity.overridePendingTransition(enterAnim, exitAnim);
        }
    }
}
