/*
 * Feeds raw answer strings straight into the response classes, with no network, and records what
 * the handler receives. One test covers the signature check and typed decoding. The other covers
 * the status envelope, malformed answers, and the progress dialog shown and hidden around a
 * request.
 */
package com.dropbox.mfsdk.network;

import android.app.Activity;
import android.app.ProgressDialog;

import com.a.a.f.i;
import com.dropbox.mfsdk.MFSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ResponsesTest {
    /**
     * The second call below turns every 5 into 6, which changes the amount, so the answer no
     * longer matches its signature and the handler gets -11.
     */
    private static final String SIGNED = "{\"id\":\"A1\",\"amount\":5,\"coin\":\"gold\",\"signature\":\"df2487fe92264c29cc520fc39e4e5262\"}";

    public static class Order {
        public String id;
        public int amount;
        public String coin;
        public String signature;
    }

    private final List<String> got = new ArrayList<>();
    private final ResponseHandler<Order> handler = new ResponseHandler<Order>() {
        @Override
        public void onSuccess(Order data) {
            got.add(data.id + " " + data.amount);
        }

        @Override
        public void onError(int code, String message) {
            got.add(code + " " + message);
        }
    };

    @Test
    public void checksSignatureAndDecodesTypedAnswer() {
        handler.handleResponse(SIGNED);
        handler.handleResponse(SIGNED.replace("5", "6"));
        new TypedResponse<Order>() {
            @Override
            public void onData(Object data) {
                got.add("typed " + ((Order) data).id);
            }
        }.handleResponse("{\"id\":\"B2\"}");
        assertEquals(List.of("A1 5", "-11 signature error", "typed B2"), got);
    }

    @Test
    public void unwrapsEnvelopeAndShowsProgress() {
        WrappedResponseCallback callback = new WrappedResponseCallback(handler);
        // A success envelope passes its data object to the handler, which checks the signature as
        // in the first test.
        callback.a(0, new i<>("{\"status\":\"success\",\"data\":" + SIGNED + "}"));
        callback.a(0, new i<>("{\"status\":\"error\",\"messageCode\":12,\"message\":\"no such order\"}"));
        // Text that is not JSON and an empty answer both become code -99 with an empty message.
        callback.a(0, new i<>("not json"));
        callback.a(0, new i<>(""));
        assertEquals(List.of("A1 5", "12 no such order", "-99 ", "-99 "), got);

        MFSdk.mProgressDialog = new ProgressDialog(Robolectric.buildActivity(Activity.class).setup().get());
        // a(int) shows MFSdk's progress dialog and b(int) hides it. The dialog needs a set-up
        // activity, which is why setup() is called above.
        callback.a(0);
        assertTrue(MFSdk.mProgressDialog.isShowing());
        callback.b(0);
        assertFalse(MFSdk.mProgressDialog.isShowing());
        // Cleared so the static dialog does not carry over into other tests.
        MFSdk.mProgressDialog = null;
    }
}
