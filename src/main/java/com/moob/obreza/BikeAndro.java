/*
 * Hosts the libGDX game in an Android activity and gives the game's screens a way back to the
 * platform. onCreate turns on the accelerometer and passes this activity into the new ObreZa, so
 * screens can call its public methods. Store and share calls start activities directly. Toast and
 * ad calls are posted to the UI thread, so the game can make them from its own thread. A purchase
 * result is written into Game's static flags, which the game reads.
 */
package com.moob.obreza;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.obreza.base.Game;
import com.obreza.base.ObreZa;

import standin.ads.InterstitialAd;
import standin.billing.Billing;

/**
 * The Android activity: starts the game and serves the store, share, toast, purchase and ad calls
 * of its screens.
 */
public class BikeAndro extends AndroidApplication {

	/**
	 * Publisher name used as the pub: query of the store search in moreapps.
	 */
	private static final String PUBLISHER = "moob";
	/**
	 * One billing client and one interstitial live as long as the activity and serve every
	 * purchase and ad call.
	 */
	private final Billing billing = new Billing();
	private final InterstitialAd interstitial = new InterstitialAd();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		// device control tilts the bike from the accelerometer
		config.useAccelerometer = true;
		// initialize starts the game loop with this config; ObreZa keeps the activity so its
		// screens can reach rate, ShowToast, InAppScreen and the rest.
		initialize(new ObreZa(this), config);
	}

	public void rate() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
	}

	public void moreapps() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + PUBLISHER)));
	}

	public void shareApps() {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT, "Race your bike to the flag with me: "
				+ "https://play.google.com/store/apps/details?id=" + getPackageName());
		// The chooser wraps the plain-text send, so the user picks the target app on every share.
		startActivity(Intent.createChooser(share, "Share"));
	}

	public void ShowToast(final String text, final int duration) {
		// Toasts must be shown on the UI thread, so the toast is posted there; text and duration
		// are final so the Runnable can capture them.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(BikeAndro.this, text, duration).show();
			}
		});
	}

	/** Buys the bike in slot Game.Sku_Key: slot 1 sets Game.isPurchased1, slot 2 isPurchased2. */
	public void InAppScreen() {
		// The slot is read once, before the purchase, so the listener sets the flag for the bike
		// requested even if Game.Sku_Key changes before the result arrives.
		final int slot = Game.Sku_Key;
		// Product ids count from 1 while slots count from 0: slot 1 asks for "bike2".
		billing.purchase("bike" + (slot + 1), new Billing.Listener() {
			@Override
			public void onPurchase(String productId, boolean bought) {
				// An unfinished purchase only shows a toast. A completed one for a slot other than
				// 1 or 2 sets no flag.
				if (!bought) {
					ShowToast("Purchase not completed: the bike stays locked", Toast.LENGTH_SHORT);
				} else if (slot == 1) {
					Game.isPurchased1 = true;
				} else if (slot == 2) {
					Game.isPurchased2 = true;
				}
			}
		});
	}

	public void showAdverts() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				interstitial.show();
			}
		});
	}
}
