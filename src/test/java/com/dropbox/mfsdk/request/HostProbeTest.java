/*
 * Exercises host probing and the two startup answers. The first test puts an unreachable host
 * ahead of the live server and checks that the live one is chosen and written back as the only
 * cached host. It also checks that config and notice fill RemoteRequestUrl, RemoteConfigCallback
 * and AppContent, and that rerunning initSdk replaces the notices or, on an error status, clears
 * them. The second test shows failed probes being logged and a retry picking up a corrected cache.
 * The third shows a success with no data raising a toast.
 */
package com.dropbox.mfsdk.request;

import com.a.a.f.i;
import com.dropbox.mfsdk.EventReporter;
import com.dropbox.mfsdk.SdkConfig;
import com.dropbox.mfsdk.SdkTestBase;
import com.dropbox.mfsdk.content.AppContent;
import com.dropbox.mfsdk.logging.MfLogger;
import com.dropbox.mfsdk.network.ContentInfoCallback;
import com.dropbox.mfsdk.network.RemoteConfigCallback;
import com.dropbox.mfsdk.network.ResponseHandler;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

public class HostProbeTest extends SdkTestBase {

    @Test
    public void picksLiveHostThenLoadsConfigAndNotice() throws Exception {
        // The first host cannot be reached, so probing has to fall through to the server.
        SdkConfig.cache.put("HOST_CACHE", new ArrayList<>(List.of("http://127.0.0.1:1", server.baseUrl)));
        AppContent.content = "";
        HostProbe.probeHosts();
        await(() -> "Welcome".equals(AppContent.content));
        assertEquals(server.baseUrl + "/rest/v2/config", RemoteRequestUrl.GetConfig());
        assertEquals(List.of(server.baseUrl), SdkConfig.cache.get("HOST_CACHE"));
        assertEquals("https://fb.example/page", RemoteRequestUrl.FB_Page);
        assertEquals("https://help.example", RemoteRequestUrl.Customer);
        assertEquals("https://account.example", RemoteRequestUrl.User_Center);
        assertEquals(List.of("a", "b", "c"), RemoteConfigCallback.noticeList);
        assertArrayEquals(new String[]{"a", "b", "c"}, RemoteConfigCallback.noticeArray);
        assertEquals("https://news.example", AppContent.href);

        server.config.put("notice_content", "Maintenance tonight");
        EventReporter.initSdk();
        await(() -> RemoteConfigCallback.noticeList.size() == 1);
        assertEquals(List.of("Maintenance tonight"), RemoteConfigCallback.noticeList);
        assertArrayEquals(new String[]{"Maintenance tonight"}, RemoteConfigCallback.noticeArray);

        server.configStatus = "error";
        EventReporter.initSdk();
        await(() -> RemoteConfigCallback.noticeList.isEmpty());
    }

    @Test
    public void triesAgainLaterWhenNoHostAnswersAList() throws Exception {
        // This URL answers, but with config JSON rather than a host list, so it counts as a failed
        // probe just like the unreachable host.
        String notAList = server.baseUrl + "/rest/v2/config";
        SdkConfig.cache.put("HOST_CACHE", new ArrayList<>(List.of("http://127.0.0.1:1", notAList)));
        HostProbe.probeHosts();
        await(() -> HostProbe.finishedCount == 2);
        // Each failed host logs one line that starts with "-".
        assertEquals(2, ShadowLog.getLogsForTag(MfLogger.logTag).stream().filter(log -> log.msg.startsWith("-")).count());
        assertNotEquals(notAList, RemoteRequestUrl.baseUrl);

        SdkConfig.cache.put("HOST_CACHE", new ArrayList<>(List.of(server.baseUrl)));
        AppContent.content = "";
        // Moving the looper forward by the retry delay starts a new probe, which reads the
        // replaced cache.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(HostProbe.RETRY_DELAY_MILLIS));
        await(() -> "Welcome".equals(AppContent.content));
    }

    @Test
    public void successWithoutDataIsADataException() {
        new RemoteConfigCallback(new ResponseHandler()).a(1, new i<>("{\"status\":\"success\"}"));
        new ContentInfoCallback(new ResponseHandler()).a(2, new i<>("{\"status\":\"success\"}"));
        // Only the latest toast is compared. Both callbacks raise the same text, in which a
        // full-width comma follows -12.
        assertEquals("-12，Data Exception,Please retry!", ShadowToast.getTextOfLatestToast());
    }
}
