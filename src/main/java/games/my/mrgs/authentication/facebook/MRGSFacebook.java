/*
 * Holds the one public Facebook instance, a FacebookWrapper built at class load whose base is set
 * later.
 */
package games.my.mrgs.authentication.facebook;

import games.my.mrgs.authentication.facebook.internal.FacebookWrapper;

public abstract class MRGSFacebook
{
    private static final MRGSFacebook instance = new FacebookWrapper();

    public static MRGSFacebook getInstance()
    {
        return instance;
    }
}
