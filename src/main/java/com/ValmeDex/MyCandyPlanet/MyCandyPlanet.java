package com.ValmeDex.MyCandyPlanet;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import org.apache.cordova.Config;
import org.apache.cordova.DroidGap;

public class MyCandyPlanet extends DroidGap {
	
	final String ltag = "Demo";
	public static String screenSize;
	public static String widthDP;
	public static String heightDP;
	public static String diagonalInches;
	
	private AdView adView;
	
	static final int RQS_1 = 0;

	/** Called when the activity is first created. */
	@Override
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// getSize must run first: it fills the static text fields read by ScreenSize and its
		// result picks the orientation below.
		double diagSize = getSize(); 
		
	AppRater.app_launched(this);
    
		// Screens with a diagonal under 8 inches get sensor portrait and the portrait splash; 8
		// inches or more get sensor landscape. Example: 720x1280 px at 320 dpi gives 2.25 x 4.0
		// in, about 4.59 in, so portrait.
		if(diagSize < 8){ 
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			super.setIntegerProperty("splashscreen", R.drawable.screen);
		}
			
		else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			super.setIntegerProperty("splashscreen", R.drawable.screen_land);
		}
		
		// Orientation and the splash image are both set before the start page loads.
		super.loadUrl(Config.getStartUrl());
		
		/////////////////////////////////////////////////////////
		// Create an ad. the last argument is the Ad Unit ID
		adView = new AdView(this, AdSize.SMART_BANNER, "YOUR_AD_UNIT_ID");
		// Add the AdView to the view hierarchy. The view will have no size until the ad is loaded.
		root.addView(adView);
		root.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);

		// Initiate a generic request to load it with an ad
		adView.loadAd(new AdRequest());
		 ////////////////////////////////////////////////////////
		
		
	}

	@Override
	public void onDestroy() {
		adView.destroy();
		super.onDestroy();
	}
	
/**
 * Physical diagonal in inches, from pixels divided by xdpi and ydpi. The DP values use
 * scaledDensity, which includes the user's font scale, so they can differ from density-based dp.
 */
public double getSize(){
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		float scaledDensity = dm.scaledDensity;
		float widthScaled = (width/scaledDensity); //DP x and y represent the screen res in Density Pixels
		float heightScaled = (height/scaledDensity);
		float widthdpi = dm.xdpi;
		float heightdpi = dm.ydpi;
		float widthInches = (width/widthdpi);	//DPI as in Dots Per Inch...2 diff scales: DP is for the Screen and DPI is for the Physical Device
		float heightInches = (height/heightdpi);
		widthDP = String.valueOf(widthScaled);
		heightDP = String.valueOf(heightScaled);
		double diagonal = Math.sqrt((widthInches * widthInches) + (heightInches * heightInches));
		diagonalInches = String.valueOf(diagonal);
		storeSize(diagonal);
		return diagonal;
	}
	
	public void storeSize(Double size)
	{

		// Holds the same diagonal text as diagonalInches.
		screenSize = String.valueOf(size); //stores the screen size as text

	}
	
	 
}
