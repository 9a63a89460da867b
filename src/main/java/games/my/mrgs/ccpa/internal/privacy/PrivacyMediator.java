package games.my.mrgs.ccpa.internal.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

// Tells external SDKs whether they may share data, in the IAB US Privacy string they read.
public final class PrivacyMediator {
    private final SharedPreferences preferences;

    public PrivacyMediator(Activity activity) {
        preferences = activity.getSharedPreferences(activity.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public void preventShareData() {
        preferences.edit().putString("IABUSPrivacy_String", "1YYN").apply();
    }

    public void allowShareData() {
        preferences.edit().putString("IABUSPrivacy_String", "1YNN").apply();
    }
}
