/*
 * Holds the one public Amazon instance, an AmazonWrapper built at class load whose base is set
 * later.
 */
package games.my.mrgs.authentication.amazon;

import games.my.mrgs.authentication.amazon.internal.AmazonWrapper;

public abstract class MRGSAmazon
{
    private static final MRGSAmazon instance = new AmazonWrapper();

    public static MRGSAmazon getInstance()
    {
        return instance;
    }
}
