/*
 * Receives the outcome of each host probe, which is identified by its index into
 * HostProbe.hostList. When the received text parses as a JSON array, that host becomes the base
 * URL, the array is cached and SDK initialisation starts. Text that does not parse is treated the
 * same as a failed request. Failures are counted, and when the count reaches the list size, a new
 * probe round is scheduled on the main thread after RETRY_DELAY_MILLIS.
 */
package com.dropbox.mfsdk.request;

import android.os.Handler;
import android.os.Looper;

import com.a.a.f.d;
import com.a.a.f.h;
import com.a.a.f.i;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.dropbox.mfsdk.EventReporter;
import com.dropbox.mfsdk.MFSdk;
import com.dropbox.mfsdk.SdkConfig;
import com.dropbox.mfsdk.logging.MfLogger;
import com.dropbox.mfsdk.loading.LoadingState;

final class HostProbeCallback implements d<String> {
    final h requestQueue;

    HostProbeCallback(h requestQueue) {
        this.requestQueue = requestQueue;
    }

    @Override
    public void a(int what) {
        if (MFSdk.mProgressDialog != null &&
                !MFSdk.mProgressDialog.isShowing()) {
            MFSdk.mProgressDialog.show();
        }
    }

    @Override
    public void a(int what, i<String> response) {
        try {
            JSONArray hosts = JSON.parseArray(response.b());
            RemoteRequestUrl.setBaseUrl(HostProbe.hostList.get(what));
            // The parsed array is cached under HOST_CACHE, so the next probeHosts run probes the
            // hosts this server returned instead of the built-in list.
            SdkConfig.cache.put("HOST_CACHE", hosts);
            MfLogger.logError("U:"+HostProbe.hostList.get(what));

            requestQueue.e();
            EventReporter.initSdk();
        } catch (Exception e) {
            // A parse error counts as a failure for this index, so it also advances the retry
            // counter.
            b(what, response);
        }
    }


    @Override
    public void b(int what, i<String> response) {
        // Hide the progress dialog
        if (MFSdk.mProgressDialog != null &&
                LoadingState.getInstance().isLoading()) {
            MFSdk.mProgressDialog.dismiss();
        }

        ++HostProbe.finishedCount;
        // For example, with three hosts the third failure brings the count to 3 and schedules a
        // new round; probeHosts then resets the count to 0.
        if (HostProbe.finishedCount == HostProbe.hostList.size()) {
            new Handler(Looper.getMainLooper()).postDelayed(HostProbe::probeHosts, HostProbe.RETRY_DELAY_MILLIS);
        }
    }

    @Override
    public void b(int what) {
        // Hide the progress dialog
        if (MFSdk.mProgressDialog != null &&
                LoadingState.getInstance().isLoading()) {
            MFSdk.mProgressDialog.dismiss();
        }
    }
}
