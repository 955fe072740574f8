/*
 * Picks cloud service endpoint strings for the SDK by choosing, on each call, between two holders
 * of static URL fields: OverseasCloudAPI and CloudAPI. Every getter and setter first asks
 * isOverseas(), then reads or writes the field of the same name in the chosen class, so the two
 * classes' static fields are shared state behind this one entry point. Setters replace a stored
 * value that later getters on the same field return, and updateDynamicUrls, getBackupAuth and
 * getQrCodeHttpServerUrl hand the work to the chosen class. As written, isOverseas() returns
 * false, so every branch currently resolves to CloudAPI.
 */
package com.hpplay.sdk.source.common.cloud;

import com.hpplay.sdk.source.log.SdkLogger;

public class CloudAPIManager {

    /**
     * Log tag, used only by the overseas branch of getVerifyUrl.
     */
    private static final String TAG = "CloudAPIManager";
    /**
     * Public int constants for callers; no method in this class reads them, and getBackupAuth
     * passes its flag on without checking it against them.
     */
    public static final int FLAG_AUTH_BACKUP_1 = 1;
    public static final int FLAG_AUTH_BACKUP_2 = 2;

    /**
     * Each getter below reads the chosen class's static field on every call, with no caching here.
     * A value set through a matching update method is returned by the next call, and null comes
     * back if the field holds null.
     */
    public static String get3rdPartyReport() {
        if (isOverseas()) {
            return OverseasCloudAPI.s3rdPartyReport;
        }
        return CloudAPI.s3rdPartyReport;
    }

    public static String getConferenceCodeAuth() {
        if (isOverseas()) {
            return OverseasCloudAPI.sConferenceCodeAuth;
        }
        return CloudAPI.sConferenceCodeAuth;
    }

    public static String getConferenceLikeEqAuth() {
        if (isOverseas()) {
            return OverseasCloudAPI.sConferenceLikeEqAuth;
        }
        return CloudAPI.sConferenceLikeEqAuth;
    }

    public static String getConferenceSetGuestMode() {
        if (isOverseas()) {
            return OverseasCloudAPI.sConferenceSetGuestMode;
        }
        return CloudAPI.sConferenceSetGuestMode;
    }

    public static String getConferenceVisitorAuth() {
        if (isOverseas()) {
            return OverseasCloudAPI.sConferenceVisitorAuth;
        }
        return CloudAPI.sConferenceVisitorAuth;
    }

    public static String getCreateShortUrl() {
        if (isOverseas()) {
            return OverseasCloudAPI.sCreateShortUrl;
        }
        return CloudAPI.sCreateShortUrl;
    }

    /**
     * Unlike the other getters, this returns a fixed literal rather than a field, so no update
     * method here can change it and updateDynamicUrls has no effect on it.
     */
    public static String getDownSourceUrl() {
        if (isOverseas()) {
            return "http://cdn-overseas.example/release/out/weixin.html";
        }
        return "https://image.example/release/out/weixin.html";
    }

    public static String getFetchCreative() {
        if (isOverseas()) {
            return OverseasCloudAPI.sFetchCreative;
        }
        return CloudAPI.sFetchCreative;
    }

    /**
     * Pairs with updateGLSBRoot, which writes the same field. After updateGLSBRoot(x) runs on the
     * domestic branch, this returns x.
     */
    public static String getGLSBRoot() {
        if (isOverseas()) {
            return OverseasCloudAPI.sGLSBRoot;
        }
        return CloudAPI.sGLSBRoot;
    }

    public static String getGetTVListStatus() {
        if (isOverseas()) {
            return OverseasCloudAPI.sGetTVListStatus;
        }
        return CloudAPI.sGetTVListStatus;
    }

    /**
     * Pairs with updateImDNSUrl, which writes the same field.
     */
    public static String getImDNSUrl() {
        if (isOverseas()) {
            return OverseasCloudAPI.sImDNSUrl;
        }
        return CloudAPI.sImDNSUrl;
    }

    /**
     * Pairs with updateImServer, which writes the same field.
     */
    public static String getImServer() {
        if (isOverseas()) {
            return OverseasCloudAPI.sImServer;
        }
        return CloudAPI.sImServer;
    }

    /**
     * Pairs with updateLogReportQueryUrl, which writes the same field.
     */
    public static String getLogReportQueryUrl() {
        if (isOverseas()) {
            return OverseasCloudAPI.sLogReportQueryUrl;
        }
        return CloudAPI.sLogReportQueryUrl;
    }

    /**
     * Pairs with updateLogReportUrl, which writes the same field.
     */
    public static String getLogReportUrl() {
        if (isOverseas()) {
            return OverseasCloudAPI.sLogReportUrl;
        }
        return CloudAPI.sLogReportUrl;
    }

    public static String getMultiMirrorPinUrl() {
        if (isOverseas()) {
            return OverseasCloudAPI.sMultiMirrorPinUrl;
        }
        return CloudAPI.sMultiMirrorPinUrl;
    }

    public static String getParseQrInfoUrl() {
        if (isOverseas()) {
            return OverseasCloudAPI.sParseQrInfoUrl;
        }
        return CloudAPI.sParseQrInfoUrl;
    }

    public static String getPassthroughPushUrl() {
        if (isOverseas()) {
            return OverseasCloudAPI.sPassthroughPushUrl;
        }
        return CloudAPI.sPassthroughPushUrl;
    }

    public static String getPinCodeCreateUrl() {
        if (isOverseas()) {
            return OverseasCloudAPI.sPinCodeCreateUrl;
        }
        return CloudAPI.sPinCodeCreateUrl;
    }

    public static String getPinUrl() {
        if (isOverseas()) {
            return OverseasCloudAPI.sPinUrl;
        }
        return CloudAPI.sPinUrl;
    }

    public static String getPushMirror() {
        if (isOverseas()) {
            return OverseasCloudAPI.sPushMirror;
        }
        return CloudAPI.sPushMirror;
    }

    public static String getReportAd() {
        if (isOverseas()) {
            return OverseasCloudAPI.sReportAd;
        }
        return CloudAPI.sReportAd;
    }

    public static String getReportConn() {
        if (isOverseas()) {
            return OverseasCloudAPI.sReportConn;
        }
        return CloudAPI.sReportConn;
    }

    public static String getReportConnLive() {
        if (isOverseas()) {
            return OverseasCloudAPI.sReportConnLive;
        }
        return CloudAPI.sReportConnLive;
    }

    public static String getReportError() {
        if (isOverseas()) {
            return OverseasCloudAPI.sReportError;
        }
        return CloudAPI.sReportError;
    }

    public static String getReportLogIn() {
        if (isOverseas()) {
            return OverseasCloudAPI.sReportLogIn;
        }
        return CloudAPI.sReportLogIn;
    }

    public static String getReportLogOut() {
        if (isOverseas()) {
            return OverseasCloudAPI.sReportLogOut;
        }
        return CloudAPI.sReportLogOut;
    }

    public static String getReportMirror() {
        if (isOverseas()) {
            return OverseasCloudAPI.sReportMirror;
        }
        return CloudAPI.sReportMirror;
    }

    public static String getReportPush() {
        if (isOverseas()) {
            return OverseasCloudAPI.sReportPush;
        }
        return CloudAPI.sReportPush;
    }

    public static String getReportRelation() {
        if (isOverseas()) {
            return OverseasCloudAPI.sReportRelation;
        }
        return CloudAPI.sReportRelation;
    }

    public static String getReportUserBehavior() {
        if (isOverseas()) {
            return OverseasCloudAPI.sReportUserBehavior;
        }
        return CloudAPI.sReportUserBehavior;
    }

    /**
     * Runs the chosen class's own refresh and nothing else. It touches no field from this class,
     * so what it rewrites is decided entirely by that class.
     */
    public static void updateDynamicUrls() {
        if (isOverseas()) {
            OverseasCloudAPI.updateDynamicUrls();
        } else {
            CloudAPI.updateDynamicUrls();
        }
    }

    /**
     * The overseas branch logs at error level before returning, so every overseas call leaves a
     * log line. The domestic branch returns silently.
     */
    public static String getVerifyUrl() {
        if (isOverseas()) {
            SdkLogger.e(TAG, "getVerifyUrl: isOverseas");
            return OverseasCloudAPI.VERIFY_URL;
        }
        return CloudAPI.VERIFY_URL;
    }

    /**
     * Forwards flag as-is to the chosen class, so the result for values other than the two
     * constants depends on that class.
     */
    public static String getBackupAuth(int flag) {
        if (isOverseas()) {

            return OverseasCloudAPI.getBackupAuth(flag);
        }
        return CloudAPI.getBackupAuth(flag);
    }

    /**
     * Each update method assigns only the chosen class's field, and the other class keeps its old
     * value. The argument is stored without checks, so passing null makes the matching getter,
     * where one exists, return null.
     */
    public static void updateADEngineUrl(String sADEngineUrl) {
        if (isOverseas()) {
            OverseasCloudAPI.sADEngineUrl = sADEngineUrl;
        } else {
            CloudAPI.sADEngineUrl = sADEngineUrl;
        }
    }

    /**
     * No getter in this class reads sConferenceRoot. Its effect shows only through code in the
     * chosen class that reads the field.
     */
    public static void updateConferenceRoot(String sConferenceRoot) {
        if (isOverseas()) {
            OverseasCloudAPI.sConferenceRoot = sConferenceRoot;
        } else {
            CloudAPI.sConferenceRoot = sConferenceRoot;
        }
    }

    /**
     * No getter in this class reads sDeviceMgrUrl.
     */
    public static void updateDeviceMgrUrl(String sDeviceMgrUrl) {
        if (isOverseas()) {
            OverseasCloudAPI.sDeviceMgrUrl = sDeviceMgrUrl;
        } else {
            CloudAPI.sDeviceMgrUrl = sDeviceMgrUrl;
        }
    }

    public static void updateGLSBRoot(String sGLSBRoot) {
        if (isOverseas()) {
            OverseasCloudAPI.sGLSBRoot = sGLSBRoot;
        } else {
            CloudAPI.sGLSBRoot = sGLSBRoot;
        }
    }


    public static void updateImDNSUrl(String sImDNSUrl) {
        if (isOverseas()) {
            OverseasCloudAPI.sImDNSUrl = sImDNSUrl;
        } else {
            CloudAPI.sImDNSUrl = sImDNSUrl;
        }
    }

    public static void updateImServer(String sImServer) {
        if (isOverseas()) {
            OverseasCloudAPI.sImServer = sImServer;
        } else {
            CloudAPI.sImServer = sImServer;
        }
    }


    public static void updateLogReportQueryUrl(String sLogReportQueryUrl) {
        if (isOverseas()) {
            OverseasCloudAPI.sLogReportQueryUrl = sLogReportQueryUrl;
        } else {
            CloudAPI.sLogReportQueryUrl = sLogReportQueryUrl;
        }
    }

    public static void updateLogReportUrl(String sLogReportUrl) {
        if (isOverseas()) {
            OverseasCloudAPI.sLogReportUrl = sLogReportUrl;
        } else {
            CloudAPI.sLogReportUrl = sLogReportUrl;
        }
    }


    /**
     * Replaces sPinRoot only. getPinUrl and getPinCodeCreateUrl read other fields, so they return
     * those fields' current values whatever is stored here.
     */
    public static void updatePinRoot(String sPinRoot) {
        if (isOverseas()) {
            OverseasCloudAPI.sPinRoot = sPinRoot;
        } else {
            CloudAPI.sPinRoot = sPinRoot;
        }
    }


    /**
     * Replaces sReportRoot only. The report getters read their own fields, not this one.
     */
    public static void updateReportRoot(String sReportRoot) {
        if (isOverseas()) {
            OverseasCloudAPI.sReportRoot = sReportRoot;
        } else {
            CloudAPI.sReportRoot = sReportRoot;
        }
    }


    /**
     * No getter in this class reads sShortLink. getCreateShortUrl reads sCreateShortUrl.
     */
    public static void updateShortLink(String sShortLink) {
        if (isOverseas()) {
            OverseasCloudAPI.sShortLink = sShortLink;
        } else {
            CloudAPI.sShortLink = sShortLink;
        }
    }

    /**
     * Both strings pass through unchanged to the chosen class, which builds the result.
     */
    public static String getQrCodeHttpServerUrl(String isH265, String optKey) {
        if (isOverseas()) {
            return OverseasCloudAPI.getQrCodeHttpServerUrl(isH265, optKey);
        }
        return CloudAPI.getQrCodeHttpServerUrl(isH265, optKey);
    }

    /**
     * Decides every branch in this class, and it is consulted fresh on each call rather than
     * stored. Because it returns false, all reads and writes currently go to CloudAPI, and
     * OverseasCloudAPI fields are never read or written through this class.
     */
    private static boolean isOverseas() {
        return false;
    }
}
