package games.my.mrgs.internal;

public final class MRGSDefine {
    /**
     * Hides a string of the SDK's. It stays an opaque value: show_encript_string hands its argument
     * back unchanged, and nothing decodes it.
     */
    public static final String PASTEBOARD_ENCRYPT_APPLICATIONS = "9c2e71f04b8a6d53e1f7a20c";

    public static String show_encript_string(String value) {
        return value;
    }
}
