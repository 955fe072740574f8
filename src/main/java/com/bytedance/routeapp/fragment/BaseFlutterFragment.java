/*
 * Hosts a Flutter view container inside an AndroidX fragment. onCreate reads the route, params and
 * dynamic_dill_path arguments into fields, and onCreateView asks the subclass to build a container
 * from them and returns it as the fragment's view. The start, resume, pause, stop and destroy
 * callbacks are then forwarded to that container. The fields must be set before createFlutterView
 * runs, and the fragment lifecycle ensures this because onCreate comes before onCreateView. The
 * forwarding callbacks assume onCreateView has already assigned flutterView.
 */
package com.bytedance.routeapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bytedance.routeapp.viewbuilder.FlutterViewContainer;

public abstract class BaseFlutterFragment extends Fragment {
    protected String route;
    protected Object params;
    protected String dynamicDillPath;
    protected FlutterViewContainer flutterView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the three fields stay null and are handed to the builder as null.
        if (getArguments() != null) {
            route = getArguments().getString("route");
            params = getArguments().getSerializable("params");

            dynamicDillPath = getArguments().getString("dynamic_dill_path");
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        flutterView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        flutterView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        flutterView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

        flutterView.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        releaseFlutterView();
    }

    protected void releaseFlutterView() {
        flutterView.destroy();
    }

    protected void setupFlutterView() {
        flutterView.setup(null);
    }

    protected abstract FlutterViewContainer createFlutterView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the view is recreated for the same fragment instance, the previous container is
        // destroyed before it is replaced.
        if (flutterView != null) {
            releaseFlutterView();
        }
        flutterView = createFlutterView();
        setupFlutterView();

        // The container implementation is itself the fragment's view
        return (View) flutterView;
    }
}
