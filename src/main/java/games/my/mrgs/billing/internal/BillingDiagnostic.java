/*
 * Records which billing entry points the app has reached and turns that record into diagnostic
 * text for the DiagnosticInfo reporting contract. The three marker methods set flags that no
 * method here resets. getIntegrationResult prints the flags, and getRecommendations adds advice
 * for every flag still false. Optional Samsung billing params supplied through setParams decide
 * what hasSettings and getSettingsInfo report.
 */
package games.my.mrgs.billing.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import games.my.mrgs.MRGSExternalSDKParams;
import games.my.mrgs.internal.integration.DiagnosticInfo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class BillingDiagnostic extends DiagnosticInfo {

    private static final String TAG = "MRGSBilling";

    /**
     * Each flag starts false and turns true only when its matching marker method runs.
     */
    private boolean isLoadProductsCalled;
    private boolean isBuyProductCalled;
    private boolean isRestoreTransactionsCalled;

    /**
     * Null means no billing settings were supplied, so there is nothing to report as settings.
     */
    @Nullable
    private MRGSExternalSDKParams.SamsungBillingParams params;

    private BillingDiagnostic() {
    }

    public void setParams(@Nullable MRGSExternalSDKParams.SamsungBillingParams params) {
        this.params = params;
    }

    public void loadProducts() {
        isLoadProductsCalled = true;
    }

    public void buyProduct() {
        isBuyProductCalled = true;
    }

    public void restoreTransactions() {
        isRestoreTransactionsCalled = true;
    }

    @NonNull
    @Override
    public String getIntegrationResult() {
        // isEnabled is always printed as true, and each flag is printed as true or false on its
        // own tab-indented line inside the braces.
        return TAG + "{" +
                "\n\tisEnabled: " + true +
                "\n\tisLoadProductsCalled: " + isLoadProductsCalled +
                "\n\tisBuyProductCalled: " + isBuyProductCalled +
                "\n\tisRestoreTransactionsCalled: " + isRestoreTransactionsCalled +
                "\n" +
                "}";
    }

    @NonNull
    @Override
    public String getRecommendations() {

        // Starting from an empty string means that when all three calls were seen the method
        // returns "" rather than null, which keeps the @NonNull contract.
        String recommendations = "";

        // Each missing call appends one newline-terminated hint. For example, if only buyProduct
        // ran, the result holds two lines: the products hint and the restore hint.
        if (!isLoadProductsCalled)
            recommendations += "If You are using MRGS Billing API, please call requestProductsInfo() method to " +
                    "load information about bank products.\n";

        if (!isBuyProductCalled)
            recommendations += "If You are using MRGS Billing API, please call buyItem (or purchaseProduct() in " +
                    "Unity) method to make a purchase.\n";

        if (!isRestoreTransactionsCalled)
            recommendations += "If You are using MRGS Billing API, please call restoreTransaction " +
                    "(or restorePurchase in Unity) method to restore uncompleted billing transactions on application " +
                    "start.\n";

        return recommendations;
    }

    @Override
    public boolean hasSettings() {
        return params != null;
    }

    @NonNull
    @Override
    public String getSettingsInfo() {
        // Returns an empty string when no params were set, which matches hasSettings returning
        // false.
        return params != null ? params.toString() : "";
    }
}
