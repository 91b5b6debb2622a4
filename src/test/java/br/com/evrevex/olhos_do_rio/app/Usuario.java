package br.com.evrevex.olhos_do_rio.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import br.com.evrevex.defesacivilrio.app.R;

/**
 * What a user does in the tests: opens the app, picks from the menu, taps, pulls and waits for
 * the servers (their replies come on the main looper, which Robolectric runs only when idled).
 */
public final class Usuario {

	private Usuario() {
	}

	public static MainActivity abrir() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ocioso();
		return activity;
	}

	public static void ocioso() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, or fails after 30 s. */
	public static void esperar(String oQue, Callable<Boolean> condicao) throws Exception {
		for (long fim = System.currentTimeMillis() + 30000; System.currentTimeMillis() < fim; Thread.sleep(50)) {
			ocioso();
			if (condicao.call()) {
				return;
			}
		}
		fail("esperou em vão: " + oQue);
	}

	/** Runs the main looper for a while, for replies that should show nothing. */
	public static void aguardar(long ms) throws InterruptedException {
		for (long fim = System.currentTimeMillis() + ms; System.currentTimeMillis() < fim; Thread.sleep(50)) {
			ocioso();
		}
	}

	public static void menu(MainActivity activity, int posicao) {
		tocarMenu(activity, posicao);
		ocioso();
	}

	/** A tap on a menu entry; the screen changes when the main looper next runs. */
	public static void tocarMenu(MainActivity activity, int posicao) {
		ListView menu = (ListView) activity.findViewById(R.id.menu_list_menu);
		menu.performItemClick(menu.getAdapter().getView(posicao, null, menu), posicao, posicao);
	}

	public static Fragment tela(MainActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	/** The text of each row, as the adapter draws it. */
	public static List<String> linhas(ListView lista) {
		List<String> linhas = new ArrayList<String>();
		for (int i = 0; lista.getAdapter() != null && i < lista.getAdapter().getCount(); i++) {
			linhas.add(texto(lista.getAdapter().getView(i, null, lista)));
		}
		return linhas;
	}

	public static View linha(ListView lista, int posicao) {
		return lista.getAdapter().getView(posicao, null, lista);
	}

	public static void tocarLinha(ListView lista, int posicao) {
		lista.performItemClick(linha(lista, posicao), posicao, posicao);
		ocioso();
	}

	/** Every visible text under the view, joined by " | ". */
	public static String texto(View view) {
		StringBuilder texto = new StringBuilder();
		juntar(view, texto);
		return texto.toString();
	}

	private static void juntar(View view, StringBuilder texto) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			texto.append(texto.length() > 0 ? " | " : "").append(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				juntar(((ViewGroup) view).getChildAt(i), texto);
			}
		}
	}

	/** A finger down at (x, y), moved by dy, then lifted: a tap when dy is 0. */
	public static void arrastar(View view, float x, float y, float dy) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; dy != 0 && i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
		ocioso();
	}

	/** A horizontal swipe from x = de to x = para. */
	public static void deslizar(View view, float de, float para) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, de, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (de + para) / 2, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, para, 100, 0));
		ocioso();
	}

	/** Pulls the list down, as a user asking for a refresh. */
	public static void puxar(ListView lista) {
		View camada = (View) lista.getParent();
		camada.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		camada.layout(0, 0, 320, 400);
		arrastar(camada, 160, 20, 380);
	}

	/** The map stand-in's area in the map tab. */
	public static View mapa(Activity activity) {
		return ((ViewGroup) activity.findViewById(R.id.tabview_map)).getChildAt(0);
	}

	/** A tap on the tab bar's button: 0 the map, 1 the list. */
	public static void aba(Activity activity, int aba) {
		((ViewGroup) ((ViewGroup) activity.findViewById(R.id.main_tabs)).getChildAt(0)).getChildAt(aba).performClick();
		ocioso();
	}

	/** A tap at the centre of the map view (the camera's target). */
	public static void tocarCentro(View mapa) {
		arrastar(mapa, mapa.getWidth() / 2f, mapa.getHeight() / 2f, 0);
	}

	public static void posicao(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setAccuracy(5);
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Activity.LOCATION_SERVICE);
		shadowOf(manager).simulateLocation(location);
		ocioso();
	}

	public static AlertDialog dialogo() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
