/*
 * Tests the static camera and device checks of ScanditSDKDeviceInfo on three kinds of camera. One
 * is Robolectric's shadow camera with one parameter set or removed. One is a Mockito mock whose
 * parameters list nothing. One is a mock whose getParameters throws. The tablet and torch checks
 * run against Robolectric's screen qualifiers and the Build model.
 */
package com.zenberix.scanditsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ScanditSDKDeviceInfoTest {

	/** A camera whose parameters hold key=value, or lack key when value is null. */
	static Camera camera(String key, String value) {
		Camera camera = Camera.open();
		Camera.Parameters parameters = camera.getParameters();
		if (value == null) {
			// Removing the key lets a test see how the checks behave when the camera reports no
			// list at all, unlike the empty lists of emptyCamera.
			parameters.remove(key);
		} else {
			parameters.set(key, value);
		}
		camera.setParameters(parameters);
		return camera;
	}

	/** A camera whose parameters list no rates, formats or sizes. */
	static Camera emptyCamera() {
		Camera camera = mock(Camera.class);
		// Mockito's default answers make the mocked parameters return empty lists from their list
		// getters.
		when(camera.getParameters()).thenReturn(mock(Camera.Parameters.class));
		return camera;
	}

	static Camera brokenCamera() {
		Camera camera = mock(Camera.class);
		when(camera.getParameters()).thenThrow(new RuntimeException("camera busy"));
		return camera;
	}

	@Test
	public void frameRatePrefersTheHighestUpTo15ThenUpTo1000() {
		// From 10, 24 and 30 the highest rate up to 15 is 10. From 24 and 30 none is up to 15, so
		// the highest up to 1000, 30, is taken. Empty or unreadable parameters give -1.
		assertEquals(10, ScanditSDKDeviceInfo.determinePreviewFrameRate(camera("preview-frame-rate-values", "10,24,30")));
		assertEquals(30, ScanditSDKDeviceInfo.determinePreviewFrameRate(camera("preview-frame-rate-values", "24,30")));
		assertEquals(-1, ScanditSDKDeviceInfo.determinePreviewFrameRate(emptyCamera()));
		assertEquals(-1, ScanditSDKDeviceInfo.determinePreviewFrameRate(brokenCamera()));
	}

	@Test
	public void formatIsNv21OnlyWhenSupported() {
		assertEquals(ImageFormat.NV21, ScanditSDKDeviceInfo.determinePreviewFormat(camera("preview-format-values", "yuv422i-yuyv,yuv420sp")));
		assertEquals(-1, ScanditSDKDeviceInfo.determinePreviewFormat(camera("preview-format-values", "yuv422i-yuyv")));
		// A camera that lists formats without NV21 gives -1, but unreadable parameters still give
		// NV21.
		assertEquals(ImageFormat.NV21, ScanditSDKDeviceInfo.determinePreviewFormat(brokenCamera()));
	}

	@Test
	public void resolutionTakesTheSizeThatFitsTheScreenRatio() {
		// 1280x720 matches the 16:9 screen exactly, while 640x480 is 4:3.
		assertArrayEquals(new int[] {1280, 720}, ScanditSDKDeviceInfo.determinePreviewResolutionToUse(camera("preview-size-values", "640x480,1280x720"), 1280, 720));
		// This relies on the order of the diagnostics log: the selection is the third line logged
		// under the tag in this test.
		ShadowLog.LogItem selected = ShadowLog.getLogsForTag("ScanditSDKDiagnostics").get(2);
		assertEquals("selected resolution: [1280, 720]", selected.msg);
		// An empty size list gives {0, 0}, while a missing size key gives {320, 240}.
		assertArrayEquals(new int[] {0, 0}, ScanditSDKDeviceInfo.determinePreviewResolutionToUse(emptyCamera(), 1280, 720));
		assertArrayEquals(new int[] {320, 240}, ScanditSDKDeviceInfo.determinePreviewResolutionToUse(camera("preview-size-values", null), 1280, 720));
	}

	@Test
	@Config(qualifiers = "xlarge-mdpi")
	public void xlargeMdpiScreenIsATablet() {
		assertTrue(ScanditSDKDeviceInfo.isTabletDevice(Robolectric.buildActivity(Activity.class).setup().get()));
	}

	@Test
	public void phoneScreenIsNoTablet() {
		assertFalse(ScanditSDKDeviceInfo.isTabletDevice(Robolectric.buildActivity(Activity.class).setup().get()));
	}

	@Test
	public void onlyHtcOneXKeepsTheCameraOnTorchSwitch() {
		assertTrue(ScanditSDKDeviceInfo.shouldRestartCameraOnTorchSwitch());
		// Robolectric's default model is not "HTC One X", so the check above returns true and only
		// this model turns it false.
		ShadowBuild.setModel("HTC One X");
		assertFalse(ScanditSDKDeviceInfo.shouldRestartCameraOnTorchSwitch());
	}
}
