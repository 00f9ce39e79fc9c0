/*
 * STAND-IN for an ad network's interstitial ad, which cannot be reached here. Nothing is fetched
 * or drawn: each show() is only counted, so the start's output and the tests can see it.
 */
package standin.ads;

public class InterstitialAd {

	private static int shown;

	public void show() {
		shown++;
	}

	public static int shownCount() {
		return shown;
	}
}
