/*
 * Supplies a TextureView-based Flutter view to BaseFlutterFragment. It is built from the route,
 * params and dill path read in onCreate, with running deferred so the base class can register
 * plugins before starting the app.
 */
package com.bytedance.flutter.vessel.route.fragment;

import com.bytedance.flutter.vessel.route.viewbuilder.DynamicFlutterTextureView;
import com.bytedance.flutter.vessel.route.viewbuilder.FlutterViewBuilder;
import com.bytedance.flutter.vessel.route.viewbuilder.IDynamicFlutterView;

public class FlutterTextureViewFragment extends BaseFlutterFragment {
    protected DynamicFlutterTextureView mFlutterTextureView;

    public FlutterTextureViewFragment() {
    }

    public DynamicFlutterTextureView getFlutterTextureView() {
        return mFlutterTextureView;
    }

    @Override
    protected IDynamicFlutterView createFlutterView() {
        // Also keeps the concrete reference for getFlutterTextureView, which returns null until
        // onCreateView has run.
        mFlutterTextureView = new FlutterViewBuilder(getActivity())
                .setRoute(mRoute)
                .setParams(mParams)
                .setDynamicDillPath(mDynamicDillPath)
                .setRunImmediately(false)
                .buildTextureView();
        return mFlutterTextureView;
    }
}
