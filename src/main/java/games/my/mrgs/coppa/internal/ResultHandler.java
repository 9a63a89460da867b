/*
 * Fans a COPPA show outcome out to every registered listener on the main thread. A not-shown
 * result carries a reason, a shown result carries none, and an error goes to onError instead of
 * onResult.
 */
package games.my.mrgs.coppa.internal;

import games.my.mrgs.coppa.MRGSCOPPA;
import games.my.mrgs.coppa.MRGSCOPPAException;
import games.my.mrgs.coppa.MRGSCOPPAShowResult;
import games.my.mrgs.utils.MRGSThreadUtil;

import java.util.List;

public final class ResultHandler {
    private final List<MRGSCOPPA.OnShowResultListener> listeners;

    public ResultHandler(List<MRGSCOPPA.OnShowResultListener> listeners) {
        this.listeners = listeners;
    }

    public static void sendResult(ResultHandler handler, MRGSCOPPAShowResult.Reason reason) {
        handler.send(new MRGSCOPPAShowResult(false, reason), null);
    }

    public static void sendError(ResultHandler handler, MRGSCOPPAException exception) {
        handler.send(null, exception);
    }

    public void sendShown() {
        send(new MRGSCOPPAShowResult(true, null), null);
    }

    /**
     * The delivery is posted rather than run inline, so listeners run after the caller returns and
     * see the list as it is when the task runs. A null result means the exception is delivered.
     */
    private void send(MRGSCOPPAShowResult result, MRGSCOPPAException exception) {
        MRGSThreadUtil.invokeInUiThread(() -> {
            for (MRGSCOPPA.OnShowResultListener listener : listeners) {
                if (result != null) {
                    listener.onResult(result);
                } else {
                    listener.onError(exception);
                }
            }
        });
    }
}
