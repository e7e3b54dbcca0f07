// Stand-in for the billing library's SKU details class, under the name the app's code uses.
package b.a.a.a;

/**
 * Holds only the SKU, without the price or title that the library's SkuDetails has.
 */
public class m {
    private final String sku;

    public m(String sku) {
        this.sku = sku;
    }

    /** The SKU these details describe. */
    public String a() {
        return sku;
    }
}
