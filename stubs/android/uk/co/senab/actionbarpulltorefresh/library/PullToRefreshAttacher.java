/*
 * Stand-in for the ActionBar-PullToRefresh library, which is not served; it hands the gesture and
 * spinner on to the support library's SwipeRefreshLayout.
 */
package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * One per activity. Each view given to addRefreshableView is wrapped, in its parent, by a
 * SwipeRefreshLayout; a pull calls the listener with that view, and setRefreshing and
 * setRefreshComplete drive the spinner of every wrapped view still alive.
 */
public class PullToRefreshAttacher {

	public interface OnRefreshListener {
		void onRefreshStarted(View view);
	}

	private static final Map<Activity, PullToRefreshAttacher> ATTACHERS =
			new WeakHashMap<Activity, PullToRefreshAttacher>();

	/** The wrapping layouts, held weakly: those of destroyed views drop out by themselves. */
	private final Set<Camada> layouts = Collections.newSetFromMap(new WeakHashMap<Camada, Boolean>());

	private PullToRefreshAttacher() {
	}

	public static synchronized PullToRefreshAttacher get(Activity activity) {
		PullToRefreshAttacher attacher = ATTACHERS.get(activity);
		if (attacher == null) {
			attacher = new PullToRefreshAttacher();
			ATTACHERS.put(activity, attacher);
		}
		return attacher;
	}

	/**
	 * Wraps the view (which must have a parent) in place, same index and layout params; a view
	 * already wrapped only gets the new listener.
	 */
	public void addRefreshableView(View view, OnRefreshListener listener) {
		ViewGroup pai = (ViewGroup) view.getParent();
		if (pai == null) {
			throw new IllegalArgumentException("the refreshable view must have a parent");
		}
		Camada camada;
		if (pai instanceof Camada) {
			camada = (Camada) pai;
		} else {
			int indice = pai.indexOfChild(view);
			ViewGroup.LayoutParams params = view.getLayoutParams();
			pai.removeViewAt(indice);
			camada = new Camada(view);
			pai.addView(camada, indice, params);
		}
		camada.listener = listener;
		layouts.add(camada);
	}

	public void setRefreshing(boolean refreshing) {
		for (Camada layout : layouts) {
			layout.setRefreshing(refreshing);
		}
	}

	public void setRefreshComplete() {
		setRefreshing(false);
	}

	/**
	 * The wrapping layout. A pull is told to the listener as soon as the finger that pulled far
	 * enough lifts (the layout starts refreshing inside a touch event), not after the spinner's
	 * animation as SwipeRefreshLayout's own listener would be (that animation never reported its
	 * end under Robolectric here). setRefreshing from code calls no listener.
	 */
	private static final class Camada extends SwipeRefreshLayout {

		private final View view;
		private PullToRefreshAttacher.OnRefreshListener listener;

		Camada(View view) {
			super(view.getContext());
			this.view = view;
			addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}

		@Override
		public boolean dispatchTouchEvent(MotionEvent event) {
			boolean antes = isRefreshing();
			boolean tratado = super.dispatchTouchEvent(event);
			if (!antes && isRefreshing()) {
				listener.onRefreshStarted(view);
			}
			return tratado;
		}
	}
}
