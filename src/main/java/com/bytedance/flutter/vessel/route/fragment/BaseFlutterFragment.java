/*
 * Hosts a Flutter view inside a fragment. onCreate reads route, params and dill path from the
 * arguments packed by applyArguments. onCreateView builds the view through the subclass's
 * createFlutterView, registers plugins on it and starts the app. onActivityCreated then ties page
 * and app lifecycle managers to the view's plugin registry, and the fragment's lifecycle callbacks
 * forward to the view. Order matters: createFlutterView reads the fields set in onCreate, and
 * onActivityCreated and the forwarding callbacks need the view from onCreateView.
 */
package com.bytedance.flutter.vessel.route.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.flutter.vessel.monitor.IPageInfo;
import com.bytedance.flutter.vessel.monitor.detail.PageLaunchMonitor;
import com.bytedance.flutter.vessel.route.AppLifecycleManager;
import com.bytedance.flutter.vessel.route.PageLifecycleManager;
import com.bytedance.flutter.vessel.route.viewbuilder.IDynamicFlutterView;
import com.bytedance.flutter.vessel.support.Fragment;
import com.bytedance.flutter.vessel.utils.AdsLandingPagePatch;

import io.flutter.plugin.common.PluginRegistry;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseFlutterFragment extends Fragment implements IPageInfo {

    protected IDynamicFlutterView mDynamicFlutterView;
    protected PageLifecycleManager mPageLifecycleManager;
    protected String mRoute;
    protected Object mParams;
    protected String mDynamicDillPath;

    public BaseFlutterFragment() {
    }

    @Override
    public String getPageId() {
        // mRoute stays null when the fragment had no arguments or no "route" key, so an empty id
        // is returned instead.
        return mRoute != null ? mRoute : "";
    }

    /**
     * Receives the new view's registry before the app is started in onFlutterViewCreated; the
     * default registers nothing.
     */
    protected void onRegisterPlugins(PluginRegistry registry) {
    }

    protected void onFlutterViewCreated() {
        // Both shown subclasses build the view with run-immediately off, so the app starts here,
        // only after onRegisterPlugins has run.
        mDynamicFlutterView.runApp(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        mDynamicFlutterView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mDynamicFlutterView.onPostResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        mDynamicFlutterView.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        mDynamicFlutterView.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDynamicFlutterView != null) {
            // The launch monitor is told whether a route was pushed before the current route is
            // popped.
            PageLaunchMonitor.notifyOnDestroy(mRoute, mDynamicFlutterView.isRoutePushed());
            mDynamicFlutterView.popCurrentRoute();
        }
        // Runs even when no view was ever created, because onFragmentDestroy checks for null
        // itself.
        onFragmentDestroy();
    }

    protected void onFragmentDestroy() {
        if (mDynamicFlutterView != null) {
            AppLifecycleManager.removeAppLifecycleListener(mDynamicFlutterView.getPluginRegistry());
            mDynamicFlutterView.destroy();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both managers are keyed by the view's plugin registry; onFragmentDestroy removes the app
        // listener added here.
        mPageLifecycleManager = new PageLifecycleManager(mDynamicFlutterView.getUniqueRouteName(), mDynamicFlutterView.getPluginRegistry());
        AppLifecycleManager.addAppLifecycleListener(getActivity(), mDynamicFlutterView.getPluginRegistry());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mRoute = getArguments().getString("route");
            mParams = getArguments().getSerializable("params");
            // Missing or non-Map params are replaced with an empty map because notifyOnCreate
            // takes a Map; for example a serialized String becomes {}.
            if (mParams == null || !(mParams instanceof Map)) {
                mParams = new HashMap<String, Object>();
            }
            mDynamicDillPath = getArguments().getString("package_dill_path");
            // The map returned by the monitor replaces mParams, so the view built later in
            // onCreateView receives that map.
            mParams = PageLaunchMonitor.notifyOnCreate((Map) mParams, mRoute, this);

            AdsLandingPagePatch.appendAdsLandingPagePatch(getActivity(), mRoute, mParams, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PageLaunchMonitor.recordTimestamp(mRoute, "start_create_container");
        // If onCreateView runs again on the same instance, the earlier view's app-lifecycle
        // listener is removed and the view destroyed before it is replaced.
        if (mDynamicFlutterView != null) {
            AppLifecycleManager.removeAppLifecycleListener(mDynamicFlutterView.getPluginRegistry());
            mDynamicFlutterView.destroy();
        }
        mDynamicFlutterView = createFlutterView();
        onRegisterPlugins(mDynamicFlutterView.getPluginRegistry());
        onFlutterViewCreated();
        PageLaunchMonitor.recordTimestamp(mRoute, "end_create_container");
        // The cast requires createFlutterView to return an object that is also a View.
        return (View) mDynamicFlutterView;
    }

    /**
     * The keys match those read back in onCreate; a null params value there ends up as an empty
     * map.
     */
    public static void applyArguments(BaseFlutterFragment fragment, String route, Serializable params, String dillPath) {
        Bundle args = new Bundle();
        args.putString("route", route);
        args.putSerializable("params", params);
        args.putString("package_dill_path", dillPath);
        fragment.setArguments(args);
    }

    @Override
    public String getDillPluginName() {
        return "";
    }

    /**
     * Called from onCreateView, after onCreate has filled mRoute, mParams and mDynamicDillPath.
     */
    protected abstract IDynamicFlutterView createFlutterView();
}
