// Stand-in for the maker's io.flutter.embedding.android.FlutterActivityAndFragmentDelegateProxy:
// reaches the package-private delegate of a FlutterActivity from outside the package.
package io.flutter.embedding.android;

import android.content.Context;

public final class FlutterActivityAndFragmentDelegateProxy {
    private FlutterActivityAndFragmentDelegateProxy() {
    }

    /** Attaches the delegate (again) to its host, so a shared engine serves this host. */
    public static void onAttach(Object delegate, Context context) {
        if (delegate instanceof FlutterActivityAndFragmentDelegate) {
            ((FlutterActivityAndFragmentDelegate) delegate).onAttach(context);
        }
    }
}
