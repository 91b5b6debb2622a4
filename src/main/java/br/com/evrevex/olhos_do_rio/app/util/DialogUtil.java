package br.com.evrevex.olhos_do_rio.app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Confirmation dialogs.
 */
public class DialogUtil {

	/**
	 * Builds and shows a dialog with a title, a message and two buttons.
	 */
	public static void show(Context context, int titulo, String mensagem,
			DialogInterface.OnClickListener positivo, int textoPositivo,
			DialogInterface.OnClickListener negativo, int textoNegativo) {
		new AlertDialog.Builder(context)
				.setTitle(titulo)
				.setMessage(mensagem)
				.setPositiveButton(textoPositivo, positivo)
				.setNegativeButton(textoNegativo, negativo)
				.show();
	}
}
