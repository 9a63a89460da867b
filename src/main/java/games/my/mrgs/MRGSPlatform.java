/*
 * Platforms an app declares through MRGServiceParams.
 */
package games.my.mrgs;

public enum MRGSPlatform {
    ANDROID,
    FACEBOOK_CLOUD
}
