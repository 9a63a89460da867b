/*
 * Amazon sign-in implementation, built only through newInstance because the constructor is
 * private. Constructing one stores the given string and marks Amazon as initialized in the
 * AuthDiagnostic integration info.
 */
package games.my.mrgs.authentication.amazon.internal;

import games.my.mrgs.authentication.amazon.MRGSAmazon;
import games.my.mrgs.authentication.internal.AuthDiagnostic;
import games.my.mrgs.internal.integration.MRGSIntegrationCheck;

// Stand-in for Amazon sign-in: keeps its settings.
public final class AmazonImpl extends MRGSAmazon
{
    private final String encryptString;

    private AmazonImpl(String encryptString)
    {
        this.encryptString = encryptString;
        MRGSIntegrationCheck.getDiagnosticInfo(AuthDiagnostic.class).amazonInitialized();
    }

    public static AmazonImpl newInstance(String encryptString)
    {
        return new AmazonImpl(encryptString);
    }
}
