/*
 * Receives the outcome of a COPPA API call: parsed JSON, or the exception that stopped it.
 */
package games.my.mrgs.coppa.internal.api;

public interface Callback<T> {
    void onSuccess(T result);

    void onFailure(Exception e);
}
