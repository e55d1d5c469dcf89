/*
 * Buys the same order three ways. With billing unpaid it fails at once. With billing paid and the
 * server accepting, it succeeds. With billing paid but verification refused, the purchase stays
 * pending and PollingService starts. The paid flag is static, so it is set by reflection and reset
 * in finally to keep it from leaking into later tests.
 */
package com.dropbox.mfsdk.google;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.dropbox.mfsdk.PollingService;
import com.dropbox.mfsdk.SdkConfig;
import com.dropbox.mfsdk.SdkTestBase;
import com.google.billing.v3.IabHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GPBridgeActivityTest extends SdkTestBase {

    private GPBridgeActivity buy(String orderId) {
        Intent intent = new Intent(context, GPBridgeActivity.class).putExtra("sku", "gem_pack").putExtra("extraData", orderId);
        return Robolectric.buildActivity(GPBridgeActivity.class, intent).create().get();
    }

    /** Only a test switches the billing stand-in to paid. */
    private static void setPaid(boolean paid) throws ReflectiveOperationException {
        Field field = IabHelper.class.getDeclaredField("paid");
        field.setAccessible(true);
        field.setBoolean(null, paid);
    }

    @Test
    public void buysUnpaidPaidAndRefused() throws Exception {
        probe();
        SdkConfig.price = "4.99";
        GPBridgeActivity activity = buy("order-7");
        assertEquals(List.of("onFaild 3 1 Not paid: billing stand-in"), heard);
        assertTrue(activity.isFinishing());
        assertEquals(null, SdkConfig.cache.get("GP_Purchases"));

        setPaid(true);
        try {
            GPBridgeActivity paid = buy("order-7");
            // The purchase is cached right after create() and leaves the cache only when the
            // server's ok arrives later.
            assertEquals(1, pendingPurchases());
            await(() -> heard.size() == 2);
            assertEquals("onSuccess 3 success", heard.get(1));
            assertEquals(0, pendingPurchases());
            assertTrue(paid.isFinishing());
            assertEquals("4.99", sentEvents().get(0).get("value"));

            // Reusing order-7 after it was verified ends in code 205, and the activity stays open
            // until it is touched.
            GPBridgeActivity refused = buy("order-7");
            assertFalse(refused.isFinishing());
            ViewGroup content = refused.findViewById(android.R.id.content);
            long now = SystemClock.uptimeMillis();
            // One ACTION_DOWN at (5, 5) on the first content view is enough to finish the
            // activity.
            content.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
            assertTrue(refused.isFinishing());
            await(() -> heard.size() == 3);
            assertEquals("onFaild 3 205 server validate fail", heard.get(2));
            assertEquals(1, pendingPurchases());
            // A refused verification hands retrying over to PollingService.
            assertEquals(PollingService.class.getName(), shadowOf(refused).getNextStartedService().getComponent().getClassName());
        } finally {
            setPaid(false);
        }
    }
}
