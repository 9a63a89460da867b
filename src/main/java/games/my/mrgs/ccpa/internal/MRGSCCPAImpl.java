/*
 * Applies the user's CCPA opt-out choice to external SDK data sharing and decides from location
 * data whether the user falls under CCPA. MRGSCCPAState holds the preference and flags.
 * updateMediator runs after construction, after a preference change and after reset, and tells
 * PrivacyMediator to stop or restart sharing. fetchCountryIfNeeded asks CountryFetcher for a
 * location only while the user is not already under CCPA. The callback onCountryChanged then
 * stores whether the reported country and region pair is one of the listed ones.
 */
package games.my.mrgs.ccpa.internal;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import games.my.mrgs.ccpa.MRGSCCPA;
import games.my.mrgs.ccpa.internal.privacy.PrivacyMediator;
import games.my.mrgs.gdpr.internal.CountryFetcher;
import games.my.mrgs.gdpr.internal.data.Country;

import java.util.Arrays;
import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class MRGSCCPAImpl extends MRGSCCPA {

    /**
     * Country and region pairs that place a user under CCPA. Lookup goes through List.contains, so
     * matching depends on Country.equals.
     */
    private static final List<Country> COUNTRIES = Arrays.asList(
        new Country("US", "CA"),
        new Country("US", "VA")
    );

    @NonNull
    private final MRGSCCPAState state;
    @NonNull
    private final PrivacyMediator mediator;

    public MRGSCCPAImpl(@NonNull Activity activity) {
        state = new MRGSCCPAState(activity);
        mediator = new PrivacyMediator(activity);
        // Applies the stored preference at once, so sharing is blocked from startup when the user
        // has opted out.
        updateMediator();
    }

    /**
     * A preference of 1 blocks sharing and records that it did so. Otherwise sharing is allowed
     * again only if a block was recorded earlier. For example, preference 0 with nothing recorded
     * makes no mediator call at all.
     */
    private void updateMediator() {

        if (getCCPAUserPreference() == 1) {
            Log.d("MRGSGDPR", "Disabling all external SDKs CCPA settings");
            state.setDisabledExternalSDKs(true);
            mediator.preventShareData();
        } else if (state.hasDisabledExternalSDKs()) {
            Log.d("MRGSGDPR", "Enabling all external SDKs CCPA settings");
            state.setDisabledExternalSDKs(false);
            mediator.allowShareData();
        }

    }


    @Override
    public boolean isUnderCCPA() {
        return state.isUnderCCPA();
    }

    @Override
    public int getCCPAUserPreference() {
        return state.getCCPAPreference();
    }

    @Override
    public void setCCPAUserPreference(int preference) {
        state.setCCPAPreference(preference);
        // Re-applies the mediator after storing, so a change from 1 to 0 lifts an earlier block.
        updateMediator();
    }

    public void fetchCountryIfNeeded() {
        if (!isUnderCCPA()) {
            // The result comes back through onCountryChanged, possibly after this method has
            // returned.
            CountryFetcher.fetchCountry(this::onCountryChanged);
        } else {
            Log.d("MRGSGDPR", "Skip fetch a country cause: User already under CCPA");
        }
    }

    public void onCountryChanged(@Nullable final Country country) {
        // A null country leaves the stored CCPA flag unchanged.
        if (country != null) {
            Log.d("MRGSGDPR", String.format(
                "Received country and region info for CCPA - country: %s, region: %s",
                country.getCountry(),
                country.getRegion()
                )
            );

            // A pair that is not in COUNTRIES stores false, which can clear an earlier true.
            state.setUnderCCPA(isRequiredCountry(country));
        }
    }

    private boolean isRequiredCountry(@NonNull final Country country) {
        return COUNTRIES.contains(country);
    }

    /**
     * Clears stored state, then re-runs updateMediator so data sharing follows the cleared state.
     */
    public void reset() {
        state.clear();
        updateMediator();
    }

}
