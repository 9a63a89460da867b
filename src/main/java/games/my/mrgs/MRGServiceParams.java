/*
 * Immutable app id and platform given to MRGService.init; both are stored as passed, without
 * checks.
 */
package games.my.mrgs;

public final class MRGServiceParams {
    private final String appId;
    private final MRGSPlatform platform;

    public MRGServiceParams(String appId, MRGSPlatform platform) {
        this.appId = appId;
        this.platform = platform;
    }

    public String getAppId() {
        return appId;
    }

    public MRGSPlatform getPlatform() {
        return platform;
    }
}
