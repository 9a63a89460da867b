/*
 * Server calls of the COPPA flow: registering one parent email and checking a list of them.
 */
package games.my.mrgs.coppa.internal.api;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public interface CoppaApi {
    void createEmail(String email, Callback<JSONObject> callback);

    void checkEmail(List<String> emails, Callback<JSONArray> callback);
}
