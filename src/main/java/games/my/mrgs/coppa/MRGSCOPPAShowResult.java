/*
 * Outcome of a COPPA flow: whether it was shown, and a Reason. CoppaImpl gives UNKNOWN both when
 * storage is missing and when the dialog is due.
 */
package games.my.mrgs.coppa;

public final class MRGSCOPPAShowResult {
    private final boolean shown;
    private final Reason reason;

    public MRGSCOPPAShowResult(boolean shown, Reason reason) {
        this.shown = shown;
        this.reason = reason;
    }

    public boolean isShown() {
        return shown;
    }

    public Reason getReason() {
        return reason;
    }

    public enum Reason {
        UNKNOWN,
        USER_OVERAGED,
        NO_AGREEMENT_UPDATES,
        AGREEMENT_ACCEPTED,
        OUTSIDE_SCOPE_COPPA
    }
}
