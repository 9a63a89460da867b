/*
 * MyGames sign-in implementation holding the app id, a string and the client params it was built
 * with. Constructing it marks MyGames as initialized in the AuthDiagnostic info. Its brand-hiding
 * flag starts false and changes only through setHideBrandOccurrences, which MyGamesWrapper calls
 * once its base is set.
 */
package games.my.mrgs.authentication.mygames.internal;

import games.my.mrgs.MRGSExternalSDKParams;
import games.my.mrgs.authentication.internal.AuthDiagnostic;
import games.my.mrgs.authentication.mygames.MRGSMyGames;
import games.my.mrgs.internal.integration.MRGSIntegrationCheck;

// Stand-in for MyGames sign-in: keeps its settings.
public final class MyGamesImpl extends MRGSMyGames
{
    private final String appId;
    private final String encryptString;
    private final MRGSExternalSDKParams.MyGamesAuthParams params;
    private boolean hideBrandOccurrences;

    public MyGamesImpl(String appId, String encryptString, MRGSExternalSDKParams.MyGamesAuthParams params)
    {
        this.appId = appId;
        this.encryptString = encryptString;
        this.params = params;
        MRGSIntegrationCheck.getDiagnosticInfo(AuthDiagnostic.class).myGamesInitialized();
    }

    @Override
    public void setHideBrandOccurrences(boolean hide)
    {
        hideBrandOccurrences = hide;
    }

    @Override
    public boolean shouldHideBrandOccurrences()
    {
        return hideBrandOccurrences;
    }
}
