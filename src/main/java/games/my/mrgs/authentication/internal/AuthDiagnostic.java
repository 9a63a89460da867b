/*
 * Collects the authentication module's diagnostic state and renders it as text for the integration
 * report: which of the four sign-in providers received params, which reported being initialized,
 * and whether the MyGames client id passed the server check. Startup code fills the fields through
 * the setParams overloads and the *Initialized methods, and onIntegrationResult later fills the
 * client-id verdict from the check response. The DiagnosticInfo overrides only read these fields
 * to build their strings. A provider counts as enabled purely because its params are non-null.
 */
package games.my.mrgs.authentication.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import games.my.mrgs.MRGSExternalSDKParams;
import games.my.mrgs.MRGSMap;
import games.my.mrgs.internal.integration.DiagnosticInfo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class AuthDiagnostic extends DiagnosticInfo
{
    private static final String TAG = "MRGSAuthentication";

    /**
     * Key looked up in the check response; a true or non-zero value under it means the id is
     * invalid, so the stored validity is its inverse.
     */
    static final String J_MY_GAMES_CLIENT_ID_INVALID = "invalid_mygames_client_id";

    @Nullable
    private MRGSExternalSDKParams.AmazonAuthParams amazonParams;
    @Nullable
    private MRGSExternalSDKParams.FacebookParams facebookParams;
    @Nullable
    private MRGSExternalSDKParams.GooglePlayGamesParams googleGamesParams;
    @Nullable
    private MRGSExternalSDKParams.MyGamesAuthParams myGamesParams;

    private boolean isAmazonInitialized;
    private boolean isFacebookInitialized;
    private boolean isGoogleGamesInitialized;
    private boolean isMyGamesInitialized;

    /**
     * Three states: null until a check response carries the flag, then true or false; null prints
     * as "unknown" and triggers the connectivity recommendation.
     */
    private Boolean isMyGamesClientIdValid;

    /**
     * Other classes can't construct this; the module always reaches its instance through
     * MRGSIntegrationCheck.getDiagnosticInfo(AuthDiagnostic.class).
     */
    private AuthDiagnostic()
    {
    }

    public void setParams(
        @Nullable MRGSExternalSDKParams.AmazonAuthParams params)
    {
        amazonParams = params;
    }

    public void setParams(
        @Nullable MRGSExternalSDKParams.FacebookParams params)
    {
        facebookParams = params;
    }

    public void setParams(
        @Nullable MRGSExternalSDKParams.GooglePlayGamesParams params)
    {
        googleGamesParams = params;
    }

    public void setParams(
        @Nullable MRGSExternalSDKParams.MyGamesAuthParams params)
    {
        myGamesParams = params;
    }

    public void amazonInitialized()
    {
        isAmazonInitialized = true;
    }

    public void facebookInitialized()
    {
        isFacebookInitialized = true;
    }

    public void googleGamesInitialized()
    {
        isGoogleGamesInitialized = true;
    }

    public void myGamesInitialized()
    {
        isMyGamesInitialized = true;
    }

    @Override
    @NonNull
    public String getIntegrationResult()
    {
        // Each provider block is a brace-wrapped, tab-indented pair of lines, with isEnabled
        // derived from whether its params were set.
        String amazon = "{\n\t\t"
            + "isEnabled: " + (amazonParams != null) + "\n\t\t"
            + "isInitialized: " + isAmazonInitialized + "\n\t}";

        String facebook = "{\n\t\t"
            + "isEnabled: " + (facebookParams != null) + "\n\t\t"
            + "isInitialized: " + isFacebookInitialized + "\n\t}";

        String googlePlayGames = "{\n\t\t"
            + "isEnabled: " + (googleGamesParams != null) + "\n\t\t"
            + "isInitialized: " + isGoogleGamesInitialized + "\n\t}";

        String myGames = "{\n\t\t"
            + "isEnabled: " + (myGamesParams != null) + "\n\t\t"
            + "isInitialized: " + isMyGamesInitialized + "\n\t\t"
            + "isMyGamesClientIdValid: " + (isMyGamesClientIdValid == null ? "unknown" : isMyGamesClientIdValid) + "\n\t}";

        // The top-level isEnabled is always true, whatever the providers report.
        return TAG + "{\n\tisEnabled: true\n\tMRGSAmazon: " + amazon + "\n\tMRGSFacebook: " + facebook + "\n\tMRGSGoogleGames: " + googlePlayGames + "\n\tMRGSMyGames: " + myGames + "\n}";
    }

    @Override
    @NonNull
    public String getRecommendations()
    {
        String result = "";

        // The null test comes first so that the else-if unboxes isMyGamesClientIdValid only once
        // it is set; without MyGames params the result stays empty whatever the flag holds.
        if (myGamesParams != null && isMyGamesClientIdValid == null)
        {
            result = "MRGSMyGames: Couldn't validate client id. Make sure you have a stable internet connection and try again.\n";
        }
        else if (myGamesParams != null && !isMyGamesClientIdValid)
        {
            result += "MyGames client id is incorrect. Please get valid one at mrgs.my.games in app setting view in integrations section.\n";
        }

        return result;
    }

    @Override
    public boolean hasSettings()
    {
        return amazonParams != null
            || facebookParams != null
            || googleGamesParams != null
            || myGamesParams != null;
    }

    @Override
    @NonNull
    public String getSettingsInfo()
    {
        // Joins the toString of each set params object, skipping nulls and adding ",\n\t" only
        // between entries, so with Facebook and MyGames set the result is
        // "<facebook>,\n\t<mygames>"; it is empty when none are set.
        String result = "";

        if (amazonParams != null)
        {
            result = result.concat(amazonParams.toString());
        }

        if (facebookParams != null)
        {
            if (result.length() > 0)
            {
                result = result.concat(",\n\t");
            }
            result = result.concat(facebookParams.toString());
        }

        if (googleGamesParams != null)
        {
            if (result.length() > 0)
            {
                result = result.concat(",\n\t");
            }
            result = result.concat(googleGamesParams.toString());
        }

        if (myGamesParams != null)
        {
            if (result.length() > 0)
            {
                result = result.concat(",\n\t");
            }
            result = result.concat(myGamesParams.toString());
        }

        return result;
    }

    void onIntegrationResult(@NonNull MRGSMap response)
    {
        // The null default means a missing key leaves the stored verdict unchanged.
        Object flag = response.get(J_MY_GAMES_CLIENT_ID_INVALID, null);

        // The flag may be a Boolean or an Integer: true gives invalid; Integer 0 gives valid and
        // any other number, e.g. 1, gives invalid; other types are ignored.
        if (flag instanceof Boolean)
        {
            isMyGamesClientIdValid = !(boolean) flag;
        }
        else if (flag instanceof Integer)
        {
            isMyGamesClientIdValid = (Integer) flag == 0;
        }
    }
}
