/*
 * Public COPPA entry, backed by one CoppaImpl created at class load. setUp must give the app id
 * and secret before showCoppaFlowIfNeed, which otherwise reports appIdNotSet. Results reach both
 * the registered listener and the per-call callback.
 */
package games.my.mrgs.coppa;

import android.app.Activity;

import games.my.mrgs.coppa.internal.CoppaImpl;

public abstract class MRGSCOPPA {
    public static final String TAG = "MRGSCOPPA";

    private static final MRGSCOPPA instance = new CoppaImpl();

    public static MRGSCOPPA getInstance() {
        return instance;
    }

    public abstract void setUp(String appId, String appSecret);

    public abstract void setOnShowResultListener(OnShowResultListener listener);

    public abstract MRGSCOPPAParameters getParameters();

    public abstract void showCoppaFlowIfNeed(Activity activity);

    /**
     * Passing a null callback leaves only the registered listener to hear the result.
     */
    public abstract void showCoppaFlowIfNeed(Activity activity, OnShowResultCallback callback);

    public interface OnShowResultListener {
        void onResult(MRGSCOPPAShowResult result);

        void onError(MRGSCOPPAException exception);
    }

    public interface OnShowResultCallback {
        void onComplete(MRGSCOPPAShowResult result, MRGSCOPPAException exception);
    }
}
