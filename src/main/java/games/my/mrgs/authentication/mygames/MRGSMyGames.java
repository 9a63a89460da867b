/*
 * Holds the one public MyGames instance, a MyGamesWrapper built at class load; callers set and
 * read the brand-hiding flag through it.
 */
package games.my.mrgs.authentication.mygames;

import games.my.mrgs.authentication.mygames.internal.MyGamesWrapper;

public abstract class MRGSMyGames
{
    private static final MRGSMyGames instance = new MyGamesWrapper();

    public static MRGSMyGames getInstance()
    {
        return instance;
    }

    public abstract void setHideBrandOccurrences(boolean hide);

    public abstract boolean shouldHideBrandOccurrences();
}
