/*
 * Cloud-platform Facebook implementation that takes no settings; constructing it only marks
 * Facebook as initialized in the AuthDiagnostic info.
 */
package games.my.mrgs.authentication.facebook.internal.cloud;

import games.my.mrgs.authentication.facebook.MRGSFacebook;
import games.my.mrgs.authentication.internal.AuthDiagnostic;
import games.my.mrgs.internal.integration.MRGSIntegrationCheck;

// Stand-in for Facebook sign-in on the cloud platform.
public final class FacebookCloud extends MRGSFacebook
{
    public FacebookCloud()
    {
        MRGSIntegrationCheck.getDiagnosticInfo(AuthDiagnostic.class).facebookInitialized();
    }
}
