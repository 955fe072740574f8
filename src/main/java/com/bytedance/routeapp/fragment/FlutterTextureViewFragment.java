/*
 * Supplies the texture-view form of the base fragment: createFlutterView passes the route, params
 * and dill path read in onCreate to a FlutterViewBuilder and builds a FlutterTextureViewContainer,
 * keeping it in textureView as well as returning it to the base class.
 */
package com.bytedance.routeapp.fragment;

import com.bytedance.routeapp.viewbuilder.FlutterTextureViewContainer;
import com.bytedance.routeapp.viewbuilder.FlutterViewBuilder;
import com.bytedance.routeapp.viewbuilder.FlutterViewContainer;

public class FlutterTextureViewFragment extends BaseFlutterFragment {
    protected FlutterTextureViewContainer textureView;

    @Override
    protected FlutterViewContainer createFlutterView() {
        textureView = new FlutterViewBuilder(getActivity())
                .setRoute(route)
                .setParams(params)
                .setDynamicDillPath(dynamicDillPath)
                .setOption(false)
                .buildTextureView();
        return textureView;
    }
}
