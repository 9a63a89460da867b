/*
 * Reads the app secret from CoppaImpl at each get, so it reflects the latest setUp.
 */
package games.my.mrgs.coppa.internal;

public final class AppSecretProvider {
    private final CoppaImpl coppa;

    AppSecretProvider(CoppaImpl coppa) {
        this.coppa = coppa;
    }

    public String get() {
        return coppa.getAppSecret();
    }
}
