package br.com.evrevex.olhos_do_rio.componentebox.lib.localizacao.util;

import android.app.Activity;
import android.content.Intent;

import java.io.Serializable;
import java.util.Map;

/**
 * Opens activities.
 */
public class NavegacaoUtil {

	/**
	 * Starts the activity with each map entry as an extra.
	 */
	public static void navegarComExtra(Activity activity, Class<?> destino, Map<String, Serializable> extras) {
		final Intent intent = new Intent(activity, destino);
		for (Map.Entry<String, Serializable> extra : extras.entrySet()) {
			intent.putExtra(extra.getKey(), extra.getValue());
		}
		activity.startActivity(intent);
	}

	/**
	 * Starts the activity for a result with the request code.
	 */
	public static void navegarComResult(Activity activity, Class<?> destino, int requestCode) {
		activity.startActivityForResult(new Intent(activity, destino), requestCode);
	}
}
