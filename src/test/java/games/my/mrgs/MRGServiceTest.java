/*
 * Drives MRGService through init and integration checks under Robolectric, with JSON handed to
 * Support.serve before each phase. init finishes asynchronously after the config request, so each
 * step waits for a visible effect before asserting. The first test covers providers set up from
 * params and from config; the second covers the cloud platform, client id validation and the
 * billing flags in the report.
 */
package games.my.mrgs;

import static org.junit.Assert.*;

import games.my.mrgs.MRGSExternalSDKParams.FacebookParams;
import games.my.mrgs.MRGSExternalSDKParams.MyGamesAuthParams;
import games.my.mrgs.authentication.facebook.MRGSFacebook;
import games.my.mrgs.authentication.facebook.internal.FacebookWrapper;
import games.my.mrgs.authentication.facebook.internal.cloud.FacebookCloud;
import games.my.mrgs.authentication.facebook.internal.mobile.FacebookMobile;
import games.my.mrgs.authentication.googlegames.MRGSGoogleGames;
import games.my.mrgs.authentication.googlegames.internal.GoogleGamesWrapper;
import games.my.mrgs.authentication.internal.AuthDiagnostic;
import games.my.mrgs.authentication.mygames.MRGSMyGames;
import games.my.mrgs.authentication.mygames.internal.MyGamesWrapper;
import games.my.mrgs.billing.internal.BillingDiagnostic;
import games.my.mrgs.internal.integration.MRGSIntegrationCheck;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MRGServiceTest {
    private final FacebookWrapper facebook = (FacebookWrapper) MRGSFacebook.getInstance();
    private final MyGamesWrapper myGames = (MyGamesWrapper) MRGSMyGames.getInstance();

    @Test
    public void initSetsUpProvidersFromParamsThenConfig() throws Exception {
        // The config names a Google Games section with no params, and a MyGames section with
        // useLocale true.
        Support.serve(new JSONObject("{config: {MRGSGoogleGames: {}, MRGSMyGames: {clientId: 'from-config', useLocale: true}}}"));
        myGames.setHideBrandOccurrences(true);
        init(MRGSPlatform.ANDROID, new FacebookParams("fb-app"), new MyGamesAuthParams("client"));
        // Google Games gets no params, so its base appearing shows it was set up from its config
        // section.
        Support.await(() -> ((GoogleGamesWrapper) MRGSGoogleGames.getInstance()).getBase() != null);

        assertTrue(facebook.getBase() instanceof FacebookMobile);
        // Localisation follows the config's useLocale flag, while the hide-brand flag set before
        // init survives it.
        assertTrue(myGames.getBase().shouldHideBrandOccurrences() && myGames.isLocalisationEnabled());
        AuthDiagnostic diagnostic = MRGSIntegrationCheck.getDiagnosticInfo(AuthDiagnostic.class);
        // The settings list Google Play Games params even though none were passed; they come from
        // its config section.
        assertEquals("FacebookParams{appId='fb-app'},\n\tGooglePlayGamesParams{},\n\tMyGamesAuthParams{clientId='client'}",
                diagnostic.getSettingsInfo());
        // Whitespace is stripped so the check does not depend on the report's indentation.
        assertTrue(diagnostic.getIntegrationResult().replaceAll("\\s+", "").contains("MRGSAmazon:{isEnabled:falseisInitialized:false}"
                + "MRGSFacebook:{isEnabled:trueisInitialized:true}MRGSGoogleGames:{isEnabled:trueisInitialized:true}"));
    }

    @Test
    public void cloudStartThenIntegrationReportsOfClientIdAndBilling() throws Exception {
        Support.serve(new JSONObject()).close();
        myGames.setLocalisationEnabled(true);
        init(MRGSPlatform.FACEBOOK_CLOUD, new FacebookParams("fb-app"), new MyGamesAuthParams("unknown-client"));
        Support.await(() -> facebook.getBase() instanceof FacebookCloud);
        // Localisation enabled before init ends up false, since this config gives no MyGames
        // useLocale flag.
        assertFalse(myGames.isLocalisationEnabled());
        String report = check();
        assertTrue(report, report.contains("isMyGamesClientIdValid: unknown") && report.contains("Couldn't validate client id. Make sure you have a stable internet connection and try again."));

        // "unknown-client" is absent from the listed client ids, so validation now reports false.
        Support.serve(new JSONObject("{clientIds: ['known-client']}"));
        report = check();
        assertTrue(report, report.contains("isMyGamesClientIdValid: false") && report.contains("client id is incorrect."));
        // Re-initializing with a listed id flips the report to true and drops the incorrect-id
        // hint.
        initMyGames("known-client");
        report = check();
        assertTrue(report, report.contains("isMyGamesClientIdValid: true") && !report.contains("client id is incorrect."));

        BillingDiagnostic billing = MRGSIntegrationCheck.getDiagnosticInfo(BillingDiagnostic.class);
        // No billing call has happened yet, so the flag reads false.
        assertTrue(check().contains("isLoadProductsCalled: false"));
        billing.setParams(new MRGSExternalSDKParams.SamsungBillingParams());
        billing.loadProducts();
        billing.buyProduct();
        billing.restoreTransactions();
        report = check();
        assertTrue(report, report.contains("isLoadProductsCalled: true\n\tisBuyProductCalled: true"
                + "\n\tisRestoreTransactionsCalled: true\n}\nSettings: SamsungBillingParams{}"));
        assertFalse(report, report.contains("Billing API"));
    }

    private static void init(MRGSPlatform platform, MRGSModuleParams... params) {
        MRGService.getInstance().init(RuntimeEnvironment.getApplication(), new MRGServiceParams("app", platform), Arrays.asList(params));
    }

    /**
     * Waits for a new MyGames base object, compared by reference, because init replaces it
     * asynchronously.
     */
    private void initMyGames(String clientId) {
        Object before = myGames.getBase();
        init(MRGSPlatform.ANDROID, new MyGamesAuthParams(clientId));
        Support.await(() -> myGames.getBase() != before);
    }

    private static String check() {
        // The report arrives in a callback on the main thread, so it is collected here and awaited
        // until set.
        AtomicReference<String> report = new AtomicReference<>();
        MRGService.getInstance().checkIntegration(report::set);
        Support.await(() -> report.get() != null);
        return report.get();
    }
}
