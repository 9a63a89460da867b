/*
 * Resolves the parameters for each sign-in module from two sources: params passed in code, looked
 * up by their class, and the module config, looked up by module name. Params passed in code always
 * win, and the config only fills in when none were passed for that class.
 */
package games.my.mrgs.authentication.internal;

import games.my.mrgs.MRGSExternalSDKParams.AmazonAuthParams;
import games.my.mrgs.MRGSExternalSDKParams.FacebookParams;
import games.my.mrgs.MRGSExternalSDKParams.GooglePlayGamesParams;
import games.my.mrgs.MRGSExternalSDKParams.MyGamesAuthParams;
import games.my.mrgs.MRGSModuleParams;

import java.util.Map;

import org.json.JSONObject;

final class AuthUtils
{
    static AmazonAuthParams findAmazonParams(Map<?, MRGSModuleParams> moduleParams, Map<String, JSONObject> config)
    {
        // Amazon and Google Games need only a config entry under their module name; the entry's
        // contents are not read.
        return find(moduleParams, AmazonAuthParams.class, config.containsKey("MRGSAmazon") ? new AmazonAuthParams() : null);
    }

    static FacebookParams findFacebookParams(Map<?, MRGSModuleParams> moduleParams, Map<String, JSONObject> config)
    {
        String appId = value(config, "MRGSFacebook", "appId");
        return find(moduleParams, FacebookParams.class, appId != null ? new FacebookParams(appId) : null);
    }

    static GooglePlayGamesParams findGoogleParams(Map<?, MRGSModuleParams> moduleParams, Map<String, JSONObject> config)
    {
        return find(moduleParams, GooglePlayGamesParams.class, config.containsKey("MRGSGoogleGames") ? new GooglePlayGamesParams() : null);
    }

    static MyGamesAuthParams findMyGamesParams(Map<?, MRGSModuleParams> moduleParams, Map<String, JSONObject> config)
    {
        String clientId = value(config, "MRGSMyGames", "clientId");
        // Example: with no MyGamesAuthParams passed and config {MRGSMyGames: {clientId: 'c'}}, the
        // result is new MyGamesAuthParams("c"); with no clientId key, the result is null.
        return find(moduleParams, MyGamesAuthParams.class, clientId != null ? new MyGamesAuthParams(clientId) : null);
    }

    private static <T extends MRGSModuleParams> T find(Map<?, MRGSModuleParams> moduleParams, Class<T> type, T fromConfig)
    {
        // The map must be keyed by the params class; a value of another type under that key makes
        // cast throw ClassCastException.
        MRGSModuleParams params = moduleParams.get(type);
        return params != null ? type.cast(params) : fromConfig;
    }

    private static String value(Map<String, JSONObject> config, String module, String key)
    {
        JSONObject entry = config.get(module);
        return entry != null && entry.has(key) ? entry.optString(key) : null;
    }
}
