/*
 * Stand-in for the Google Maps Android API (not served here; a renderer backed by a device
 * service). Only the members the app calls.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the markers, the camera, the listeners and the UI settings. Camera moves apply at once.
 * The "my location" layer listens to the system GPS provider. SupportMapFragment's blank view
 * hands taps and long presses in through tocar/pressionar, with a linear projection around the
 * camera target.
 */
public final class GoogleMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng point);
	}

	public interface OnMyLocationChangeListener {
		void onMyLocationChange(Location location);
	}

	/** Distance in pixels within which a tap hits a marker. */
	private static final float RAIO_MARCADOR = 24f;

	private final Context context;
	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> marcadores = new ArrayList<Marker>();
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
	private OnMarkerClickListener onMarkerClickListener;
	private OnMapClickListener onMapClickListener;
	private OnMapLongClickListener onMapLongClickListener;
	private OnMyLocationChangeListener onMyLocationChangeListener;
	private boolean myLocationEnabled;

	private final LocationListener gps = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			if (onMyLocationChangeListener != null) {
				onMyLocationChangeListener.onMyLocationChange(location);
			}
		}
	};

	GoogleMap(Context context) {
		this.context = context.getApplicationContext();
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/** Starts (true) or stops (false) listening to the GPS provider; repeated calls do nothing. */
	public void setMyLocationEnabled(boolean enabled) {
		if (enabled == myLocationEnabled) {
			return;
		}
		myLocationEnabled = enabled;
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (enabled) {
			manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gps, Looper.getMainLooper());
		} else {
			manager.removeUpdates(gps);
		}
	}

	public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
		onMyLocationChangeListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		onMapClickListener = listener;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
		onMapLongClickListener = listener;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		marcadores.add(marker);
		return marker;
	}

	public void clear() {
		marcadores.clear();
	}

	public void animateCamera(CameraUpdate update) {
		camera = update.posicao;
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	/** A tap at (x, y) on a view of the given size: the topmost marker within reach, else the map. */
	void tocar(float x, float y, int largura, int altura) {
		for (int i = marcadores.size() - 1; i >= 0; i--) {
			Marker marker = marcadores.get(i);
			float[] ponto = projetar(marker.getPosition(), largura, altura);
			if (Math.hypot(ponto[0] - x, ponto[1] - y) <= RAIO_MARCADOR) {
				// Default behaviour (no listener, or it returns false): centre on the marker.
				if (onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(marker)) {
					camera = new CameraPosition(marker.getPosition(), camera.zoom);
				}
				return;
			}
		}
		if (onMapClickListener != null) {
			onMapClickListener.onMapClick(desprojetar(x, y, largura, altura));
		}
	}

	/** A long press at (x, y). */
	void pressionar(float x, float y, int largura, int altura) {
		if (onMapLongClickListener != null) {
			onMapLongClickListener.onMapLongClick(desprojetar(x, y, largura, altura));
		}
	}

	/** Degrees per pixel at the camera's zoom (256 pixel world at zoom 0). */
	private double grausPorPixel() {
		return 360.0 / (256.0 * Math.pow(2, camera.zoom));
	}

	private float[] projetar(LatLng p, int largura, int altura) {
		double g = grausPorPixel();
		return new float[] { (float) (largura / 2.0 + (p.longitude - camera.target.longitude) / g),
				(float) (altura / 2.0 - (p.latitude - camera.target.latitude) / g) };
	}

	private LatLng desprojetar(float x, float y, int largura, int altura) {
		double g = grausPorPixel();
		return new LatLng(camera.target.latitude - (y - altura / 2.0) * g,
				camera.target.longitude + (x - largura / 2.0) * g);
	}
}
