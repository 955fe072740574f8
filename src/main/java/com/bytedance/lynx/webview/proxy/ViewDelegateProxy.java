/*
 * Wraps a WebView's view delegate in a dynamic proxy so that attach, detach and window-visibility
 * events are reported or signal that the page is being left before they reach the real delegate.
 * Every other call is forwarded unchanged by reflection.
 */
package com.bytedance.lynx.webview.proxy;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewProvider;

import com.bytedance.lynx.webview.internal.ApiCallReporter;
import com.bytedance.lynx.webview.internal.PageFinishedHandler;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ViewDelegateProxy {
    private WebViewProvider.ViewDelegate delegate = null;
    private WebView webView;

    public WebViewProvider.ViewDelegate getViewDelegate() {
        // Each call builds a new handler and a new proxy object, but all of them share this
        // instance's delegate and webView fields.
        InvocationHandler ih = new InvocationHandler() {

            /*
             * please add any method if you have override
             * (non-Javadoc)
             * @see java.lang.reflect.InvocationHandler#invoke(java.lang.Object, java.lang.reflect.Method, java.lang.Object[])
             */
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                String methodName = method.getName();

                if ("onAttachedToWindow".equals(methodName)) {
                    ApiCallReporter.report(methodName, webView);
                    return method.invoke(delegate, args);

                } else if ("onWindowVisibilityChanged".equals(methodName)) {
                    // args[0] is the new visibility; any value other than VISIBLE (for example
                    // INVISIBLE or GONE) counts as leaving the page, and this is signalled before
                    // the delegate sees the change.
                    if (((Integer) args[0]).intValue() != View.VISIBLE) {
                        PageFinishedHandler.getInstance().onPageLeave();
                    }
                    delegate.onWindowVisibilityChanged((Integer) args[0]);
                    return null;
                } else if ("onDetachedFromWindow".equals(methodName)) {
                    // Page leave is signalled first, then the call is reported, and only then does
                    // the delegate detach.
                    PageFinishedHandler.getInstance().onPageLeave();
                    ApiCallReporter.report(methodName, webView);
                    delegate.onDetachedFromWindow();
                    return null;
                }
                // An exception thrown by the delegate through Method.invoke arrives wrapped in
                // InvocationTargetException, not as its original type.
                return method.invoke(delegate, args);
            }

        };
        // The proxy implements only ViewDelegate and is defined in this class's loader.
        return (WebViewProvider.ViewDelegate) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{WebViewProvider.ViewDelegate.class}, ih);

    }


    public ViewDelegateProxy(WebViewProvider.ViewDelegate delegate, WebView webView) {
        this.delegate = delegate;
        this.webView = webView;


    }
}
