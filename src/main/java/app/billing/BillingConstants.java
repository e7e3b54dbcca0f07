/*
 * Holds the subscription's store product id as a shared constant.
 */
package app.billing;

public class BillingConstants {
    /**
     * The subscription that unlocks the app.
     */
    public static final String SKU = "scamera_vip_subscription";
}
