/*
 * Exception built only through its two factories, each with a fixed message: one for a null
 * activity, one for a missing app id and secret.
 */
package games.my.mrgs.coppa;

public final class MRGSCOPPAException extends Exception {

    private MRGSCOPPAException(String message) {
        super(message);
    }

    public static MRGSCOPPAException activityNotFound() {
        return new MRGSCOPPAException("Activity cannot be null");
    }

    public static MRGSCOPPAException appIdNotSet() {
        return new MRGSCOPPAException("App id and secret are not set");
    }
}
