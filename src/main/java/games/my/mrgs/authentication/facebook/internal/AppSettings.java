/*
 * Immutable Facebook app id and string handed to FacebookMobile; no getters expose them.
 */
package games.my.mrgs.authentication.facebook.internal;

public final class AppSettings
{
    private final String appId;
    private final String encryptString;

    public AppSettings(String appId, String encryptString)
    {
        this.appId = appId;
        this.encryptString = encryptString;
    }
}
