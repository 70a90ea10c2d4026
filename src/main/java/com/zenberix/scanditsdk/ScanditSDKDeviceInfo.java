/*
 * Static helpers that report device traits and choose camera preview settings. The three determine
 * methods read Camera.Parameters, record what they find in the ScanditSDKDiagnostics singleton,
 * and then pick a frame rate, preview format or resolution. When a camera call fails they fall
 * back to fixed values. Two private scans do the actual picking, and checks on Build.MODEL handle
 * specific device models.
 */
package com.zenberix.scanditsdk;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Build;
import android.util.DisplayMetrics;

import java.lang.reflect.Method;
import java.util.List;

@SuppressWarnings("unchecked")
public class ScanditSDKDeviceInfo {
	/**
	 * Reports the running platform's SDK level; the argument plays no part in the result.
	 */
	public static int getOSVersion(int defaultOs) {		
		return Build.VERSION.SDK_INT;
	}
	
	public static boolean isTabletDevice(Context arg) {
	    // Verifies if the Generalized Size of the device is XLARGE to be
	    // considered a Tablet
	    boolean xlarge = false;
	    // The screen-layout size bits are only compared on Gingerbread and later, so earlier
	    // releases never count as tablets.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
	        xlarge = ((arg.getResources().getConfiguration().screenLayout & 
	                Configuration.SCREENLAYOUT_SIZE_MASK) == 
	                Configuration.SCREENLAYOUT_SIZE_XLARGE);
	    }
	    
	    // If XLarge, checks if the Generalized Density is one of the known ones
	    if (xlarge) {
	        DisplayMetrics metrics = new DisplayMetrics();
	        // Once the layout is xlarge, arg must be an Activity, or this cast throws
	        // ClassCastException.
	        Activity activity = (Activity) arg;
	        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	        
	        // Only these density constants qualify, and DENSITY_DEFAULT equals DENSITY_MEDIUM. An
	        // xlarge screen in any other bucket, such as one above XHIGH, returns false.
	        if( metrics.densityDpi == DisplayMetrics.DENSITY_DEFAULT ||
	        	metrics.densityDpi == DisplayMetrics.DENSITY_HIGH ||
	        	metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM ||
	        	metrics.densityDpi == DisplayMetrics.DENSITY_TV ||
	        	metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH ) {
	            // Yes, this is a tablet!
	            return true;
	        }
	    }
	    
	    // No, this is not a tablet!
	    return false;
	}
	
	/**
	 * If getParameters or the frame-rate query throws, the list stays null and -1 is returned. For
	 * supported rates [7, 15, 30] the first scan, capped at 15, picks 15. For [20, 30] nothing is
	 * at or below 15, so the second scan, capped at 1000, picks 30.
	 */
	protected static int determinePreviewFrameRate(Camera camera) {
		List<Integer> supported_frame_rates = null;
		try {
			Camera.Parameters parameters = camera.getParameters();

			supported_frame_rates = parameters.getSupportedPreviewFrameRates();
		} catch (Exception e) { }

		// The value 15 survives only when both scans find no rate, for example when every listed
		// rate is above 1000.
		int best_frame_rate = 15;
		if (supported_frame_rates == null) {
			best_frame_rate = -1;
		} else {
			ScanditSDKDiagnostics diagnostics = ScanditSDKDiagnostics.getInstance();
			int[] frame_rates_as_array = new int[supported_frame_rates.size()];
			for (int i = 0; i < frame_rates_as_array.length; ++i) {
				frame_rates_as_array[i] = supported_frame_rates.get(i);
			}
			// The full list is logged before any choice is made, so the diagnostics show every
			// option the camera offered.
			diagnostics.addValue("supported frame rates", frame_rates_as_array);
			//select the highest in the interval [1fps,15fps]. If no match found select in [15fps,1000fps]
			//otherwise select 15fps
			if (supported_frame_rates == null || supported_frame_rates.size() == 0) {
				best_frame_rate = -1;
			} else {
				int index = getIndexOfHighestImageFrameRate(supported_frame_rates, 15);
				if (index >= 0) {
					best_frame_rate = supported_frame_rates.get(index);
				} else {
					index = getIndexOfHighestImageFrameRate(supported_frame_rates, 1000);
					if (index >= 0) {
						best_frame_rate = supported_frame_rates.get(index);
					}
				}
			}
		}

		return best_frame_rate;
	}

	/**
	 * Returns NV21 when the camera lists it, and -1 when the list is empty or lacks NV21. If
	 * getParameters or the reflective query fails, the exception is recorded and NV21 is returned
	 * anyway.
	 */
	@TargetApi(Build.VERSION_CODES.FROYO)
	protected static int determinePreviewFormat(Camera camera) {
		Integer[] preview_formats = null;
		ScanditSDKDiagnostics diagnostics = ScanditSDKDiagnostics.getInstance();

		Camera.Parameters parameters;
		try {
			parameters = camera.getParameters();
		} catch (Exception e) {
			diagnostics.addException("camera parameters method failed", e);
			e.printStackTrace();
			return ImageFormat.NV21;
		}

		try {
			Method get_preview_formats;

			// The method is looked up by name, so a missing method raises an exception that the
			// catch below turns into the NV21 fallback.
			get_preview_formats = parameters.getClass().getMethod("getSupportedPreviewFormats", (Class<?>[])null);

			List<Integer> preview_formats_list = (List<Integer>)get_preview_formats.invoke(parameters, (Object[])null);
			preview_formats = new Integer[preview_formats_list.size()];
			preview_formats_list.toArray(preview_formats);

		} catch (Exception e) {
			diagnostics.addException("camera preview format method failed", e);
			e.printStackTrace();
			return ImageFormat.NV21;
		}

		int best_image_format = -1;
		if (preview_formats == null || preview_formats.length == 0) {
			best_image_format = -1;
			diagnostics.addException("camera preview format list empty.", new Exception("ImageFormat.NV21 is not supported - not an exception thrown by Android"));
		} else {
			boolean is_nv21_supported = false;
			String[] frame_formats_as_string = new String[preview_formats.length];
			for (int i = 0; i < preview_formats.length; ++i) {
				if (preview_formats[i] == ImageFormat.NV21) {
					is_nv21_supported = true;
				}
				frame_formats_as_string[i] = preview_formats[i].toString();
			}
			diagnostics.addValue("supported frame formats", frame_formats_as_string);

			
			if (is_nv21_supported) {
				best_image_format = ImageFormat.NV21;
			} else {
				best_image_format = -1;
				diagnostics.addException("image format nv21 not supported", new Exception("ImageFormat.NV21 is not supported - not an exception thrown by Android"));
			}
		}

		return best_image_format;

	}

	/**
	 * Returns {width, height}. A failure while reading the sizes gives 320x240, and an empty list
	 * gives 0x0. Otherwise the entry chosen by getIndexOfBestFittingImageHeightResolution is used,
	 * and the choice is logged as "selected resolution".
	 */
	protected static int[] determinePreviewResolutionToUse(Camera camera, int screen_width, int screen_height) {
		ScanditSDKDiagnostics diagnostics = ScanditSDKDiagnostics.getInstance();

		// The screen resolution is logged first, so it is recorded on every return path.
		diagnostics.addValue("screen resolution", new int[] {screen_width, screen_height});
		Camera.Size[] preview_sizes = null;
		try {
			Method get_preview_sizes;
			Camera.Parameters parameters = camera.getParameters();
			get_preview_sizes = parameters.getClass().getMethod("getSupportedPreviewSizes", (Class<?>[])null);

			List<Camera.Size> preview_sizes_list = (List<Camera.Size>)get_preview_sizes.invoke(parameters, (Object[])null);
			preview_sizes = new Camera.Size[preview_sizes_list.size()];
			preview_sizes_list.toArray(preview_sizes);

			int[][] supported_resolutions = new int[preview_sizes.length][2];
			for (int i = 0; i < preview_sizes.length; ++i) {
				supported_resolutions[i][0] = preview_sizes[i].width;
				supported_resolutions[i][1] = preview_sizes[i].height;
			}
			diagnostics.addValue("supported resolutions", supported_resolutions);
		} catch (Exception e) {
			e.printStackTrace();
			int width = 320;
			int height = 240;
			diagnostics.addValue("selected resolution", new int[] {width, height});

			return new int[] {width, height};
		}

		int width = 0;
		int height = 0;
		if (preview_sizes == null || preview_sizes.length == 0) {
			diagnostics.addValue("selected resolution", new int[] {width, height});
		} else {
			int best_fitting_image_resolution = ScanditSDKDeviceInfo.getIndexOfBestFittingImageHeightResolution(preview_sizes, screen_width, screen_height);
			if (best_fitting_image_resolution >= 0) {
				width = preview_sizes[best_fitting_image_resolution].width;
				height = preview_sizes[best_fitting_image_resolution].height;
				diagnostics.addValue("selected resolution", new int[] {width, height});
			} else {
				diagnostics.addValue("selected resolution", new int[] {width, height});
			}
		}

		return new int[] {width, height};
	}

	/**
	 * A rate replaces the current best only if it is strictly higher and no more than the cap, so
	 * ties keep the earlier index. Because the best starts at 0, rates of 0 or below are never
	 * chosen. For [10, 30, 15] with cap 15 the result is index 2, and -1 means nothing qualified.
	 */
	private static int getIndexOfHighestImageFrameRate(List<Integer> supported_frame_rates, int max_allowed_frame_rate) {
		final int InvalidFramerateIndex = -1;

		int best_frame_rate_index = InvalidFramerateIndex;
		int currently_selected_best_framerate = 0;

		for (int i = 0; i < supported_frame_rates.size(); ++i) {
			if (supported_frame_rates.get(i) > currently_selected_best_framerate && supported_frame_rates.get(i) <= max_allowed_frame_rate) {
				currently_selected_best_framerate = supported_frame_rates.get(i);
				best_frame_rate_index = i;
			}
		}

		return best_frame_rate_index;
	}

	/**
	 * Ratios are computed as long side over short side, so orientation does not matter. Example
	 * with a screen of 800x480 (ratio 1.667) and sizes 640x480 then 800x480: the first size has a
	 * diff of 0.333, and 0.333+0.1 < 1.0, so it is accepted. The second has a diff of 0, and 0+0.1
	 * < 0.333, so index 1 wins.
	 */
	private static int getIndexOfBestFittingImageHeightResolution(Camera.Size[] supported_sizes, int screen_width, int screen_height) {
		final int MaxAllowedResolutionWidth = 1280;
		final double AspectRatioDifference = 0.1;
		final float InitialAspectRatioDifference = 1.0f;

		float screen_ratio = 1;
		if (screen_width > screen_height) {
			screen_ratio = (float)screen_width / (float)screen_height;
		} else {
			screen_ratio = (float)screen_height / (float)screen_width;
		}

		float ar_diff = InitialAspectRatioDifference;
		int largest_resolution_area_found = 0;
		int index_best_resolution = -1;

		for (int i = 0; i < supported_sizes.length; ++i) {

			float ratio = 1;

			if (supported_sizes[i].width > supported_sizes[i].height) {
				ratio = (float)supported_sizes[i].width / (float)supported_sizes[i].height;
			} else {
				ratio = (float)supported_sizes[i].height / (float)supported_sizes[i].width;
			}

			int max_dimension = Math.max(supported_sizes[i].width, supported_sizes[i].height);
			int min_dimension = Math.min(supported_sizes[i].width, supported_sizes[i].height);
			float diff = Math.abs(screen_ratio - ratio);
			int resolution_area = supported_sizes[i].width * supported_sizes[i].height;
			
			// A candidate wins if its ratio gap beats the current gap by more than 0.1, or if the
			// gap is within 0.1 of it and the area is larger. It must also have a long side of at
			// most 1280 and a short side of at most 720, and on model XT890 a long side of 1024 is
			// refused. ar_diff takes the winner's gap even when that gap is larger, so the
			// tolerance can drift upward.
			if ((((diff + AspectRatioDifference) < ar_diff) || // be careful with small changes around the initial value
				(((diff < (ar_diff + AspectRatioDifference)) && (resolution_area > largest_resolution_area_found)))) &&
				max_dimension <= MaxAllowedResolutionWidth && min_dimension <= 720 &&
				!(Build.MODEL.equals("XT890") && max_dimension == 1024)) {
				index_best_resolution = i;
				ar_diff = diff;
				largest_resolution_area_found = resolution_area;
			}
		}

		// If no size qualifies, index 0 is returned, so a non-empty array always yields a valid
		// index.
		if (index_best_resolution < 0) {
			index_best_resolution = 0;
		}

		return index_best_resolution;
	}

	/**
	 * Returns false only for the model string "HTC One X" and true on every other device.
	 */
	public static boolean shouldRestartCameraOnTorchSwitch() {		
		return !(Build.MODEL.equals("HTC One X"));
	}
	
}
