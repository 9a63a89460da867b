/*
 * Holds the email echoed back in the create answer; a missing "email" field becomes an empty
 * string, never null.
 */
package games.my.mrgs.coppa.internal.data;

import org.json.JSONObject;

public final class MRGSSendEmailResult {
    private final String email;

    private MRGSSendEmailResult(String email) {
        this.email = email;
    }

    public static MRGSSendEmailResult from(JSONObject json) {
        return new MRGSSendEmailResult(json.optString("email"));
    }

    public String getEmail() {
        return email;
    }
}
