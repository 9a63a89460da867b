/*
 * Sends a request to the server's "country" path with no body. The consumer gets null when the
 * request fails, and otherwise a Country whose missing fields are null.
 */
package games.my.mrgs.gdpr.internal;

import games.my.mrgs.gdpr.internal.data.Country;
import games.my.mrgs.internal.MRGServiceImpl;
import games.my.mrgs.utils.optional.Consumer;

public final class CountryFetcher {

    public static void fetchCountry(Consumer<Country> consumer) {
        MRGServiceImpl.send("country", null, json -> consumer.accept(json == null ? null
                : new Country(json.optString("country", null), json.optString("region", null))));
    }
}
