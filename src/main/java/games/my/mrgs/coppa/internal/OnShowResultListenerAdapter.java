/*
 * Turns the two-method show listener into a single completion callback. A result arrives as
 * (result, null) and an error as (null, exception), so the other argument is always null.
 */
package games.my.mrgs.coppa.internal;

import games.my.mrgs.coppa.MRGSCOPPA;
import games.my.mrgs.coppa.MRGSCOPPAException;
import games.my.mrgs.coppa.MRGSCOPPAShowResult;

final class OnShowResultListenerAdapter implements MRGSCOPPA.OnShowResultListener {
    private final MRGSCOPPA.OnShowResultCallback callback;

    OnShowResultListenerAdapter(MRGSCOPPA.OnShowResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(MRGSCOPPAShowResult result) {
        callback.onComplete(result, null);
    }

    @Override
    public void onError(MRGSCOPPAException exception) {
        callback.onComplete(null, exception);
    }
}
