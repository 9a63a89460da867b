/*
 * Settings for the COPPA dialog: four fixed page file names and a restrict switch that starts
 * false. CoppaImpl copies them into CoppaOptions at each flow, so a change applies from the next
 * flow.
 */
package games.my.mrgs.coppa;

public abstract class MRGSCOPPAParameters {
    private boolean restrictEnabled;

    public String getBirthdayFile() {
        return "coppa_birthday.html";
    }

    public String getEmailFile() {
        return "coppa_email.html";
    }

    public String getCheckFile() {
        return "coppa_check.html";
    }

    public String getRestrictFile() {
        return "coppa_restrict.html";
    }

    public boolean isRestrictEnabled() {
        return restrictEnabled;
    }

    public void setRestrictEnabled(boolean restrictEnabled) {
        this.restrictEnabled = restrictEnabled;
    }
}
