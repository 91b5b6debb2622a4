/*
 * Stand-in for the Google Maps Android API (not served here; a renderer backed by a device
 * service). Only the members the app calls.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** A camera move, applied by GoogleMap.animateCamera. */
public final class CameraUpdate {

	final CameraPosition posicao;

	CameraUpdate(CameraPosition posicao) {
		this.posicao = posicao;
	}
}
