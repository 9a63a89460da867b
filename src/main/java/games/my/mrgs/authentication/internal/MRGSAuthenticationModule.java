/*
 * Sets up the authentication module at startup: for each provider it looks up params, records them
 * in the shared AuthDiagnostic, and installs a concrete implementation behind that provider's
 * singleton wrapper through setBase. It also takes part in the integration check, where
 * onInterceptRequest adds the MyGames client id to the outgoing request and onIntegrationResult
 * forwards the response to AuthDiagnostic. Both of these act only after initMyGames has stored
 * MyGames params. Remote config updates set the MyGames localisation flag on its wrapper.
 */
package games.my.mrgs.authentication.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.MRGSExternalSDKParams;
import games.my.mrgs.MRGSModuleParams;
import games.my.mrgs.MRGSPlatform;
import games.my.mrgs.MRGService;
import games.my.mrgs.MRGServiceParams;
import games.my.mrgs.authentication.amazon.MRGSAmazon;
import games.my.mrgs.authentication.amazon.internal.AmazonImpl;
import games.my.mrgs.authentication.amazon.internal.AmazonWrapper;
import games.my.mrgs.authentication.facebook.MRGSFacebook;
import games.my.mrgs.authentication.facebook.internal.AppSettings;
import games.my.mrgs.authentication.facebook.internal.FacebookWrapper;
import games.my.mrgs.authentication.facebook.internal.cloud.FacebookCloud;
import games.my.mrgs.authentication.facebook.internal.mobile.FacebookMobile;
import games.my.mrgs.authentication.googlegames.MRGSGoogleGames;
import games.my.mrgs.authentication.googlegames.internal.GoogleGamesImpl;
import games.my.mrgs.authentication.googlegames.internal.GoogleGamesWrapper;
import games.my.mrgs.authentication.mygames.MRGSMyGames;
import games.my.mrgs.authentication.mygames.internal.MyGamesImpl;
import games.my.mrgs.authentication.mygames.internal.MyGamesWrapper;
import games.my.mrgs.internal.MRGSDefine;
import games.my.mrgs.internal.MRGSModule;
import games.my.mrgs.internal.MRGSModules;
import games.my.mrgs.internal.config.MRGSConfig;
import games.my.mrgs.internal.config.MRGSRemoteConfig;
import games.my.mrgs.internal.integration.CheckIntegrationRequest;
import games.my.mrgs.internal.integration.CheckIntegrationResult;
import games.my.mrgs.internal.integration.MRGSIntegrationCheck;
import games.my.mrgs.internal.integration.OnIntegrationInterceptor;

import java.util.Map;

import org.json.JSONObject;

final class MRGSAuthenticationModule implements MRGSModule,
                                                MRGSRemoteConfig.OnUpdateConfigListener,
                                                OnIntegrationInterceptor
{
    /**
     * POST parameter name under which the MyGames client id is sent with the integration check.
     */
    private static final String KEY_MY_GAMES_CLIENT_ID = "mygames_client_id";

    /**
     * Computed once in the constructor and handed to the Amazon implementation, the Facebook
     * mobile AppSettings and the MyGames implementation.
     */
    private final String encryptString;
    @Nullable
    private MRGSExternalSDKParams.MyGamesAuthParams myGamesAuthParams;

    MRGSAuthenticationModule()
    {
        encryptString = MRGSDefine.show_encript_string(MRGSDefine.PASTEBOARD_ENCRYPT_APPLICATIONS);
    }

    @Override
    public boolean init(
        @NonNull MRGService service,
        @NonNull MRGServiceParams serviceParams,
        @NonNull Map<Class<? extends MRGSModuleParams>, MRGSModuleParams> moduleParams,
        @NonNull Map<String, JSONObject> config)
    {
        // Requests the AuthDiagnostic before any provider is set up; the returned instance is not
        // used here.
        MRGSIntegrationCheck.getDiagnosticInfo(AuthDiagnostic.class);

        // Providers are set up in this fixed order, and each init method does nothing when its
        // params lookup returns null; init returns true even when no provider is configured.
        initAmazon(AuthUtils.findAmazonParams(moduleParams, config));
        initFacebookSdk(serviceParams, AuthUtils.findFacebookParams(moduleParams, config));
        initGoogleGamesSdk(AuthUtils.findGoogleParams(moduleParams, config));
        initMyGames(serviceParams, AuthUtils.findMyGamesParams(moduleParams, config));

        return true;
    }

    private void initAmazon(@Nullable MRGSExternalSDKParams.AmazonAuthParams amazonAuthParams)
    {
        if(amazonAuthParams != null)
        {
            MRGSIntegrationCheck
                .getDiagnosticInfo(AuthDiagnostic.class)
                .setParams(amazonAuthParams);

            // The cast requires MRGSAmazon.getInstance() to be an AmazonWrapper; any other type
            // throws ClassCastException.
            AmazonImpl amazonImpl = AmazonImpl.newInstance(encryptString);
            ((AmazonWrapper) MRGSAmazon.getInstance()).setBase(amazonImpl);
        }
    }

    private void initFacebookSdk(@NonNull MRGServiceParams serviceParams,
                                 @Nullable MRGSExternalSDKParams.FacebookParams params)
    {
        if (params != null)
        {
            MRGSIntegrationCheck
                .getDiagnosticInfo(AuthDiagnostic.class)
                .setParams(params);

            MRGSFacebook facebook;
            String facebookAppId = params.getAppId();
            // The platform chooses the implementation: FacebookCloud takes no app id, while
            // FacebookMobile is built from the app id and encryptString.
            boolean isCloud = serviceParams.getPlatform() == MRGSPlatform.FACEBOOK_CLOUD;
            if(isCloud)
            {
                facebook = new FacebookCloud();
            }
            else
            {
                AppSettings appSettings = new AppSettings(facebookAppId, encryptString);
                facebook = new FacebookMobile(appSettings);
            }
            ((FacebookWrapper) MRGSFacebook.getInstance()).setBase(facebook);
        }
    }

    private void initGoogleGamesSdk(@Nullable MRGSExternalSDKParams.GooglePlayGamesParams googleGamesParams)
    {
        if (googleGamesParams != null)
        {
            MRGSIntegrationCheck
                .getDiagnosticInfo(AuthDiagnostic.class)
                .setParams(googleGamesParams);

            GoogleGamesImpl googleGamesImpl = new GoogleGamesImpl(googleGamesParams);

            ((GoogleGamesWrapper) MRGSGoogleGames.getInstance()).setBase(googleGamesImpl);
        }
    }

    private void initMyGames(@NonNull MRGServiceParams serviceParams,
                             @Nullable MRGSExternalSDKParams.MyGamesAuthParams myGamesParams)
    {
        MRGSIntegrationCheck.getDiagnosticInfo(AuthDiagnostic.class).setParams(this.myGamesAuthParams);
        if(myGamesParams != null)
        {
            MRGSIntegrationCheck.getDiagnosticInfo(AuthDiagnostic.class).setParams(myGamesParams);
            // Storing the params here is what turns on the client-id POST param and the forwarding
            // of check results.
            myGamesAuthParams = myGamesParams;

            MyGamesWrapper myGamesWrapper = (MyGamesWrapper) MRGSMyGames.getInstance();
            MyGamesImpl myGamesAuth = new MyGamesImpl(serviceParams.getAppId(), encryptString, myGamesParams);
            // Copies the wrapper's current hide-brand setting onto the new implementation before
            // setBase installs it.
            myGamesAuth.setHideBrandOccurrences(myGamesWrapper.shouldHideBrandOccurrences());
            myGamesWrapper.setBase(myGamesAuth);
        }
    }

    @Override
    public String getName()
    {
        return MRGSModules.AUTHENTICATION.moduleName;
    }

    @Override
    public String getVersion()
    {
        return "6.0.0-a04";
    }

    @Override
    public String getBuild()
    {
        return "11364";
    }

    @Override
    public String getVersionString()
    {
        // Joins version and build with a colon, giving "6.0.0-a04:11364"; the String on the left
        // makes the char ':' concatenate as text.
        return getVersion() + ':' + getBuild();
    }

    @Override
    public void onConfigUpdated(@NonNull MRGSConfig config)
    {
        MyGamesWrapper myGamesModuleWrapper = (MyGamesWrapper) MRGSMyGames.getInstance();
        // Runs whether or not MyGames params were configured, since it only sets a flag on the
        // wrapper.
        myGamesModuleWrapper.setLocalisationEnabled(config.shouldUseLocaleForMyGames());
    }

    @Override
    public void onInterceptRequest(@NonNull CheckIntegrationRequest request)
    {
        if(myGamesAuthParams != null)
        {
            // Without MyGames params the request is left unchanged.
            request.addPostParam(KEY_MY_GAMES_CLIENT_ID, myGamesAuthParams.getClientId());
        }
    }

    @Override
    public void onIntegrationResult(@NonNull CheckIntegrationResult checkResponse)
    {
        if(myGamesAuthParams != null)
        {
            // Passes the raw response map, from which AuthDiagnostic reads the invalid-client-id
            // flag; when this is skipped, the stored validity stays null.
            MRGSIntegrationCheck.getDiagnosticInfo(AuthDiagnostic.class).onIntegrationResult(checkResponse.getOriginalResponse());
        }
    }
}
