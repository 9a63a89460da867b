/*
 * Picks the accepted email out of a check answer. When several entries are accepted the last one
 * wins, and when none is accepted the field stays null.
 */
package games.my.mrgs.coppa.internal.data;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MRGSCheckEmailResult {
    private String acceptedEmail;

    public static MRGSCheckEmailResult from(JSONArray json) {
        MRGSCheckEmailResult result = new MRGSCheckEmailResult();
        for (int i = 0; i < json.length(); i++) {
            JSONObject item = json.optJSONObject(i);
            if ("accepted".equals(item.optString("status"))) {
                // optString yields "" for an accepted entry that has no email field.
                result.acceptedEmail = item.optString("email");
            }
        }
        return result;
    }

    public String getAcceptedEmail() {
        return acceptedEmail;
    }
}
