/*
 * Stand-in for the Google Maps Android API (not served here; a renderer backed by a device
 * service). Only the members the app calls.
 */
package com.google.android.gms.maps;

/** The map's on-screen controls (nothing is drawn here; the setting is only kept). */
public final class UiSettings {

	private boolean zoomControlsEnabled = true;

	UiSettings() {
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}
}
