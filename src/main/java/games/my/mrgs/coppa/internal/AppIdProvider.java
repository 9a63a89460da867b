/*
 * Reads the app id from CoppaImpl at each get, so later setUp calls are seen.
 */
package games.my.mrgs.coppa.internal;

public final class AppIdProvider {
    private final CoppaImpl coppa;

    AppIdProvider(CoppaImpl coppa) {
        this.coppa = coppa;
    }

    public String get() {
        return coppa.getAppId();
    }
}
