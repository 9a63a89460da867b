/*
 * CCPA interface: whether the user is under CCPA, and their stored preference as an int.
 */
package games.my.mrgs.ccpa;

public abstract class MRGSCCPA {

    public abstract boolean isUnderCCPA();

    public abstract int getCCPAUserPreference();

    public abstract void setCCPAUserPreference(int preference);
}
