/*
 * Supplies the update module with its check URL, channel, foreground activity and event sink by
 * implementing UpdateDependencies through one eagerly created instance. The URL is built once at
 * class load. The channel, activity and event methods first consult PatchProxy and use its result
 * when it is marked supported. Otherwise they fall back to the app name, the top activity or the
 * monitor reporter.
 */
package com.bytedance.ep.ebase.update;

import android.app.Activity;

import com.bytedance.ep.business_utils.appconfig.AppConfig;
import com.bytedance.ep.business_utils.monitor.MonitorReporter;
import com.bytedance.ep.business_utils.urls.Urls;
import com.bytedance.ep.i_update.UpdateDependencies;
import com.bytedance.ep.utils.ActivityUtils;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import org.json.JSONObject;

public class UpdateChecker implements UpdateDependencies {

  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Created when the class loads; the private constructor leaves this field as the only source of
   * instances.
   */
  public static UpdateChecker instance = new UpdateChecker();

  private static final String checkVersionUrl;

  static {
    // Built once from the base URL at class load, so later changes to that base are not reflected
    // here.
    checkVersionUrl = Urls.getBaseUrl(true) + "check_version/v6/";
  }

  private UpdateChecker() {

  }

  @Override
  public String getCheckVersionUrl() {
    return checkVersionUrl;
  }

  @Override
  public String getUpdateChannel() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3137);
    return proxy.isSupported ? (String) proxy.result : AppConfig.getAppName();
  }

  @Override
  public Activity getCurrentActivity() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3135);
    return proxy.isSupported ? (Activity) proxy.result : ActivityUtils.getTopActivity();
  }

  @Override
  public void recordEvent(String event, int errorCode, JSONObject extraJson) {
    // A supported proxy result replaces reporting entirely, so the event is not forwarded.
    if (PatchProxy.proxy(new Object[]{event, new Integer(errorCode), extraJson}, this, changeQuickRedirect, false, 3136).isSupported) {
      return;
    }
    MonitorReporter.reportStatusRate(event, errorCode, extraJson);
  }
}
