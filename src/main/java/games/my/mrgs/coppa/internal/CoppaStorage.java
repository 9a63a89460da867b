/*
 * Keeps the COPPA flow's state in the private "mrgs_coppa" preferences: an adult flag, a set of
 * pending parent emails and a set of accepted ones. Stored pending emails decide which page the
 * dialog opens on, and accepting one email drops the whole pending set.
 */
package games.my.mrgs.coppa.internal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class CoppaStorage {
    private final SharedPreferences preferences;

    public CoppaStorage(Context context) {
        preferences = context.getSharedPreferences("mrgs_coppa", Context.MODE_PRIVATE);
    }

    public boolean wasAcceptedAdultUser() {
        return preferences.getBoolean("adult", false);
    }

    public void setAcceptedAdultUser() {
        preferences.edit().putBoolean("adult", true).apply();
    }

    public boolean hasSavedPendingEmails() {
        return !emails("pending").isEmpty();
    }

    public boolean hasAtLeastOneAcceptedEmail() {
        return !emails("accepted").isEmpty();
    }

    public List<String> getPendingEmails() {
        return new ArrayList<>(emails("pending"));
    }

    public void addPendingEmail(String email) {
        Set<String> pending = emails("pending");
        pending.add(email);
        preferences.edit().putStringSet("pending", pending).apply();
    }

    public void setEmailAccepted(String email) {
        Set<String> accepted = emails("accepted");
        accepted.add(email);
        // Removing the "pending" key in the same edit clears every pending email, not only the one
        // just accepted.
        preferences.edit().putStringSet("accepted", accepted).remove("pending").apply();
    }

    public void clear() {
        preferences.edit().clear().apply();
    }

    private Set<String> emails(String key) {
        // Copies the stored set so callers can add to the copy before writing it back; a missing
        // key yields an empty set.
        return new HashSet<>(preferences.getStringSet(key, new HashSet<>()));
    }
}
