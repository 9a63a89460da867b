/*
 * Public Google Games instance; getBase returns null until setBase installs an implementation.
 */
package games.my.mrgs.authentication.googlegames.internal;

import games.my.mrgs.authentication.googlegames.MRGSGoogleGames;

public final class GoogleGamesWrapper extends MRGSGoogleGames
{
    private MRGSGoogleGames base;

    public void setBase(MRGSGoogleGames base)
    {
        this.base = base;
    }

    public MRGSGoogleGames getBase()
    {
        return base;
    }
}
