package games.my.mrgs.coppa.internal;

public final class AppIdProvider {
    private final CoppaIml coppa;

    AppIdProvider(CoppaIml coppa) {
        this.coppa = coppa;
    }

    public String get() {
        return coppa.getAppId();
    }
}
