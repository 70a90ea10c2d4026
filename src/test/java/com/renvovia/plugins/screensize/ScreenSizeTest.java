/*
 * Launches the app, takes the plugin registered as "ScreenSize" from the web view's plugin manager
 * and calls execute on it directly. A CallbackContext subclass collects each result in a list
 * instead of sending it to the page.
 */
package com.renvovia.plugins.screensize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ValmeDex.MyCandyPlanet.MyCandyPlanet;
import com.ValmeDex.MyCandyPlanet.MyCandyPlanetTest;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreenSizeTest {

	@Test
	public void sizeAnswersTheLaunchMeasuresAndOtherActionsAreInvalid() throws Exception {
		CordovaWebView webView = MyCandyPlanetTest.webView(MyCandyPlanetTest.launch());
		final List<PluginResult> results = new ArrayList<PluginResult>();
		// Results arrive in call order: index 0 answers "size" and index 1 answers "volume".
		CallbackContext callback = new CallbackContext("ScreenSize1", webView) {
			@Override
			public void sendPluginResult(PluginResult result) {
				results.add(result);
			}
		};
		CordovaPlugin plugin = webView.pluginManager.getPlugin("ScreenSize");

		assertTrue(plugin.execute("size", "[]", callback));
		// execute returns true even for an unknown action; the failure is reported only as
		// INVALID_ACTION in the result.
		assertTrue(plugin.execute("volume", "[]", callback));

		assertEquals(PluginResult.Status.OK.ordinal(), results.get(0).getStatus());
		// The expected message is a JSON array in the order screenSize, heightDP, widthDP, taken
		// from the activity's static fields after launch.
		JSONArray expected = new JSONArray().put(MyCandyPlanet.screenSize).put(MyCandyPlanet.heightDP).put(MyCandyPlanet.widthDP);
		assertEquals(expected.toString(), results.get(0).getMessage());
		assertEquals(PluginResult.Status.INVALID_ACTION.ordinal(), results.get(1).getStatus());
	}
}
