/*
 * Callback for the end of a purchase: a response code plus the list that came with it.
 */
package app.billing;

import b.a.a.a.j;

import java.util.List;

public interface PurchaseListener {
    /**
     * purchaseResult is the store's response code: 0 bought, 1 cancelled, anything else an error.
     */
    void onPurchaseResult(int purchaseResult, List<j> list);
}
