/*
 * Drives the COPPA flow: showCoppaFlowIfNeed gathers the listeners into a ResultHandler, checks
 * the activity and the credentials, then runs shouldShowCoppaInternal, which either opens
 * CoppaDialog or reports a Reason. The decision walks a fixed order of checks over CoppaStorage
 * and AgreementCenter and, if none settles it, ends with a country lookup. sendEmail and
 * checkEmails call the CoppaApi on a background thread, and the api reads appId and appSecret
 * through the providers at request time. All of this needs setUp first, and once storage is
 * created it is shared across calls.
 */
package games.my.mrgs.coppa.internal;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.WorkerThread;

import games.my.mrgs.MRGSError;
import games.my.mrgs.MRGService;
import games.my.mrgs.coppa.MRGSCOPPA;
import games.my.mrgs.coppa.MRGSCOPPAException;
import games.my.mrgs.coppa.MRGSCOPPAParameters;
import games.my.mrgs.coppa.MRGSCOPPAShowResult;
import games.my.mrgs.coppa.internal.api.Callback;
import games.my.mrgs.coppa.internal.api.CoppaApi;
import games.my.mrgs.coppa.internal.api.CoppaApiImpl;
import games.my.mrgs.coppa.internal.data.MRGSCheckEmailResult;
import games.my.mrgs.coppa.internal.data.MRGSSendEmailResult;
import games.my.mrgs.coppa.internal.ui.CoppaDialog;
import games.my.mrgs.coppa.internal.ui.CoppaOptions;
import games.my.mrgs.gdpr.internal.AgreementCenter;
import games.my.mrgs.gdpr.internal.CountryFetcher;
import games.my.mrgs.gdpr.internal.data.Country;
import games.my.mrgs.internal.MRGServiceImpl;
import games.my.mrgs.utils.MRGSStringUtils;
import games.my.mrgs.utils.MRGSThreadUtil;
import games.my.mrgs.utils.optional.BiConsumer;
import games.my.mrgs.utils.optional.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Decides whether the COPPA flow must be shown and sends the email requests. Storage is created
 * lazily by the first showCoppaFlowIfNeed or shouldShowCoppa call.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class CoppaImpl extends MRGSCOPPA {
    /**
     * Error code for every failed email request, used by both sendEmailInternal and
     * checkEmailsInternal.
     */
    private static final int ERROR_NETWORK_REQUEST = 4;

    /**
     * Codes that isUK accepts; matching is exact and case-sensitive, so "us" or "USA" count as
     * outside scope.
     */
    private static final String[] countryCodes = new String[] {"GB", "US"};

    /**
     * Built once in the constructor against the service host at that moment.
     */
    @NonNull
    private final CoppaApi api;

    /**
     * Volatile because it is written under the lock in initStorageOnce and read without it.
     */
    @Nullable
    private volatile CoppaStorage storage;

    /**
     * Set only by setUp; a null or empty value stops showCoppaFlowIfNeed with appIdNotSet.
     */
    @Nullable
    private String appId;

    @Nullable
    private String appSecret;

    /**
     * Single registered listener; a new setOnShowResultListener call replaces it, and null removes
     * it.
     */
    @Nullable
    private OnShowResultListener listener;

    /**
     * One instance for the object's life; getParameters returns it, so callers edit it in place.
     */
    private final MRGSCOPPAParameters parameters = new COPPAParameters();

    public CoppaImpl() {
        // The providers hold this object rather than the strings, which lets the api pick up
        // credentials that setUp sets after construction.
        final AppIdProvider appIdProvider = new AppIdProvider(this);
        final AppSecretProvider appSecretProvider = new AppSecretProvider(this);
        // MRGService's instance is always an MRGServiceImpl, so the cast holds; the host is read
        // only once, here.
        MRGServiceImpl impl = (MRGServiceImpl) MRGService.getInstance();
        this.api = new CoppaApiImpl(appIdProvider, appSecretProvider, impl.getHost());
    }

    /**
     * Synchronized so that concurrent first calls create only one CoppaStorage. Once storage
     * exists, a later context is ignored.
     */
    private synchronized void initStorageOnce(@NonNull final Context appContext) {
        if (storage == null) {
            // Runs only on the first init, so the app context handed to MRGServiceImpl comes from
            // the first caller.
            MRGServiceImpl.setAppContext(appContext);
            this.storage = new CoppaStorage(appContext);
        }
    }

    /**
     * Returns null before storage init.
     */
    @Nullable
    public CoppaStorage getEmailStorage() {
        return storage;
    }

    @Nullable
    public String getAppId() {
        return appId;
    }

    /**
     * Stores the values without checks; empty strings are accepted here and rejected only when a
     * flow starts.
     */
    @Override
    public void setUp(@NonNull final String appId, @NonNull final String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }

    @Override
    public void setOnShowResultListener(@Nullable final OnShowResultListener listener) {
        this.listener = listener;
    }

    @Nullable
    public String getAppSecret() {
        return appSecret;
    }

    @NonNull
    @Override
    public MRGSCOPPAParameters getParameters() {
        return parameters;
    }

    /**
     * With no callback, only the registered listener, if any, hears the result.
     */
    @Override
    public void showCoppaFlowIfNeed(@NonNull Activity activity) {
        showCoppaFlowIfNeed(activity, null);
    }

    @Override
    public void showCoppaFlowIfNeed(@NonNull final Activity activity, final OnShowResultCallback callback) {
        // Both the registered listener and the per-call callback receive the result. The listener
        // is read once, so replacing it later does not affect a flow already running.
        final List<OnShowResultListener> listeners = new ArrayList<>();
        final OnShowResultListener listener = this.listener;
        if (listener != null) {
            listeners.add(listener);
        }
        if (callback != null) {
            listeners.add(new OnShowResultListenerAdapter(callback));
        }
        // One handler carries the result to every collected listener, whether the result comes
        // from this method or from the dialog.
        final ResultHandler handler = new ResultHandler(listeners);
        // Callers can still pass null despite the annotation. The listeners then get
        // activityNotFound instead of an exception.
        if (activity == null) {
            Log.d("COPPA", "showCoppaFlowIfNeed, failed: activity cannot be null");
            ResultHandler.sendError(handler, MRGSCOPPAException.activityNotFound());
            return;
        }
        // Storage is built from the application context, not from the activity itself; the
        // activity is kept only for the dialog.
        final Context appContext = activity.getApplicationContext();
        // Must come before shouldShowCoppaInternal, which without storage answers false with
        // Reason.UNKNOWN.
        initStorageOnce(appContext);

        // Checked after storage init, so storage exists even when setUp was never called.
        if (MRGSStringUtils.isEmpty(appId) || MRGSStringUtils.isEmpty(appSecret)) {
            Log.d("COPPA", "showCoppaFlowIfNeed, failed: appId and secret cannot be null or empty");
            ResultHandler.sendError(handler, MRGSCOPPAException.appIdNotSet());
            return;
        }
        // The decision may arrive at once or later, from CountryFetcher's callback after the
        // country lookup.
        shouldShowCoppaInternal(new BiConsumer<Boolean, MRGSCOPPAShowResult.Reason>() {
            @Override
            public void accept(Boolean shouldShowCoppa, MRGSCOPPAShowResult.Reason reason) {
                if (shouldShowCoppa) {
                    // Options are rebuilt from the current parameters on each flow.
                    final CoppaOptions coppaOptions = CoppaOptions.builder()
                            .setBirthdayFile(parameters.getBirthdayFile())
                            .setEmailFile(parameters.getEmailFile())
                            .setCheckFile(parameters.getCheckFile())
                            .setRestrictFile(parameters.getRestrictFile())
                            .setRestrictEnabled(parameters.isRestrictEnabled())
                            .build();
                    // From here the dialog reports through the same handler.
                    CoppaDialog.show(activity, coppaOptions, handler);
                }else {
                    // The reason comes from the check that ended the chain, e.g. USER_OVERAGED
                    // when an adult was already accepted.
                    ResultHandler.sendResult(handler, reason);
                }
            }
        });
    }

    /**
     * True covers both GB and US through isUK, and a null consumer starts no fetch. Example:
     * country "US" gives true, and "DE" gives false.
     */
    public void isUnderUk(@NonNull final Consumer<Boolean> consumer) {
        if (consumer != null) {
            CountryFetcher.fetchCountry(new Consumer<Country>() {
                @Override
                public void accept(Country country) {
                    // A null country or a null country code counts as false.
                    consumer.accept(country != null && country.getCountry() != null && isUK( country.getCountry()));
                }
            });
        }
    }

    private boolean isUK(final String country) {
        Log.d(TAG, "isUK: " + country);
        // The set is rebuilt from countryCodes on every call.
        TreeSet<String> strings = new TreeSet<>(Arrays.asList(countryCodes));
        return strings.contains(country);
    }

    /**
     * Initializes storage with the context as given, not with its application context, and passes
     * on only the boolean, dropping the Reason.
     */
    public void shouldShowCoppa(@NonNull final Context context, @NonNull final Consumer<Boolean> consumer) {
        initStorageOnce(context);
        shouldShowCoppaInternal(new BiConsumer<Boolean, MRGSCOPPAShowResult.Reason>() {
            @Override
            public void accept(Boolean aBoolean, MRGSCOPPAShowResult.Reason reason) {
                if (consumer != null) {
                    consumer.accept(aBoolean);
                }
            }
        });
    }

    /**
     * Checks run in this order, and the first that applies gives the answer: adult already
     * accepted, pending emails, accepted email, agreement accepted, country. Example: a fresh
     * install in GB with no agreement accepted reaches the lookup and gets true with UNKNOWN; in
     * DE it gets false with OUTSIDE_SCOPE_COPPA.
     */
    private void shouldShowCoppaInternal(@NonNull final BiConsumer<Boolean, MRGSCOPPAShowResult.Reason> consumer) {
        if (storage == null) {
            Log.d(TAG, " shouldShowCoppaInternal: WARNING!!! Storage is null");
            consumer.accept(false, MRGSCOPPAShowResult.Reason.UNKNOWN);
            return;
        }
        // An accepted adult ends the check before any email or agreement state is read.
        if (storage.wasAcceptedAdultUser()) {
            consumer.accept(false, MRGSCOPPAShowResult.Reason.USER_OVERAGED);
            return;
        }
        // Pending emails are checked before any accepted email, so the flow is shown even if an
        // email was accepted before.
        if (storage.hasSavedPendingEmails()) {
            //user has unanswered emails
            consumer.accept(true, MRGSCOPPAShowResult.Reason.UNKNOWN);
            return;
        }
        final AgreementCenter agreementCenter = AgreementCenter.getInstance();
        // An accepted email shows the dialog again only when AgreementCenter has a newer agreement
        // version.
        if (storage.hasAtLeastOneAcceptedEmail()) {
            //already was successfully received
            if (agreementCenter.hasNewAgreementVersion()) {
                consumer.accept(true, MRGSCOPPAShowResult.Reason.UNKNOWN);
            }else {
                consumer.accept(false, MRGSCOPPAShowResult.Reason.NO_AGREEMENT_UPDATES);
            }
            return;
        }
        // Reached only when no email was accepted; an agreement accepted once skips the country
        // lookup.
        if (agreementCenter.isAgreementAcceptedAtLeastOnce()) {
            consumer.accept(false, MRGSCOPPAShowResult.Reason.AGREEMENT_ACCEPTED);
            return;
        }
        isUnderUk(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isUnderUk) {
                // A true answer carries Reason.UNKNOWN. A false one carries OUTSIDE_SCOPE_COPPA.
                consumer.accept(isUnderUk, isUnderUk ? MRGSCOPPAShowResult.Reason.UNKNOWN : MRGSCOPPAShowResult.Reason.OUTSIDE_SCOPE_COPPA);
            }
        });
    }

    /**
     * The request runs on a background thread, and the callback is invoked on the UI thread.
     */
    public void sendEmail(@NonNull final String email, @NonNull final OnResponseCallback<MRGSSendEmailResult> callback) {
        // Returns before the request runs; a null callback still sends the request and ignores its
        // response.
        MRGSThreadUtil.invokeInBackground(new Runnable() {
            @Override
            public void run() {
                sendEmailInternal(email, callback);
            }
        });
    }

    @WorkerThread
    private void sendEmailInternal(@NonNull final String email,
                                  @Nullable final OnResponseCallback<MRGSSendEmailResult> callback) {
        api.createEmail(email, new Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                if (callback != null) {
                    // The result is parsed on the worker thread. Only delivery moves to the UI
                    // thread.
                    final MRGSSendEmailResult result = MRGSSendEmailResult.from(object);
                    MRGSThreadUtil.invokeInUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (callback != null) {
                    // Every failure maps to code 4, whatever the exception type. The message may
                    // be null.
                    final MRGSError error = new MRGSError(ERROR_NETWORK_REQUEST, e.getMessage());
                    MRGSThreadUtil.invokeInUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(error);
                        }
                    });
                }
            }
        });
    }

    /**
     * Same threading as sendEmail: a background request, with the callback on the UI thread.
     */
    public void checkEmails(@NonNull final List<String> emails,
                            @NonNull final OnResponseCallback<MRGSCheckEmailResult> callback) {
        MRGSThreadUtil.invokeInBackground(new Runnable() {
            @Override
            public void run() {
                checkEmailsInternal(emails,callback);
            }
        });
    }

    @WorkerThread
    private void checkEmailsInternal(@NonNull final List<String> emails,
                                     @Nullable final OnResponseCallback<MRGSCheckEmailResult> callback) {
        api.checkEmail(emails, new Callback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray object) {
                if (callback != null) {
                    // Same parse-then-post pattern as in sendEmailInternal, here with a JSONArray
                    // response.
                    final MRGSCheckEmailResult result = MRGSCheckEmailResult.from(object);
                    MRGSThreadUtil.invokeInUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (callback != null) {
                    // Same mapping as for sendEmail: code 4 with the exception's message.
                    final MRGSError error = new MRGSError(ERROR_NETWORK_REQUEST, e.getMessage());
                    MRGSThreadUtil.invokeInUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(error);
                        }
                    });
                }
            }
        });
    }

    /**
     * Before the first storage init there is nothing to clear, so reset does nothing.
     */
    public void reset() {
        // Read once into a local so the null check and clear() act on the same instance.
        final CoppaStorage storage = this.storage;
        if (storage != null) {
            storage.clear();
        }
    }

}
