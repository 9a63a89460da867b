/*
 * Answers both questions from the "mrgs_gdpr" preferences, reading them afresh on each call, so
 * MRGServiceImpl's app context must be set first.
 */
package games.my.mrgs.gdpr.internal;

import android.content.Context;

import games.my.mrgs.internal.MRGServiceImpl;

// Reads the agreement versions that the GDPR agreement screen stores (0: none).
public final class AgreementCenter {
    private static final AgreementCenter instance = new AgreementCenter();

    public static AgreementCenter getInstance() {
        return instance;
    }

    public boolean isAgreementAcceptedAtLeastOnce() {
        return version("accepted_version") > 0;
    }

    public boolean hasNewAgreementVersion() {
        // A user who never accepted gets false even when a current version exists. With accepted 2
        // and current 3 the answer is true; with accepted 0 and current 3 it is false.
        return isAgreementAcceptedAtLeastOnce() && version("current_version") > version("accepted_version");
    }

    private int version(String key) {
        return MRGServiceImpl.getAppContext().getSharedPreferences("mrgs_gdpr", Context.MODE_PRIVATE).getInt(key, 0);
    }
}
