package br.com.evrevex.olhos_do_rio.componentebox.lib.localizacao.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Small helpers for views.
 */
public class ComponentBoxUtil {

	/**
	 * Hides the soft keyboard opened for the view.
	 */
	public static void esconderTeclado(Activity activity, View view) {
		final InputMethodManager teclado = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		teclado.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
