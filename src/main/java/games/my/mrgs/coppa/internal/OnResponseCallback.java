/*
 * Receives one asynchronous outcome: a typed result on success, or an MRGSError.
 */
package games.my.mrgs.coppa.internal;

import games.my.mrgs.MRGSError;

public interface OnResponseCallback<T> {
    void onSuccess(T result);

    void onFailure(MRGSError error);
}
