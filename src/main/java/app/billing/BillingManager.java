/*
 * Process-wide singleton over BillingStore. querySkuDetails asks about one SKU and passes the
 * caller's listener straight through. launchPurchase starts the purchase flow and hands the
 * store's code and purchases to whichever PurchaseListener is set when the answer arrives.
 */
package app.billing;

import android.app.Activity;

import b.a.a.a.BillingStore;
import b.a.a.a.g;
import b.a.a.a.j;
import b.a.a.a.m;
import b.a.a.a.o;

import java.util.Collections;
import java.util.List;

/**
 * The single link to the store: asks it for SKU details, launches the purchase and hands the
 * store's answer to the listener that was set.
 */
public class BillingManager {
    private static BillingManager instance;

    private PurchaseListener purchaseListener;

    /**
     * Synchronized, so threads that make the first call at the same moment still create only one
     * instance.
     */
    public static synchronized BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    public void querySkuDetails(String sku, o listener) {
        BillingStore.querySkuDetails(Collections.singletonList(sku), listener);
    }

    public void setPurchaseListener(PurchaseListener listener) {
        purchaseListener = listener;
    }

    public void launchPurchase(Activity activity, m detail) {
        BillingStore.launchBillingFlow(activity, detail, new BillingStore.PurchasesListener() {
            @Override
            public void onPurchasesUpdated(g result, List<j> purchases) {
                // With no listener set, the answer is dropped; a later setPurchaseListener
                // replaces the earlier one, so only the latest listener hears the result.
                if (purchaseListener != null) {
                    purchaseListener.onPurchaseResult(result.b(), purchases);
                }
            }
        });
    }
}
