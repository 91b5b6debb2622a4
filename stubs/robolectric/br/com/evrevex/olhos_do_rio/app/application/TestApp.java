/*
 * Host side (Robolectric, standing for the device): the app as a device installs it. A device grants
 * the manifest's normal permissions at install, Robolectric grants none, and Parse's saveEventually
 * queue needs ACCESS_NETWORK_STATE. Robolectric picks this class by its name ("Test" + App) and it
 * runs the app's own App unchanged.
 */
package br.com.evrevex.olhos_do_rio.app.application;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

public class TestApp extends App {

	@Override
	public void onCreate() {
		shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
				Manifest.permission.WAKE_LOCK, Manifest.permission.VIBRATE, Manifest.permission.RECEIVE_BOOT_COMPLETED);
		super.onCreate();
	}
}
