/*
 * Holds the one public Google Games instance, a GoogleGamesWrapper built at class load whose base
 * is set later.
 */
package games.my.mrgs.authentication.googlegames;

import games.my.mrgs.authentication.googlegames.internal.GoogleGamesWrapper;

public abstract class MRGSGoogleGames
{
    private static final MRGSGoogleGames instance = new GoogleGamesWrapper();

    public static MRGSGoogleGames getInstance()
    {
        return instance;
    }
}
