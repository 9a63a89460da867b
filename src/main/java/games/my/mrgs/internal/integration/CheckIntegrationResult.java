/*
 * Wraps the integration answer as a map. The constructor is package-private, so only this package
 * creates one.
 */
package games.my.mrgs.internal.integration;

import games.my.mrgs.MRGSMap;

public final class CheckIntegrationResult {
    private final MRGSMap response;

    CheckIntegrationResult(MRGSMap response) {
        this.response = response;
    }

    public MRGSMap getOriginalResponse() {
        return response;
    }
}
