/*
 * Performs both COPPA requests synchronously on the calling thread. Each request posts the app
 * credentials plus one field and parses the answer as JSON. The outcome goes to the callback on
 * that same thread: onSuccess with the parsed value, or onFailure with the IOException or
 * JSONException.
 */
package games.my.mrgs.coppa.internal.api;

import games.my.mrgs.coppa.internal.AppIdProvider;
import games.my.mrgs.coppa.internal.AppSecretProvider;
import games.my.mrgs.internal.MRGServiceImpl;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CoppaApiImpl implements CoppaApi {
    private final AppIdProvider appIdProvider;
    private final AppSecretProvider appSecretProvider;
    private final String host;

    public CoppaApiImpl(AppIdProvider appIdProvider, AppSecretProvider appSecretProvider, String host) {
        this.appIdProvider = appIdProvider;
        this.appSecretProvider = appSecretProvider;
        this.host = host;
    }

    @Override
    public void createEmail(String email, Callback<JSONObject> callback) {
        try {
            callback.onSuccess(new JSONObject(post("coppa/email/create", "email", email)));
        } catch (IOException | JSONException e) {
            callback.onFailure(e);
        }
    }

    @Override
    public void checkEmail(List<String> emails, Callback<JSONArray> callback) {
        try {
            // The list is sent as a JSON array under "emails". An empty answer body fails
            // JSONArray parsing and ends in onFailure.
            callback.onSuccess(new JSONArray(post("coppa/email/check", "emails", new JSONArray(emails))));
        } catch (IOException | JSONException e) {
            callback.onFailure(e);
        }
    }

    private String post(String path, String key, Object value) throws IOException, JSONException {
        JSONObject body = new JSONObject()
                .put("app_id", appIdProvider.get())
                .put("app_secret", appSecretProvider.get())
                .put(key, value);
        // The path is appended as is, so host must end in "/": a host ending in "/" plus
        // "coppa/email/check" gives one clean path. A non-2xx status throws IOException inside
        // request.
        return MRGServiceImpl.request(host + path, body);
    }
}
