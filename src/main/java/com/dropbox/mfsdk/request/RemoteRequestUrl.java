/*
 * Holds a mutable base URL and builds the REST endpoints by appending fixed paths to it, so each
 * getter reflects whichever base was set last. setDebug and setChessClass switch to a preset host
 * only when passed true; passing false clears the flag but leaves the base as it is.
 * HostProbeCallback installs the probed host through the package-private setBaseUrl. EventLog
 * alone ignores the base URL.
 */
package com.dropbox.mfsdk.request;

public class RemoteRequestUrl {
    /**
     * This is the default base until a mode setter or a successful probe replaces it.
     */
    static String baseUrl = "https://api.publisher.example";

    public static boolean IsDebug = false;
    public static boolean IsChessClass = false;

    public static String FB_Page = "";

    public static String User_Center = "";
    public static String Customer = "";

    public static void setDebug(boolean isdebug){
        RemoteRequestUrl.IsDebug = isdebug;

        // HostProbe skips probing while IsDebug is set, so the debug base set here stays in
        // effect.
        if (RemoteRequestUrl.IsDebug){
            RemoteRequestUrl.baseUrl = "https://sdkdev.vendor.example";
        }
    }

    public static void setChessClass(boolean ischessClass){
        RemoteRequestUrl.IsChessClass = ischessClass;

        // If both setDebug(true) and setChessClass(true) are called, whichever call comes later
        // decides the base URL.
        if (RemoteRequestUrl.IsChessClass){
            RemoteRequestUrl.baseUrl = "https://tables.example";
        }
    }

    static void setBaseUrl(String baseUrl) {
        RemoteRequestUrl.baseUrl = baseUrl;
    }

    static public final String GetSVM() {
        return baseUrl + "/rest/v2/svm/nosign";
    }

    static public final String GetConfig() {
        return baseUrl + "/rest/v2/config";
    }

    static public final String Register() {
        return baseUrl + "/rest/v2/passport/signup";
    }

    static public final String Login() {
        return baseUrl + "/rest/v2/passport/signin";
    }

    static public final String ForgotPassword() {
        return baseUrl + "/rest/v2/passport/reset";
    }

    static public final String AutoLogin() {
        return baseUrl + "/rest/v2/";
    }

    static public final String TryLogin() {
        return baseUrl + "/rest/v2/passport/try";
    }

    static public final String FBLogin() {
        return baseUrl + "/rest/v2/passport/facebook";
    }

    static public final String GetOrder() {
        return baseUrl + "/rest/v2/order/id";
    }

    static public final String PayCenter() {
        return baseUrl + "/rest/v2/pay";
    }

    static public final String Mol() { return baseUrl + "/rest/v2/pay/mol"; }

    static public final String GPGPNotify() {
        return baseUrl + "/rest/v2/pay/notify/GooglePlay";
    }

    static public final String AmazonNotify() {
        return baseUrl + "/rest/v2/pay/notify/Amazon";
    }

    static public final String GetGPOrder() {
        return baseUrl + "/rest/v2/order/create";
    }

    static public final String Log() {
        return baseUrl + "/rest/v2/log/android";
    }

    static public final String JSFB() {
        return baseUrl + "/mobile/v1/passport/facebook";
    }

    static public final String JSGG() {
        return baseUrl + "/rest/v2/passport/google";
    }

    static public final String FloatInfo() {
        return baseUrl + "/mobile/v1/icon";
    }

    static public final String UpdataUrl() {
        return baseUrl + "/mobile/v1/notice";
    }

    /**
     * This host is fixed and is not affected by debug mode, chess-class mode or probe results.
     */
    static public final String EventLog(){ return "https://tj.vendor.example/api/platform/event";}
}
