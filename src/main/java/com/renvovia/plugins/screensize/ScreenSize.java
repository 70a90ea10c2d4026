/*
 * Answers the "size" action by reading the static strings that MyCandyPlanet's getSize fills at
 * activity start-up and returning them as a JSON array in the order diagonal inches, height in dp,
 * width in dp. Any other action gets INVALID_ACTION. Execute always returns true, so every call is
 * answered through the callback.
 */
package com.renvovia.plugins.screensize;

import android.util.Log;

import com.ValmeDex.MyCandyPlanet.MyCandyPlanet;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

public class ScreenSize extends CordovaPlugin {	
	final MyCandyPlanet candy = new MyCandyPlanet();
	final String ltag = "ScreenSize";
	String size;
	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		PluginResult result;
		if (action.equals("size")) {
			Log.d(ltag, "Inside Action");
			 JSONArray res = new JSONArray();
			 res.put(MyCandyPlanet.screenSize);
			 res.put(MyCandyPlanet.heightDP);
			 res.put(MyCandyPlanet.widthDP);
			 result = new PluginResult(PluginResult.Status.OK, res);		
		}
		else {
			result = new PluginResult(PluginResult.Status.INVALID_ACTION);
		}
		callbackContext.sendPluginResult(result);
		return true;
	}


}
