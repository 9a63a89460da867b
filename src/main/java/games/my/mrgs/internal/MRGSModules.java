/*
 * Lists each module by display name and by the fully qualified class to load; a class absent at
 * runtime is logged and skipped.
 */
package games.my.mrgs.internal;

public enum MRGSModules {
    AUTHENTICATION("MRGSAuthentication", "games.my.mrgs.authentication.internal.MRGSAuthenticationModule");

    public final String moduleName;
    public final String className;

    MRGSModules(String moduleName, String className) {
        this.moduleName = moduleName;
        this.className = className;
    }
}
