/*
 * Hooks a module into the check twice: before the request is sent and after the answer arrives.
 */
package games.my.mrgs.internal.integration;

public interface OnIntegrationInterceptor {
    void onInterceptRequest(CheckIntegrationRequest request);

    void onIntegrationResult(CheckIntegrationResult result);
}
