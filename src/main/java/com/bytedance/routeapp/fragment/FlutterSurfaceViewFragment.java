/*
 * Supplies the surface-view form of the base fragment: createFlutterView passes the route, params
 * and dill path read in onCreate to a FlutterViewBuilder and builds a FlutterSurfaceViewContainer,
 * keeping it in surfaceView as well as returning it to the base class.
 */
package com.bytedance.routeapp.fragment;

import com.bytedance.routeapp.viewbuilder.FlutterSurfaceViewContainer;
import com.bytedance.routeapp.viewbuilder.FlutterViewBuilder;
import com.bytedance.routeapp.viewbuilder.FlutterViewContainer;

public class FlutterSurfaceViewFragment extends BaseFlutterFragment {
    protected FlutterSurfaceViewContainer surfaceView;

    @Override
    protected FlutterViewContainer createFlutterView() {
        surfaceView = new FlutterViewBuilder(getActivity())
                .setRoute(route)
                .setParams(params)
                .setDynamicDillPath(dynamicDillPath)
                .setOption(false)
                .buildSurfaceView();
        return surfaceView;
    }
}
