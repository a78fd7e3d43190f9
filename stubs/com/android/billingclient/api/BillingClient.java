/*
 * Stand-in for Google Play billing (not served by any registry). There is no store here, so it
 * always answers unpaid: it holds no purchases, and a billing flow fails with
 * BILLING_UNAVAILABLE. Only a purchase that test code puts in PURCHASES counts as paid.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    public static final int OK = 0;
    public static final int BILLING_UNAVAILABLE = 3;

    /** The purchases that the store holds: none, outside the tests. */
    static final List<Purchase> PURCHASES = new ArrayList<>();

    public static BillingClient newInstance(Context context) {
        return new BillingClient();
    }

    public List<Purchase> queryPurchases() {
        return new ArrayList<>(PURCHASES);
    }

    public void launchBillingFlow(Activity activity, String sku, PurchasesUpdatedListener listener) {
        for (Purchase purchase : PURCHASES) {
            if (purchase.getSku().equals(sku)) {
                listener.onPurchasesUpdated(OK, Collections.singletonList(purchase));
                return;
            }
        }
        listener.onPurchasesUpdated(BILLING_UNAVAILABLE, Collections.<Purchase>emptyList());
    }
}
