/*
 * One module's section of the integration report; its settings info is printed only when
 * hasSettings is true.
 */
package games.my.mrgs.internal.integration;

public abstract class DiagnosticInfo {

    public abstract String getIntegrationResult();

    public abstract String getRecommendations();

    public abstract boolean hasSettings();

    public abstract String getSettingsInfo();
}
