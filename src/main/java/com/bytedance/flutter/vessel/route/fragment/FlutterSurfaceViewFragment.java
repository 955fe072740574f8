/*
 * Supplies a SurfaceView-based Flutter view to BaseFlutterFragment. It is built from the route,
 * params and dill path read in onCreate, with running deferred so the base class can register
 * plugins before starting the app.
 */
package com.bytedance.flutter.vessel.route.fragment;

import com.bytedance.flutter.vessel.route.viewbuilder.DynamicFlutterSurfaceView;
import com.bytedance.flutter.vessel.route.viewbuilder.FlutterViewBuilder;
import com.bytedance.flutter.vessel.route.viewbuilder.IDynamicFlutterView;

public class FlutterSurfaceViewFragment extends BaseFlutterFragment {
    protected DynamicFlutterSurfaceView mFlutterSurfaceView;

    public FlutterSurfaceViewFragment() {}

    public DynamicFlutterSurfaceView getFlutterSurfaceView() {
        return mFlutterSurfaceView;
    }

    @Override
    protected IDynamicFlutterView createFlutterView() {
        // Also keeps the concrete reference for getFlutterSurfaceView, which returns null until
        // onCreateView has run.
        mFlutterSurfaceView = new FlutterViewBuilder(getActivity())
            .setRoute(mRoute)
            .setParams(mParams)
            .setDynamicDillPath(mDynamicDillPath)
            .setRunImmediately(false)
            .buildSurfaceView();
        return mFlutterSurfaceView;
    }
}
