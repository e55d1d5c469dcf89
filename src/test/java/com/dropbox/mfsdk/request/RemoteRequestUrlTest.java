/*
 * Checks that the static switches setDebug and setChessClass change which host the URL builders of
 * RemoteRequestUrl return; the steps run in one order because each switch stays set for the calls
 * after it.
 */
package com.dropbox.mfsdk.request;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Outside Robolectric, so that its environment switch stays out of the SDK tests' sandbox.
 */
public class RemoteRequestUrlTest {

    @Test
    public void switchesEnvironmentAndBuildsUrls() {
        // This is asserted before either switch is set, so it depends on the state the class
        // starts in.
        assertEquals("https://api.publisher.example/rest/v2/config", RemoteRequestUrl.GetConfig());
        RemoteRequestUrl.setDebug(false);
        assertEquals("https://api.publisher.example/rest/v2/pay/notify/GooglePlay", RemoteRequestUrl.GPGPNotify());
        // With debug on, the notice URL moves to the vendor's development host, and debug stays on
        // for the rest of the test.
        RemoteRequestUrl.setDebug(true);
        assertEquals("https://sdkdev.vendor.example/mobile/v1/notice", RemoteRequestUrl.UpdataUrl());
        // With both switches on, login goes to the tables host, while the event URL keeps the
        // vendor's tracking host.
        RemoteRequestUrl.setChessClass(true);
        assertEquals("https://tables.example/rest/v2/passport/signin", RemoteRequestUrl.Login());
        assertEquals("https://tj.vendor.example/api/platform/event", RemoteRequestUrl.EventLog());
    }
}
