/*
 * Chooses the API host when the SDK starts. In debug or chess-class mode it keeps the preset base
 * URL and starts SDK initialisation straight away. Otherwise it requests the /api/servers path on
 * every host in the list, using the cached list in place of the built-in one when a cached list
 * exists. HostProbeCallback then sets the base URL from a host whose reply parses.
 */
package com.dropbox.mfsdk.request;

import com.a.a.f.d;
import com.a.a.f.h;
import com.a.a.p;
import com.a.a.t;
import com.dropbox.mfsdk.EventReporter;
import com.dropbox.mfsdk.SdkConfig;
import com.dropbox.mfsdk.logging.MfLogger;

import java.util.List;

public class HostProbe {

    static List<String> hostList = new HostList();

    public static void probeHosts() {
        // The count is reset so that the callbacks can tell when every probe in this round has
        // failed.
        finishedCount = 0;
        if (RemoteRequestUrl.IsDebug){
            EventReporter.initSdk();
        } else if (RemoteRequestUrl.IsChessClass){
            EventReporter.initSdk();
        } else {
            List<String> cachedHosts = (List<String>) SdkConfig.cache.get("HOST_CACHE");
            if (cachedHosts != null) {
                hostList = cachedHosts;
            }

            h requestQueue = p.a(hostList.size());
            for (int i = 0; i < hostList.size(); i++) {
                String url = hostList.get(i);
                MfLogger.logError("-" + url);

                d<String> callback = new HostProbeCallback(requestQueue);
                requestQueue.a(i, p.a(url + "/api/servers", t.GET), callback);
            }
        }
    }

    static int finishedCount = 0;

    /** A probe that no host answered is started again after this delay. */
    static final long RETRY_DELAY_MILLIS = 60000;
}
