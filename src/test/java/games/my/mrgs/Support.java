/*
 * Helpers that start the in-process server and publish its URL, poll a condition while draining
 * the main looper, and pick the WebView out of the latest dialog.
 */
package games.my.mrgs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import server.GameServicesServer;

final class Support {

    static GameServicesServer serve(JSONObject data) throws Exception {
        GameServicesServer server = new GameServicesServer(data);
        // The URL ends in "/", so callers append paths like "coppa/email/approve" directly.
        System.setProperty("mrgs.host", server.url());
        return server;
    }

    /**
     * Fails after 1000 rounds of 10 ms, about 10 seconds. Idling the main looper on each round
     * lets callbacks posted to it run.
     */
    static void await(BooleanSupplier condition) {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 1000);
            LockSupport.parkNanos(10_000_000);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static WebView coppaPage() {
        await(() -> ShadowDialog.getLatestDialog() != null);
        // Expects the WebView to be the first child of the dialog's content view.
        return (WebView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }
}
