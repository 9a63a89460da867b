/*
 * Runs under Robolectric against the in-process HTTP server that serve starts once for the class.
 * Between calls the tests change the shared data JSON (country, region), which alters what the
 * server answers next. The tests check four things: the CCPA string kept in default shared
 * preferences and the region check, where the COPPA flow stops on errors and on stored answers, a
 * child flow that ends only after the parent's approval reaches the server, and the error code for
 * a wrong app secret.
 */
package games.my.mrgs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import games.my.mrgs.ccpa.internal.MRGSCCPAImpl;
import games.my.mrgs.coppa.MRGSCOPPA;
import games.my.mrgs.coppa.MRGSCOPPAException;
import games.my.mrgs.coppa.MRGSCOPPAShowResult;
import games.my.mrgs.coppa.MRGSCOPPAShowResult.Reason;
import games.my.mrgs.coppa.internal.CoppaImpl;
import games.my.mrgs.coppa.internal.CoppaStorage;
import games.my.mrgs.coppa.internal.OnResponseCallback;
import games.my.mrgs.coppa.internal.data.MRGSSendEmailResult;
import games.my.mrgs.coppa.internal.ui.CoppaDialog;
import games.my.mrgs.internal.MRGServiceImpl;
import games.my.mrgs.utils.optional.Consumer;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {
    /**
     * Static and handed to the server by reference, so a put here changes later server answers
     * without restarting it.
     */
    private static final JSONObject data = new JSONObject();
    private final Activity activity = Robolectric.buildActivity(Activity.class).get();
    /**
     * The cast exposes setUp, reset, getParameters and getEmailStorage, which the COPPA tests use
     * to put the flow into a known state before each check.
     */
    private final CoppaImpl coppa = (CoppaImpl) MRGSCOPPA.getInstance();

    @BeforeClass
    public static void serve() throws Exception {
        // Maps app id "app" to secret "secret", the pair the COPPA tests pass to setUp; any other
        // secret fails the server's app check.
        Support.serve(data.put("apps", new JSONObject("{app: 'secret'}")));
    }

    @Test
    public void ccpaOptOutStopsSharingAndOnlyTheListedRegionsAreUnderCcpa() throws Exception {
        // The first instance is dropped before the assertion, so "1YYN" must come from default
        // shared preferences and not from object state.
        new MRGSCCPAImpl(activity).setCCPAUserPreference(1);
        MRGSCCPAImpl ccpa = new MRGSCCPAImpl(activity);
        assertEquals("1YYN", PreferenceManager.getDefaultSharedPreferences(activity).getString("IABUSPrivacy_String", null));
        // Reset is expected to bring the preference back to 0 and the third character to N;
        // setting 1 again brings Y back.
        ccpa.reset();
        assertEquals(0, ccpa.getCCPAUserPreference());
        assertEquals("1YNN", PreferenceManager.getDefaultSharedPreferences(activity).getString("IABUSPrivacy_String", null));
        ccpa.setCCPAUserPreference(1);
        assertEquals("1YYN", PreferenceManager.getDefaultSharedPreferences(activity).getString("IABUSPrivacy_String", null));

        // NY is expected to leave the user outside CCPA; the fetch runs in the background, so the
        // test waits for its log line first.
        data.put("country", "US").put("region", "NY");
        ccpa.fetchCountryIfNeeded();
        Support.await(() -> logged("region: NY"));
        assertFalse(ccpa.isUnderCCPA());
        data.put("region", "CA");
        ccpa.fetchCountryIfNeeded();
        Support.await(ccpa::isUnderCCPA);
        // Once CA has been seen, another fetch is expected only to log that the user is already
        // covered.
        ccpa.fetchCountryIfNeeded();
        assertTrue(logged("User already under CCPA"));
    }

    @Test
    public void coppaFlowStopsOnErrorsAndOnEachStoredAnswer() throws Exception {
        // Errors come back from flow as messages, so they are compared with the messages of
        // freshly built exceptions.
        assertEquals(MRGSCOPPAException.activityNotFound().getMessage(), flow(null));
        coppa.setUp("", "");
        assertEquals(MRGSCOPPAException.appIdNotSet().getMessage(), flow(activity));

        coppa.setUp("app", "secret");
        coppa.reset();
        // Each later assertion depends on the stored state left by the steps before it, so their
        // order matters.
        data.put("country", "FR");
        assertEquals(Reason.OUTSIDE_SCOPE_COPPA, flow(activity));
        CoppaStorage storage = coppa.getEmailStorage();
        // Equal accepted and current versions (1, 1) with no stored answer give
        // AGREEMENT_ACCEPTED; after an email is stored, the same versions give
        // NO_AGREEMENT_UPDATES.
        agreement(1, 1);
        assertEquals(Reason.AGREEMENT_ACCEPTED, flow(activity));
        storage.setEmailAccepted("parent@example.com");
        assertEquals(Reason.NO_AGREEMENT_UPDATES, flow(activity));
        // Current version 2 above accepted version 1 is expected to make the dialog due again,
        // even with an accepted email stored.
        agreement(1, 2);
        AtomicReference<Boolean> show = new AtomicReference<>();
        coppa.shouldShowCoppa(activity, show::set);
        assertTrue(show.get());
        storage.setAcceptedAdultUser();
        assertEquals(Reason.USER_OVERAGED, flow(activity));
        // Reset is expected to clear both the adult flag and the accepted emails.
        coppa.reset();
        agreement(0, 0);
        assertFalse(storage.wasAcceptedAdultUser() || storage.hasAtLeastOneAcceptedEmail());
    }

    @Test
    public void childWaitsForTheParentsAnswer() throws Exception {
        coppa.setUp("app", "secret");
        coppa.reset();
        coppa.getParameters().setRestrictEnabled(true);
        data.put("country", "GB");
        AtomicReference<MRGSCOPPAShowResult> shown = new AtomicReference<>();
        coppa.showCoppaFlowIfNeed(activity, (result, exception) -> shown.set(result));
        WebView web = Support.coppaPage();
        // The test calls the page's JavaScript bridge directly instead of running the page
        // scripts. Each call should load the next asset page: birthday, then email, then check,
        // then restrict.
        CoppaDialog.Bridge bridge = (CoppaDialog.Bridge) shadowOf(web).getJavascriptInterface("coppa");
        Consumer<String> page = file -> Support.await(() -> shadowOf(web).getLastLoadedUrl().equals("file:///android_asset/" + file));
        page.accept("coppa_birthday.html");
        bridge.onBirthday(2020, 1, 1);
        page.accept("coppa_email.html");
        bridge.onEmail("parent@example.com");
        page.accept("coppa_check.html");
        bridge.onCheck();
        page.accept("coppa_restrict.html");

        // Approval goes straight to the server, turning the email's pending status into accepted;
        // only the second onCheck after it is expected to close the dialog and report a shown
        // result.
        MRGServiceImpl.request(System.getProperty("mrgs.host") + "coppa/email/approve", new JSONObject("{email: 'parent@example.com', accepted: true}"));
        bridge.onCheck();
        Support.await(() -> shown.get() != null);
        assertTrue(shown.get().isShown());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The stored accepted email makes a later run stop with NO_AGREEMENT_UPDATES.
        assertEquals(Reason.NO_AGREEMENT_UPDATES, flow(activity));
    }

    @Test
    public void wrongAppSecretGivesNetworkError() {
        // "wrong" does not match the secret stored for "app", so the server answers 403, which the
        // client is expected to report as error code 4.
        coppa.setUp("app", "wrong");
        AtomicReference<MRGSError> error = new AtomicReference<>();
        coppa.sendEmail("parent@example.com", new OnResponseCallback<MRGSSendEmailResult>() {
            public void onSuccess(MRGSSendEmailResult result) {
            }

            public void onFailure(MRGSError failure) {
                error.set(failure);
            }
        });
        Support.await(() -> error.get() != null);
        assertEquals(4, error.get().getCode());
    }

    /**
     * Gives the reason on success or the exception message on failure, as Object, so callers can
     * compare against either kind. Waits until the callback has fired.
     */
    private Object flow(Activity activity) {
        AtomicReference<Object> outcome = new AtomicReference<>();
        coppa.showCoppaFlowIfNeed(activity, (result, exception) -> outcome.set(result != null ? result.getReason() : exception.getMessage()));
        Support.await(() -> outcome.get() != null);
        return outcome.get();
    }

    /**
     * commit writes synchronously, so the versions are in place before the next flow reads them.
     */
    private static void agreement(int accepted, int current) {
        MRGServiceImpl.getAppContext().getSharedPreferences("mrgs_gdpr", Context.MODE_PRIVATE).edit()
                .putInt("accepted_version", accepted).putInt("current_version", current).commit();
    }

    /**
     * Matches a substring of any message under tag MRGSGDPR; the CCPA fetch shows its progress
     * here only through these logs.
     */
    private static boolean logged(String text) {
        return ShadowLog.getLogsForTag("MRGSGDPR").stream().anyMatch(log -> log.msg.contains(text));
    }
}
