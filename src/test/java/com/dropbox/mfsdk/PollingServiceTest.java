/*
 * Checks that PollingService keeps a refused purchase and schedules a retry, then removes the
 * purchase and stops itself once the server accepts it.
 */
package com.dropbox.mfsdk;

import android.os.SystemClock;

import com.dropbox.mfsdk.network.PurchaseRecords;
import com.google.billing.v3.Purchase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class PollingServiceTest extends SdkTestBase {

    @Test
    public void retriesPendingPurchaseUntilAcceptedThenStops() throws Exception {
        probe();
        PurchaseRecords records = new PurchaseRecords();
        records.purchases.add(new Purchase("gem_pack", "order-9"));
        SdkConfig.cache.put("GP_Purchases", records);
        // Listing the order here makes the server refuse it, and clearing the list below lets it
        // through.
        server.acceptedOrders.add("GPA.order-9");
        PollingService service = Robolectric.buildService(PollingService.class).create().startCommand(0, 1).get();
        // refused, so a retry waits on the main looper
        await(() -> shadowOf(getMainLooper()).getNextScheduledTaskTime().toMillis() > SystemClock.uptimeMillis());
        assertFalse(shadowOf(service).isStoppedBySelf());
        assertEquals(1, pendingPurchases());

        server.acceptedOrders.clear();
        // Moving the looper clock forward by the retry delay runs the scheduled round.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(PollingService.RETRY_DELAY_MILLIS));
        await(() -> shadowOf(service).isStoppedBySelf());
        assertEquals(0, pendingPurchases());
    }
}
