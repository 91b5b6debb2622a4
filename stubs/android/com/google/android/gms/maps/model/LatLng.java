/*
 * Stand-in for the Google Maps Android API (not served here; a renderer backed by a device
 * service). Only the members the app calls.
 */
package com.google.android.gms.maps.model;

/** A point in degrees; equal when both coordinates are equal. */
public final class LatLng {

	public final double latitude;
	public final double longitude;

	/** As the real one: latitude clamped to [-90, 90], longitude wrapped into [-180, 180). */
	public LatLng(double latitude, double longitude) {
		this.latitude = Math.max(-90, Math.min(90, latitude));
		this.longitude = -180 <= longitude && longitude < 180 ? longitude
				: ((longitude - 180) % 360 + 360) % 360 - 180;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof LatLng)) {
			return false;
		}
		LatLng outro = (LatLng) o;
		return Double.compare(latitude, outro.latitude) == 0 && Double.compare(longitude, outro.longitude) == 0;
	}

	@Override
	public int hashCode() {
		return Double.hashCode(latitude) * 31 + Double.hashCode(longitude);
	}

	@Override
	public String toString() {
		return "lat/lng: (" + latitude + "," + longitude + ")";
	}
}
