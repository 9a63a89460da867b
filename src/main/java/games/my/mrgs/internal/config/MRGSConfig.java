/*
 * Wraps the config sections by module name. The locale flag is true only when the "MRGSMyGames"
 * section exists and its useLocale is true.
 */
package games.my.mrgs.internal.config;

import java.util.Map;

import org.json.JSONObject;

public final class MRGSConfig {
    private final Map<String, JSONObject> config;

    public MRGSConfig(Map<String, JSONObject> config) {
        this.config = config;
    }

    public boolean shouldUseLocaleForMyGames() {
        JSONObject myGames = config.get("MRGSMyGames");
        return myGames != null && myGames.optBoolean("useLocale");
    }
}
