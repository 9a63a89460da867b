/*
 * Collects the integration check's POST fields; a repeated key overwrites the earlier value.
 */
package games.my.mrgs.internal.integration;

import java.util.HashMap;
import java.util.Map;

public final class CheckIntegrationRequest {
    final Map<String, String> params = new HashMap<>();

    public void addPostParam(String key, String value) {
        params.put(key, value);
    }
}
