/*
 * Public MyGames instance that keeps its own copy of the brand-hiding flag and forwards changes to
 * the base once one is set.
 */
package games.my.mrgs.authentication.mygames.internal;

import games.my.mrgs.authentication.mygames.MRGSMyGames;

public final class MyGamesWrapper extends MRGSMyGames
{
    private MRGSMyGames base;
    private boolean hideBrandOccurrences;
    private boolean localisationEnabled;

    /**
     * setBase does not push the flag into the new base, so a value set earlier stays only in the
     * wrapper.
     */
    public void setBase(MRGSMyGames base)
    {
        this.base = base;
    }

    public MRGSMyGames getBase()
    {
        return base;
    }

    @Override
    public void setHideBrandOccurrences(boolean hide)
    {
        hideBrandOccurrences = hide;
        if (base != null)
        {
            base.setHideBrandOccurrences(hide);
        }
    }

    @Override
    public boolean shouldHideBrandOccurrences()
    {
        return hideBrandOccurrences;
    }

    public void setLocalisationEnabled(boolean enabled)
    {
        localisationEnabled = enabled;
    }

    public boolean isLocalisationEnabled()
    {
        return localisationEnabled;
    }
}
