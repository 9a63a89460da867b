/*
 * Public Amazon instance; getBase returns null until setBase is called.
 */
package games.my.mrgs.authentication.amazon.internal;

import games.my.mrgs.authentication.amazon.MRGSAmazon;

public final class AmazonWrapper extends MRGSAmazon
{
    private MRGSAmazon base;

    public void setBase(MRGSAmazon base)
    {
        this.base = base;
    }

    public MRGSAmazon getBase()
    {
        return base;
    }
}
