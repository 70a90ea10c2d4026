/*
 * One shared instance turns each named value or exception into a single log line. Values are
 * logged at info level and exceptions at warning level, so tests can read them back by tag through
 * ShadowLog.
 */
package com.zenberix.scanditsdk;

import android.util.Log;

import java.util.Arrays;

/**
 * Records what the camera checks of ScanditSDKDeviceInfo saw: each value or exception is written
 * to the Android log under the tag "ScanditSDKDiagnostics".
 */
public class ScanditSDKDiagnostics {
	private static final String ltag = "ScanditSDKDiagnostics";
	private static final ScanditSDKDiagnostics instance = new ScanditSDKDiagnostics();

	public static ScanditSDKDiagnostics getInstance() {
		return instance;
	}

	public void addValue(String name, int[] value) {
		Log.i(ltag, name + ": " + Arrays.toString(value));
	}

	public void addValue(String name, String[] value) {
		Log.i(ltag, name + ": " + Arrays.toString(value));
	}

	public void addValue(String name, int[][] value) {
		// deepToString prints each inner array's contents, for example [[1280, 720]], where
		// toString would print only array identities.
		Log.i(ltag, name + ": " + Arrays.deepToString(value));
	}

	public void addException(String name, Exception e) {
		// Only the message is logged, not the stack trace; an exception without a message logs as
		// "name: null".
		Log.w(ltag, name + ": " + e.getMessage());
	}
}
