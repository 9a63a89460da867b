/*
 * Immutable country and region pair, where either part may be null. Equality compares both parts
 * null-safely, and hashCode hashes the same two, so equal values hash alike.
 */
package games.my.mrgs.gdpr.internal.data;

import java.util.Objects;

public final class Country {
    private final String country;
    private final String region;

    public Country(String country, String region) {
        this.country = country;
        this.region = region;
    }

    public String getCountry() {
        return country;
    }

    public String getRegion() {
        return region;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Country && Objects.equals(country, ((Country) o).country) && Objects.equals(region, ((Country) o).region);
    }

    @Override
    public int hashCode() {
        return Objects.hash(country, region);
    }
}
