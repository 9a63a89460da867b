package games.my.mrgs.coppa.internal;

public final class AppSecretProvider {
    private final CoppaIml coppa;

    AppSecretProvider(CoppaIml coppa) {
        this.coppa = coppa;
    }

    public String get() {
        return coppa.getAppSecret();
    }
}
