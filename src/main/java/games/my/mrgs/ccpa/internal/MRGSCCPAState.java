/*
 * Persists CCPA state in the private mrgs_ccpa SharedPreferences file: the under-CCPA flag, the
 * preference int and an external-SDKs flag. Values that were never set read as false or 0.
 */
package games.my.mrgs.ccpa.internal;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

final class MRGSCCPAState {
    private final SharedPreferences preferences;

    MRGSCCPAState(Activity activity) {
        preferences = activity.getSharedPreferences("mrgs_ccpa", Context.MODE_PRIVATE);
    }

    boolean isUnderCCPA() {
        return preferences.getBoolean("under_ccpa", false);
    }

    void setUnderCCPA(boolean underCCPA) {
        // apply writes to disk in the background but updates the in-memory values at once, so an
        // immediate read sees the new value.
        preferences.edit().putBoolean("under_ccpa", underCCPA).apply();
    }

    int getCCPAPreference() {
        return preferences.getInt("preference", 0);
    }

    void setCCPAPreference(int preference) {
        preferences.edit().putInt("preference", preference).apply();
    }

    boolean hasDisabledExternalSDKs() {
        return preferences.getBoolean("disabled_external_sdks", false);
    }

    void setDisabledExternalSDKs(boolean disabled) {
        preferences.edit().putBoolean("disabled_external_sdks", disabled).apply();
    }

    // Keeps the external-SDKs flag, so that reset() turns sharing back on.
    void clear() {
        preferences.edit().remove("under_ccpa").remove("preference").apply();
    }
}
