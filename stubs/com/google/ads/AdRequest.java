// Stand-in for the AdMob SDK's ad request: a generic request with no targeting.
package com.google.ads;

/**
 * Unlike the SDK class, it has no setters such as addTestDevice.
 */
public class AdRequest {
}
