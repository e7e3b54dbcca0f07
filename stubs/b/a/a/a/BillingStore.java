// Stand-in for the app store behind the billing library: there is no store here. It knows every
// SKU that is asked for, and every purchase answers unpaid (cancelled, code 1, no purchases) unless
// a test's own call to answerPurchasesWith sets another answer.
package b.a.a.a;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingStore {

    public interface PurchasesListener {
        void onPurchasesUpdated(g result, List<j> purchases);
    }

    private static int purchaseAnswer = 1;

    /** For tests only: 0 answers bought, any other code that code with no purchases. */
    public static void answerPurchasesWith(int responseCode) {
        purchaseAnswer = responseCode;
    }

    /**
     * Both calls here answer inside the call; the billing library answers queries and purchases
     * later, through its listeners.
     */
    public static void querySkuDetails(List<String> skus, o listener) {
        List<m> details = new ArrayList<>();
        for (String sku : skus) {
            details.add(new m(sku));
        }
        listener.a(new g(0), details);
    }

    public static void launchBillingFlow(Activity activity, m detail, PurchasesListener listener) {
        List<j> purchases = purchaseAnswer == 0
                ? Collections.singletonList(new j(detail.a())) : Collections.<j>emptyList();
        listener.onPurchasesUpdated(new g(purchaseAnswer), purchases);
    }
}
