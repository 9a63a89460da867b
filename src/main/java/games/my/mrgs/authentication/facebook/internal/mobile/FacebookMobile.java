/*
 * Mobile Facebook implementation that holds its AppSettings. Constructing it marks Facebook as
 * initialized in the AuthDiagnostic info, the same mark that FacebookCloud sets, so the
 * integration info cannot tell the two apart.
 */
package games.my.mrgs.authentication.facebook.internal.mobile;

import games.my.mrgs.authentication.facebook.MRGSFacebook;
import games.my.mrgs.authentication.facebook.internal.AppSettings;
import games.my.mrgs.authentication.internal.AuthDiagnostic;
import games.my.mrgs.internal.integration.MRGSIntegrationCheck;

// Stand-in for Facebook sign-in: keeps its settings.
public final class FacebookMobile extends MRGSFacebook
{
    private final AppSettings appSettings;

    public FacebookMobile(AppSettings appSettings)
    {
        this.appSettings = appSettings;
        MRGSIntegrationCheck.getDiagnosticInfo(AuthDiagnostic.class).facebookInitialized();
    }
}
