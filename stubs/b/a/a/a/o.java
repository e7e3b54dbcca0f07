// Stand-in for the billing library's SKU details listener, under the name the app's code uses.
package b.a.a.a;

import java.util.List;

public interface o {
    void a(g result, List<m> details);
}
