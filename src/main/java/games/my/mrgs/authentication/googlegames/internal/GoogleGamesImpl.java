/*
 * Google Play Games implementation that keeps the params it was built with, which carry no fields.
 * Constructing it marks Google Games as initialized in the AuthDiagnostic integration info.
 */
package games.my.mrgs.authentication.googlegames.internal;

import games.my.mrgs.MRGSExternalSDKParams;
import games.my.mrgs.authentication.googlegames.MRGSGoogleGames;
import games.my.mrgs.authentication.internal.AuthDiagnostic;
import games.my.mrgs.internal.integration.MRGSIntegrationCheck;

// Stand-in for Google Play Games sign-in: keeps its params.
public final class GoogleGamesImpl extends MRGSGoogleGames
{
    private final MRGSExternalSDKParams.GooglePlayGamesParams params;

    public GoogleGamesImpl(MRGSExternalSDKParams.GooglePlayGamesParams params)
    {
        this.params = params;
        MRGSIntegrationCheck.getDiagnosticInfo(AuthDiagnostic.class).googleGamesInitialized();
    }
}
