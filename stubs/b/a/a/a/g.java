// Stand-in for the billing library's result class, under the name the app's code uses.
package b.a.a.a;

/**
 * No debug message here, unlike the library's BillingResult.
 */
public class g {
    private final int responseCode;

    public g(int responseCode) {
        this.responseCode = responseCode;
    }

    /** The response code: 0 ok, 1 cancelled by the user, anything else an error. */
    public int b() {
        return responseCode;
    }
}
