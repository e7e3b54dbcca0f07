// Stand-in for the billing library's purchase class, under the name the app's code uses.
package b.a.a.a;

/**
 * Holds only the SKU; the library's Purchase also carries a token and a purchase state.
 */
public class j {
    private final String sku;

    public j(String sku) {
        this.sku = sku;
    }

    /** The SKU that was bought. */
    public String e() {
        return sku;
    }
}
