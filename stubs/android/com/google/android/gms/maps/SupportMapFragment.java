/*
 * Stand-in for the Google Maps Android API (not served here; a renderer backed by a device
 * service). Only the members the app calls.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment showing a blank map area. Its GoogleMap is made on the first getMap() once the
 * fragment has an activity; the view hands taps and long presses to it.
 */
public class SupportMapFragment extends Fragment {

	private GoogleMap map;

	public static SupportMapFragment newInstance() {
		return new SupportMapFragment();
	}

	/** The fragment's map (always the same one), or null while it has no activity. */
	public GoogleMap getMap() {
		if (map == null && getActivity() != null) {
			map = new GoogleMap(getActivity());
		}
		return map;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new AreaMapa(getActivity());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The map goes with the fragment; stop its location updates.
		if (map != null) {
			map.setMyLocationEnabled(false);
		}
	}

	/** Blank light area turning a tap and a long press into the map's calls. */
	private class AreaMapa extends View {

		private final GestureDetector detector;

		AreaMapa(Context context) {
			super(context);
			setBackgroundColor(Color.rgb(232, 236, 226));
			detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onDown(MotionEvent e) {
					return true;
				}

				@Override
				public boolean onSingleTapUp(MotionEvent e) {
					if (getMap() != null) {
						map.tocar(e.getX(), e.getY(), getWidth(), getHeight());
					}
					return true;
				}

				@Override
				public void onLongPress(MotionEvent e) {
					if (getMap() != null) {
						map.pressionar(e.getX(), e.getY(), getWidth(), getHeight());
					}
				}
			});
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			detector.onTouchEvent(event);
			return true;
		}
	}
}
