package com.dropbox.mfsdk.request;

import com.dropbox.mfsdk.EventReporter;
import com.dropbox.mfsdk.SdkConfig;
import com.dropbox.mfsdk.SdkTestBase;
import com.dropbox.mfsdk.content.AppContent;
import com.dropbox.mfsdk.network.RemoteConfigCallback;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class HostProbeTest extends SdkTestBase {

    @Test
    public void picksLiveHostThenLoadsConfigAndNotice() throws Exception {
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

        server.configStatus = "error";
        EventReporter.initSdk();
        await(() -> RemoteConfigCallback.noticeList.isEmpty());
    }
}
