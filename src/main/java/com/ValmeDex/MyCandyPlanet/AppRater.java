/*
 * Counts launches in the private preferences file "apprater" and, once the count reaches
 * LAUNCHES_UNTIL_PROMPT, shows the rate dialog on every launch. Both "Rate" and "No, thanks" set
 * the dontshowagain flag, which ends counting and prompting for good. "Later" has no listener, so
 * the flag stays unset and the next launch prompts again.
 */
package com.ValmeDex.MyCandyPlanet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Counts the app's launches and, from LAUNCHES_UNTIL_PROMPT on, asks the user to rate the app
 * until they rate it or decline.
 */
public class AppRater {
	final static int LAUNCHES_UNTIL_PROMPT = 3;

	public static void app_launched(final Context mContext) {
		final SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}
		// The count is stored before the check, so with 3 the first two launches (counts 1 and 2)
		// return here and launch 3 shows the dialog.
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		prefs.edit().putLong("launch_count", launch_count).commit();
		if (launch_count < LAUNCHES_UNTIL_PROMPT) {
			return;
		}

		new AlertDialog.Builder(mContext)
			.setTitle("Rate MyCandyPlanet")
			.setMessage("If you enjoy MyCandyPlanet, please take a moment to rate it. Thanks for your support!")
			.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					mContext.startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + mContext.getPackageName())));
					prefs.edit().putBoolean("dontshowagain", true).commit();
				}
			})
			.setNeutralButton("Later", null)
			.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					prefs.edit().putBoolean("dontshowagain", true).commit();
				}
			})
			.show();
	}
}
