package com.bytedance.sso.lark;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.net.URLEncoder;

public class LarkSSOActivity extends AppCompatActivity {
    private static final String SSO_LOGIN_URL = "https://sso.company.example/cas/login";
    /**
     * Starts empty and is set only by shouldInterceptRequest, so the open button shows an error
     * toast until a matching request has been seen.
     */
    private String larkUrl = "";
    private WebView webView;
    /**
     * Both values are read once when the activity object is built, so later changes in SsoManager
     * do not reach this instance.
     */
    private SsoCallback ssoManager = SsoManager.getInstance().getCallback();
    private SsoConfig ssoConfig = SsoManager.getInstance().getConfig();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lark_sso);
        // Every later step reports through this callback, so without one the activity finishes
        // before initViews runs.
        if (ssoManager == null) {
            this.finish();
            return;
        }

        initViews();
    }

    private void initViews() {
        webView = (WebView) findViewById(R.id.lark_sso_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Replaces the user agent with a desktop Linux Chrome string that ends in an
        // "SSOMobileTest" suffix.
        webView.getSettings().setUserAgentString("Mozilla/5.0 (X11; Linux x86_64) " +
                "AppleWebKit/537.36 (KHTML, like Gecko) Chrome/60.0.3112.32 Safari/537.36 SSOMobileTest");
        webView.setWebViewClient(new LarkWebViewClient());
        webView.setWebChromeClient(new LarkWebChromeClient());
        // The WebView does not handle downloads itself; every download request is passed unchanged
        // to the callback.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                ssoManager.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
            }

        });
        try {
            // A load failure is only printed, which leaves the activity open on an empty WebView.
            WebViewLoader.loadUrl(webView, SSO_LOGIN_URL);
        } catch (Exception e) {
            e.printStackTrace();
        }

        findViewById(R.id.lark_sso_go_lark).setOnClickListener(new View.  OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(larkUrl)) {
                    Toast.makeText(LarkSSOActivity.this, R.string.lark_sso_error_unknown, Toast.LENGTH_LONG).show();
                    return;
                }
                openLark(larkUrl);
            }
        });

        findViewById(R.id.lark_sso_guide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(LarkSSOActivity.this)
                        .a(R.string.lark_sso_dialog_title)
                        .b(R.string.lark_sso_dialog_desc)
                        .a(R.string.lark_sso_dialog_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).a(true).b().show();
            }
        });
    }


    @Override
    public void onBackPressed() {
        try {
            // Back first steps through the WebView history and leaves the activity only when there
            // is nothing to go back to; any exception is swallowed.
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
        }
    }


    class LarkWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Returning true keeps the WebView from navigating to the custom scheme itself.
            if (url.startsWith("lark://")) {

                ssoManager.log("CorpSSO", "receive Lark url, try go Lark now");
                openLark(url);

                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (url.contains("dingtalk")) {
                String validUrl = url.replace("check", "validate");
                larkUrl = "lark://client/web?url=" + validUrl;
            }
            return super.shouldInterceptRequest(view, url);
        }
    }

    class LarkWebChromeClient extends WebChromeClient {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            String target = consoleMessage.message();
            // the user name starts two characters after the last ':' of the message
            if (target.contains("bytedance://sso user:") && isSsoPageLoaded()) {
                int index = target.lastIndexOf(":") + 2;
                String user = consoleMessage.message().substring(index, target.length());
                ssoManager.log("CorpSSO", "SSO Success with user " + user);
                ssoManager.saveUser(user);
                ssoManager.log("CorpSSO", "saveSSOTimestamp");

                // When returning to the app, the timestamp is saved and the activity closes;
                // otherwise the user and this activity are handed to the callback, which decides
                // what happens next.
                if (ssoConfig.isReturnToApp()) {
                    ssoManager.saveSsoTimestamp(System.currentTimeMillis());
                    ssoManager.onSsoComplete();
                    finish();
                } else {
                    ssoManager.handleSsoUser(user, LarkSSOActivity.this);
                }
            }
            return super.onConsoleMessage(consoleMessage);
        }
    }

    /**
     * Compares only the scheme and host, so any path on the login host counts; a null URL, as
     * before any page has loaded, returns false.
     */
    private boolean isSsoPageLoaded() {
        String current = webView == null ? null : webView.getUrl();
        if (current == null) {
            return false;
        }
        Uri page = Uri.parse(current);
        Uri login = Uri.parse(SSO_LOGIN_URL);
        return "https".equalsIgnoreCase(page.getScheme())
                && login.getHost() != null
                && login.getHost().equalsIgnoreCase(page.getHost());
    }

    private void openLark(String url) {
        // The target package must be installed; otherwise a short toast is shown and nothing is
        // launched.
        if (!isPackageInstalled(this, "com.ss.android.lark")) {
            Toast.makeText(this, R.string.lark_sso_start_lark_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        String larkUrl = null;
        if (!TextUtils.isEmpty(ssoConfig.getSchema())
                && ssoConfig.isReturnToApp()) {
            // The whole "&schema=..." chunk is URL-encoded, so it joins the inner url value rather
            // than the outer link's query; schema "app" appends "%26schema%3Dapp".
            larkUrl = url + URLEncoder.encode("&schema=" + ssoConfig.getSchema());
        } else {
            larkUrl = url;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(larkUrl));
        // The launch is a plain VIEW intent with an "internal" extra; a failure to start any
        // activity is ignored.
        intent.putExtra("internal", true);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Returns false for any exception from the package lookup, not only for a missing package.
     */
    private static boolean isPackageInstalled(final Context context, final String packageName) {
        PackageInfo packageInfo = null;

        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }
}
