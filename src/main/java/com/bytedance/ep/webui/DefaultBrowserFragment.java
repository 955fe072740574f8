/*
 * Hosts a web page in a fragment. onCreate reads the target url, headers, scene and progress-bar
 * flag from the arguments and appends common query params to the url. onProvideWebView builds a
 * SafeWebView2 with a SecLinkStrategy for that scene. init, run once from onActivityCreated,
 * installs a url interceptor before handing off to the base class. Cookie acceptance follows the
 * host: the interceptor and syncCookieToWebView both turn cookies off for hosts IWebService
 * rejects and on otherwise, and stored cookies are copied into the WebView only when allowed.
 */
package com.bytedance.ep.webui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.bytedance.article.common.monitor.stack.StackMonitor;
import com.bytedance.ep.i_web.IWebService;
import com.bytedance.ep.utils.LogHelper;
import com.bytedance.ep.web.BaseBrowserFragment;
import com.bytedance.ep.web.BaseWebChromeClient;
import com.bytedance.ep.web.safe.SafeWebView2;
import com.bytedance.ep.web.util.WebLoader;
import com.bytedance.ep.webui.res.WebuiIds;
import com.bytedance.ep.webui.res.WebuiLayouts;
import com.bytedance.frameworks.baselib.network.http.impl.HttpClient;
import com.bytedance.frameworks.baselib.network.http.util.UrlUtils;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.webx.seclink.SecLinkFactory;
import com.bytedance.webx.seclink.strategy.SecLinkStrategy;
import com.ss.android.socialbase.basenetwork.NetworkInitializer;

import java.io.Serializable;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class DefaultBrowserFragment extends BaseBrowserFragment {

  public static final String BUNDLE_ENABLE_APP_CACHE = "bundle_enable_app_cache";
  public static final String BUNDLE_LOAD_NO_CACHE = "bundle_load_no_cache";
  public static final String BUNDLE_URL = "bundle_url";
  public static final String BUNDLE_CUSTOM_HEADERS = "custom_headers";
  public static final String BUNDLE_USE_DAY_NIGHT = "bundle_use_day_night";
  public static final String BUNDLE_HIDE_PROGRESSBAR = "disable_progressbar";
  public static final String BUNDLE_SHARE_MODE = "share_mode";
  public static final String BUNDLE_DISABLE_COMMON_PARAMS = "disable_common_params";
  /**
   * Scene passed to SecLinkFactory when the arguments carry no "bundle_scene" value.
   */
  public static final String DEFAULT_SCENE = "deeplink";

  private String uri = "";
  private String tag = "";
  /**
   * Guards init so it runs once per WebView; onProvideWebView resets it to false whenever it
   * creates a fresh view.
   */
  private boolean hasInit = false;
  /**
   * Extra request headers from the arguments, kept only if the bundle held a HashMap; they are
   * sent only on cached loads.
   */
  private HashMap mCustomHeaders;
  protected boolean mHideProgressBar = false;
  protected SecLinkStrategy secLinkStrategy = null;
  protected String mScene = DEFAULT_SCENE;

  public int getLayoutId() {
    return WebuiLayouts.layout_web_fragment;
  }

  @Override
  public String getTargetUrl() {
    return uri;
  }

  @Override
  public boolean shouldShowProgressBar() {
    return !mHideProgressBar;
  }

  @Override
  public WebView getWebview() {
    return super.getWebview();
  }

  @Override
  public void init() {
    // The interceptor sets the process-wide CookieManager to match the target host. When it has to
    // flip the setting, it reloads the url itself and returns true so the pending load is dropped;
    // if the setting already matches, it returns false and the normal load continues. A missing
    // IWebService counts as an allowed host.
    setUrlLoadingIntercepter(new UrlLoadingInterceptor() {
      @Override
      public boolean shouldInterceptUrl(WebView view, String url) {
        // Every intercepted url goes to the sec-link strategy first, whether or not the load is
        // then taken over.
        if (secLinkStrategy != null) {
          secLinkStrategy.handleUrl(url);
        }
        IWebService webService = ServiceManager.getService(IWebService.class);
        if (webService != null
            && !webService.isCookieSafeHost(url)) {
          if (CookieManager.getInstance().acceptCookie()) {
            CookieManager.getInstance().setAcceptCookie(false);
            // A host without cookies is reloaded with useCache false, which also sends no custom
            // headers.
            loadUrl(view, url, false);
            return true;
          }
        } else {
          if (!CookieManager.getInstance().acceptCookie()) {
            CookieManager.getInstance().setAcceptCookie(true);
            loadUrl(view, url, true);
            return true;
          }
        }
        return false;
      }
    });
    // The interceptor is set before super.init() and the hooks run after it; a null tag is passed
    // as an empty string.
    super.init();
    WebUiRegistry.INSTANCE.notifyHooks(tag == null ? "" : tag,
        this, getWebview());
  }

  @Override
  public ProgressBar onProvideProgressBar() {
    // Reads from the inflated layout, so this only works after onCreateView.
    return getView().findViewById(WebuiIds.pb_loading_h5);
  }

  @Override
  public WebView onProvideWebView() {
    WebView webView = getWebview();
    if (webView == null) {
      // The strategy is built with mScene as it stands now: the argument value if onCreate has
      // run, otherwise DEFAULT_SCENE.
      webView = new SafeWebView2(getActivity());
      secLinkStrategy = SecLinkFactory.create(webView, mScene);
      ((SafeWebView2) webView).setSecLinkStrategy(secLinkStrategy);
      // Clearing the flag makes onActivityCreated run init again for this new view.
      hasInit = false;
    }
    ((ViewGroup) getView().findViewById(WebuiIds.web_container)).addView(webView,
        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    return webView;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    if (!hasInit) {
      init();
      hasInit = true;
    }
  }

  @Override
  public String getUserAgent(String originUserAgent) {
    WebUiDepend depend = WebUiRegistry.INSTANCE.getDepend();
    // 如果依赖库没有重写UA, 返回userAgent
    if (depend == null) {
      return originUserAgent;
    }
    return depend.rewriteUrl(originUserAgent);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle arguments = getArguments();
    if (arguments != null) {
      // No default is given here, so tag may be null; init maps null to an empty string.
      tag = arguments.getString("tag");
      uri = arguments.getString(BUNDLE_URL, "");
      final boolean disableCommonParams = arguments.getBoolean(BUNDLE_DISABLE_COMMON_PARAMS,
          false);
      // An empty url is only reported; the fragment carries on with it.
      if (TextUtils.isEmpty(uri)) {
        StackMonitor.report("target url should not be null");
      }
      if (!disableCommonParams) {
        uri = buildCommonParam(uri);
      }
      Serializable customHeaders = arguments.getSerializable(BUNDLE_CUSTOM_HEADERS);
      if (customHeaders instanceof HashMap) {
        mCustomHeaders = (HashMap) customHeaders;
      }
      mHideProgressBar = arguments.getBoolean(BUNDLE_HIDE_PROGRESSBAR, false);
      mScene = arguments.getString("bundle_scene", DEFAULT_SCENE);
    }
  }

  private String buildCommonParam(String url) {
    if (url == null) {
      return null;
    }
    Map<String, String> commonParamsMap = NetworkInitializer.getInstance().getCommonParams(false);
    if (commonParamsMap == null || commonParamsMap.isEmpty()) {
      return url;
    }

    // common param 包含隐私信息
    commonParamsMap.remove("oaid");
    commonParamsMap.remove("open_uuid");
    commonParamsMap.remove("openudid");
    commonParamsMap.remove("mac_address");

    IWebService webService = ServiceManager.getService(IWebService.class);
    if (webService != null
        && !webService.isCommonParamsSafeHost(url)) {
      return url;
    }

    // _rticket is removed only for hosts that pass the check; other hosts have already returned
    // above.
    commonParamsMap.remove("_rticket");
    // A fragment is set aside so the params go into the query, before it.
    String fragment = "";
    int hashIndex = url.indexOf('#');
    if (hashIndex >= 0) {
      fragment = url.substring(hashIndex);
      url = url.substring(0, hashIndex);
    }

    // 去除重复的 param
    Uri uri = Uri.parse(url);
    // getQueryParameterNames throws on opaque urls such as "mailto:x", so these get a null set and
    // every key is appended.
    Set<String> queryParameterNames = uri.isOpaque() ? null
        : uri.getQueryParameterNames();
    String commonParam = "";
    for (String key : commonParamsMap.keySet()) {
      // 如果网页已经带了 param，则跳过，否则设置默认值
      if (queryParameterNames == null || !queryParameterNames.contains(key)) {
        if (!TextUtils.isEmpty(commonParam)) {
          commonParam += "&";
        }
        // Keys and values are url-encoded before they are appended.
        commonParam += (Uri.encode(key) + "=" + Uri.encode(commonParamsMap.get(key)));
      }
    }
    // With no '?' the url gains "?k=v"; otherwise it gains "&k=v". If every key was skipped, the
    // url is left as it was.
    if (TextUtils.isEmpty(commonParam)) {
      return url + fragment;
    }
    if (url.indexOf('?') >= 0) {
      url += ("&" + commonParam);
    } else {
      url += ("?" + commonParam);
    }
    return url + fragment;
  }


  @Override
  public void loadUrl(String url, boolean useCache) {
    WebUiDepend depend = WebUiRegistry.INSTANCE.getDepend();
    if (depend != null) {
      // The depend may rewrite the url through resolveAssetPath before the base class loads it.
      url = depend.resolveAssetPath(url);
    }
    super.loadUrl(url, useCache);
  }

  @Override
  public void syncCookieToWebView(String url, CookieManager cookieManager) {
    // A null url or cookie manager makes this a no-op.
    if (url == null || cookieManager == null) {
      return;
    }
    try {
      IWebService webService = ServiceManager.getService(IWebService.class);
      // Hosts IWebService rejects get cookies switched off and nothing copied; with no IWebService
      // every host is allowed.
      if (webService != null
          && !webService.isCookieSafeHost(url)) {
        cookieManager.setAcceptCookie(false);
        return;
      }
      cookieManager.setAcceptCookie(true);
      URI uri = UrlUtils.createUri(url);
      // Cookies are read from HttpClient.getDefault() for this uri as headers keyed by name, and
      // only the "Cookie" entry is copied.
      Map<String, List<String>> cookieMap = HttpClient.getDefault().get(uri, null);
      if (cookieMap != null && !cookieMap.isEmpty() && cookieMap.containsKey("Cookie")) {
        List<String> cookieList = cookieMap.get("Cookie");
        if (cookieList != null) {
          for (int i = 0; i < cookieList.size(); i++) {
            // Each cookie string is handed to setCookie on its own for this url.
            cookieManager.setCookie(url, cookieList.get(i));
          }
        }
        // Persists the new cookies: CookieManager.flush on SDK 22 and up, CookieSyncManager.sync
        // below that.
        if (Build.VERSION.SDK_INT >= 22) {
          CookieManager.getInstance().flush();
        } else {
          CookieSyncManager.getInstance().sync();
        }
      }
    } catch (Throwable e) {
      // Any failure, URI parsing included, is logged and swallowed so that page loading goes on.
      LogHelper.errorWithThrowable("sync_webview_cookie_exception", "url:$url", e);
    }
  }

  @Override
  public void loadUrl(WebView webView, String url, boolean useCache) {
    // Without cache the page loads with no extra headers at all.
    if (!useCache) {
      WebLoader.loadUrlWithHeaders(webView, url, null);
    } else {
      WebUiDepend depend = WebUiRegistry.INSTANCE.getDepend();
      Map<String, String> map = null;
      if (depend != null) {
        // Headers come from the depend's parseQuery of the url; with no depend the map stays null
        // and mCustomHeaders is not sent.
        map = depend.parseQuery(url);
      }
      if (mCustomHeaders != null && map != null) {
        // Custom headers overwrite parsed headers that share a key.
        map.putAll(mCustomHeaders);
      }
      WebLoader.loadUrlWithHeaders(webView, url, map);
    }
  }

  @Override
  public void onTitleUpdated(String title) {

  }

  @Override
  public void onPageFinished() {
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results are passed on to the chrome client, which must be a BaseWebChromeClient or the cast
    // throws.
    if (getWebChromClient() != null) {
      ((BaseWebChromeClient) getWebChromClient()).onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // attachToRoot is false because the fragment system adds the returned view itself.
    return inflater.inflate(getLayoutId(), container, false);
  }
}
