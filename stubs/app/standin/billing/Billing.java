/*
 * STAND-IN for the app store's billing service, which cannot be reached here. It buys nothing and
 * answers every purchase unpaid; only a test's own call to setOwned makes it answer bought.
 */
package standin.billing;

import java.util.HashSet;
import java.util.Set;

public class Billing {

	public interface Listener {
		void onPurchase(String productId, boolean bought);
	}

	private static final Set<String> owned = new HashSet<String>();

	/** For tests only: makes the product answer bought (or unpaid again). */
	public static void setOwned(String productId, boolean bought) {
		if (bought)
			owned.add(productId);
		else
			owned.remove(productId);
	}

	public void purchase(String productId, Listener listener) {
		listener.onPurchase(productId, owned.contains(productId));
	}
}
