// Stand-in for the AdMob SDK's banner sizes: only the smart banner that the app asks for.
package com.google.ads;

public class AdSize {
	/**
	 * The SDK also defines fixed sizes such as BANNER, with width and height; this stub has
	 * neither.
	 */
	public static final AdSize SMART_BANNER = new AdSize();
}
