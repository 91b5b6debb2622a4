/*
 * Stand-in for the Google Maps Android API (not served here; a renderer backed by a device
 * service). Only the members the app calls.
 */
package com.google.android.gms.maps.model;

/** A marker icon: here only the drawable resource it comes from. */
public final class BitmapDescriptor {

	final int recurso;

	BitmapDescriptor(int recurso) {
		this.recurso = recurso;
	}
}
