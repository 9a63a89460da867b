/*
 * Public Facebook instance; getBase returns null until setBase installs an implementation.
 */
package games.my.mrgs.authentication.facebook.internal;

import games.my.mrgs.authentication.facebook.MRGSFacebook;

public final class FacebookWrapper extends MRGSFacebook
{
    private MRGSFacebook base;

    public void setBase(MRGSFacebook base)
    {
        this.base = base;
    }

    public MRGSFacebook getBase()
    {
        return base;
    }
}
