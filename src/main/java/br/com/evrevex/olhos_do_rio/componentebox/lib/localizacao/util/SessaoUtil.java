package br.com.evrevex.olhos_do_rio.componentebox.lib.localizacao.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept between runs, in one SharedPreferences file.
 */
public class SessaoUtil {

	private static final String ARQUIVO = "sessao";

	/**
	 * Stores the value under the key; a null value removes the key.
	 */
	public static void adicionarValores(Context context, String chave, String valor) {
		// commit, not apply: the receivers write here and may be gone right after.
		preferencias(context).edit().putString(chave, valor).commit();
	}

	/**
	 * Returns the stored value, or null when there is none.
	 */
	public static String recuperarValores(Context context, String chave) {
		return preferencias(context).getString(chave, null);
	}

	private static SharedPreferences preferencias(Context context) {
		return context.getSharedPreferences(ARQUIVO, Context.MODE_PRIVATE);
	}
}
