package com.MoreApp;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.ads.NativeAdLayout;

/**
 * Stand-in for the ad network layer: there are no ads here, since the ad service is not part of
 * the project. Loading, native and banner ads show nothing, and an interstitial goes straight on
 * to its callback, so every screen that waits on an ad still opens.
 */
public class loadintertialads {

	private static final loadintertialads instance = new loadintertialads();

	/** Called once the interstitial is over (here: at once). */
	public interface MyCallback {
		void callbackCall();
	}

	public static loadintertialads getInstance() {
		return instance;
	}

	public void loadintertialads(Activity activity) {
	}

	public void refreshAd(Activity activity, FrameLayout frameLayout, NativeAdLayout nativeAdLayout) {
	}

	public void banner(Activity activity, LinearLayout container) {
	}

	public void displayInterstitial(Activity activity, MyCallback callback) {
		callback.callbackCall();
	}
}
