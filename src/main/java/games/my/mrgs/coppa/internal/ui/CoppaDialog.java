/*
 * Runs the COPPA age gate in a non-cancelable dialog around a WebView. It opens on the check page
 * when pending emails are stored, and on the birthday page otherwise. Each Bridge call either
 * loads the next page or ends the dialog. Ending dismisses the dialog and reports a shown result;
 * a failed request only shows a toast and leaves the current page in place.
 */
package games.my.mrgs.coppa.internal.ui;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import games.my.mrgs.MRGSError;
import games.my.mrgs.coppa.MRGSCOPPA;
import games.my.mrgs.coppa.internal.CoppaImpl;
import games.my.mrgs.coppa.internal.CoppaStorage;
import games.my.mrgs.coppa.internal.OnResponseCallback;
import games.my.mrgs.coppa.internal.ResultHandler;
import games.my.mrgs.coppa.internal.data.MRGSCheckEmailResult;
import games.my.mrgs.coppa.internal.data.MRGSSendEmailResult;
import games.my.mrgs.utils.MRGSThreadUtil;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * The flow's pages, from the app's assets, call the "coppa" object: birthday, parent's email, check.
 */
public final class CoppaDialog extends Dialog {
    private final CoppaOptions options;
    private final ResultHandler handler;
    /**
     * Requires the COPPA singleton to be CoppaImpl. The storage field reads coppa during
     * initialization, so coppa must stay declared first.
     */
    private final CoppaImpl coppa = (CoppaImpl) MRGSCOPPA.getInstance();
    private final CoppaStorage storage = coppa.getEmailStorage();
    private final WebView webView;

    private CoppaDialog(Activity activity, CoppaOptions options, ResultHandler handler) {
        super(activity);
        this.options = options;
        this.handler = handler;
        setCancelable(false);
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new Bridge(), "coppa");
        setContentView(webView);
        load(storage.hasSavedPendingEmails() ? options.getCheckFile() : options.getBirthdayFile());
    }

    public static void show(Activity activity, CoppaOptions options, ResultHandler handler) {
        new CoppaDialog(activity, options, handler).show();
    }

    private void load(String file) {
        webView.loadUrl("file:///android_asset/" + file);
    }

    private void end() {
        dismiss();
        // Listeners hear of the result after the dismissal, since sendShown posts to the main
        // thread.
        handler.sendShown();
    }

    public final class Bridge {

        @JavascriptInterface
        public void onBirthday(int year, int month, int day) {
            // Page calls arrive off the main thread, and WebView loading must run on it, hence the
            // post.
            MRGSThreadUtil.invokeInUiThread(() -> {
                // Page months are 1-based and Calendar months 0-based, so page month 6 becomes
                // Calendar month 5. Adding 13 years gives the 13th birthday at midnight. If that
                // moment is still ahead, the user is under 13; on the birthday itself it has
                // already passed, so the user counts as adult.
                Calendar thirteenth = new GregorianCalendar(year, month - 1, day);
                thirteenth.add(Calendar.YEAR, 13);
                if (thirteenth.after(Calendar.getInstance())) {
                    load(options.getEmailFile());
                } else {
                    storage.setAcceptedAdultUser();
                    end();
                }
            });
        }

        @JavascriptInterface
        public void onEmail(String email) {
            coppa.sendEmail(email, new Response<MRGSSendEmailResult>() {
                @Override
                public void onSuccess(MRGSSendEmailResult result) {
                    // Stores the email the server echoed back, not the typed string, then moves on
                    // to the check page.
                    storage.addPendingEmail(result.getEmail());
                    load(options.getCheckFile());
                }
            });
        }

        @JavascriptInterface
        public void onCheck() {
            // Every pending email is checked in one request. When none is accepted the pending set
            // is kept, so the next show opens on the check page again.
            coppa.checkEmails(storage.getPendingEmails(), new Response<MRGSCheckEmailResult>() {
                @Override
                public void onSuccess(MRGSCheckEmailResult result) {
                    String email = result.getAcceptedEmail();
                    if (email != null) {
                        storage.setEmailAccepted(email);
                        end();
                    } else if (options.isRestrictEnabled()) {
                        load(options.getRestrictFile());
                    } else {
                        end();
                    }
                }
            });
        }
    }

    /**
     * Supplies the shared failure handling: a long toast with the error message, with no page
     * change and no result sent.
     */
    private abstract class Response<T> implements OnResponseCallback<T> {
        @Override
        public void onFailure(MRGSError error) {
            Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
