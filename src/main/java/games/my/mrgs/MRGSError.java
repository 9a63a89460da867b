/*
 * Immutable pair of a numeric code and a message; CoppaImpl fills it with code 4 and the
 * exception's message when a request fails.
 */
package games.my.mrgs;

public final class MRGSError {
    private final int code;
    private final String message;

    public MRGSError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
