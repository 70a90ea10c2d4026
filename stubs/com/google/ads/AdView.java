// Stand-in for the AdMob SDK's banner view: an empty layout that reaches no network and takes no room.
package com.google.ads;

import android.app.Activity;
import android.widget.LinearLayout;

public class AdView extends LinearLayout {
	/**
	 * The size and ad unit id are ignored; the SDK view uses them to size and fetch the banner.
	 */
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	/**
	 * Empty, so no ad loads and no ad listener is ever called.
	 */
	public void loadAd(AdRequest request) {
	}

	public void destroy() {
	}
}
