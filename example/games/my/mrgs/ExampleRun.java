/*
 * Drives the SDK through one scripted session in a Robolectric activity: initialization with
 * Facebook and MyGames module params, an integration check, a CCPA country check, and the COPPA
 * flow answered with an adult birthday. The steps are asynchronous, so after each one the run
 * blocks in Support.await on a condition over state that the step changes, mostly the last text
 * that print recorded. COPPA setUp has to come before showCoppaFlowIfNeed, or the flow ends with
 * an appIdNotSet error.
 */
package games.my.mrgs;

import android.app.Activity;
import android.webkit.WebView;

import games.my.mrgs.authentication.facebook.MRGSFacebook;
import games.my.mrgs.authentication.facebook.internal.FacebookWrapper;
import games.my.mrgs.authentication.mygames.MRGSMyGames;
import games.my.mrgs.authentication.mygames.internal.MyGamesWrapper;
import games.my.mrgs.ccpa.internal.MRGSCCPAImpl;
import games.my.mrgs.coppa.MRGSCOPPA;
import games.my.mrgs.coppa.internal.ui.CoppaDialog;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

// A game's use of the SDK against the stand-in server; Robolectric plays the Android host.
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    /**
     * Last text passed to print; the awaits on the integration report and on the COPPA result test
     * its prefix.
     */
    private String printed = "";

    @Test
    public void run() throws Exception {
        Support.serve(new JSONObject("{country: 'US', region: 'CA', clientIds: ['my-client'], apps: {'my-app': 'my-secret'}}"));
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        MRGService.getInstance().init(activity, new MRGServiceParams("my-app", MRGSPlatform.ANDROID), Arrays.asList(
                new MRGSExternalSDKParams.FacebookParams("my-facebook-app"), new MRGSExternalSDKParams.MyGamesAuthParams("my-client")));
        MyGamesWrapper myGames = (MyGamesWrapper) MRGSMyGames.getInstance();
        // The MyGames wrapper's base is null until init sets it, so the run waits before printing
        // both bases.
        Support.await(() -> myGames.getBase() != null);
        print(((FacebookWrapper) MRGSFacebook.getInstance()).getBase() + "\n" + myGames.getBase());
        MRGService.getInstance().checkIntegration(this::print);
        Support.await(() -> printed.startsWith("Integration"));

        MRGSCCPAImpl ccpa = new MRGSCCPAImpl(activity);
        ccpa.fetchCountryIfNeeded();
        Support.await(ccpa::isUnderCCPA);
        print("Under CCPA: " + ccpa.isUnderCCPA() + ", preference: " + ccpa.getCCPAUserPreference());

        MRGSCOPPA.getInstance().setUp("my-app", "my-secret");
        MRGSCOPPA.getInstance().showCoppaFlowIfNeed(activity, (result, error) -> print("COPPA flow shown: " + result.isShown()));
        WebView page = Support.coppaPage();
        print("COPPA shows " + Shadows.shadowOf(page).getLastLoadedUrl() + "; an adult answers");
        ((CoppaDialog.Bridge) Shadows.shadowOf(page).getJavascriptInterface("coppa")).onBirthday(1990, 5, 17);
        Support.await(() -> printed.startsWith("COPPA flow"));
    }

    private void print(String text) {
        System.out.println(printed = text);
    }
}
